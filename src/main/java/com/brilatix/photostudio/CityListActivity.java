/*
 * Shows the cities of one province and returns the tapped city to the caller. The province name
 * arrives under "provinceName", either in the launching intent or in the saved state after
 * recreation. The adapter and the click handler both read the same CityList singleton list for
 * that province, so a row position indexes the city shown in that row.
 */
package com.brilatix.photostudio;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.result.CityListResult;
import com.brilatix.photostudio.utils.BaseActivity;
import com.brilatix.photostudio.utils.CityList;

public class CityListActivity extends BaseActivity {
	private ListView citylistview = null;
	private CityListAdapter adapter = null;
	String provincename = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list, TITLE_BACK);
		citylistview = (ListView) findViewById(R.id.citylist);

		// Saved state wins over the intent, so a recreated screen keeps the province that
		// onSaveInstanceState wrote under the same key.
		Bundle extras = (savedInstanceState == null) ? getIntent().getExtras()
				: savedInstanceState;

		if (extras != null) {
			provincename = extras.getString("provinceName");
		}

		adapter = new CityListAdapter(CityListActivity.this, CityList
				.getInstance().getCityByProvince(provincename));
		citylistview.setAdapter(adapter);
		citylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The list is fetched again and indexed by position, which matches the row only
				// while the singleton returns the same order the adapter was built with.
				CityListResult.City city = CityList.getInstance()
						.getCityByProvince(provincename).get(position);
				bundle.putSerializable("city", city);
				// The chosen City goes back to the caller as a Serializable under "city" with
				// RESULT_OK.
				qBackForResult(RESULT_OK, bundle);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("provinceName", provincename);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onMsgRequestComplete(NetworkParam param) {

	}

	@Override
	public void onClick(View v) {

	}
}

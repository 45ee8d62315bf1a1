/*
 * Lists province names from the CityList singleton. Tapping one opens CityListActivity for a
 * result, passing the province name in a bundle. When that screen returns RESULT_OK, its extras
 * are passed on unchanged as this screen's own result, so a city choice travels back through both
 * screens. Clicks and network callbacks are not handled here.
 */
package com.brilatix.photostudio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.utils.BaseActivity;
import com.brilatix.photostudio.utils.CityList;

public class ProvinceListActivity extends BaseActivity {
	private ListView listview = null;
	private ProvinceListAdapter provinceAdapter = null;
	
	/**
	 * Request code that lets onActivityResult recognise replies from CityListActivity.
	 */
	private static final int TO_CITYLIST = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_list, TITLE_BACK);

		listview = (ListView) this.findViewById(R.id.provincelist);
		provinceAdapter = new ProvinceListAdapter(this, CityList.getInstance()
				.getProvinceList());
		listview.setAdapter(provinceAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from the same CityList province list the adapter was built with, so the
				// clicked position maps to the row that was shown.
				String provinceName = CityList.getInstance().getProvinceList()
						.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("provinceName", provinceName);
				qStartActivityForResult(CityListActivity.class, bundle,
						TO_CITYLIST);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK reply to the city request is forwarded; any other request code or result code
		// forwards nothing.
		if (requestCode == TO_CITYLIST && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			qBackForResult(RESULT_OK, bundle);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onMsgRequestComplete(NetworkParam param) {
	}
}

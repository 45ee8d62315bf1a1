/*
 * Binds a list of CityListResult.City items into citylist_item rows and writes each city's
 * cityName into tvCityName. AdapterBase holds and counts the list.
 */
package com.brilatix.photostudio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilatix.photostudio.result.CityListResult;
import com.brilatix.photostudio.utils.AdapterBase;

import java.util.List;

/**
 * 城市列表适配器
 */
public class CityListAdapter extends AdapterBase {

	public CityListAdapter(Context context, List<CityListResult.City> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a row that is not being recycled is inflated. A recycled row keeps its layout and
		// only gets the new name.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.citylist_item, null);
		}
		// The cast holds only if the list given to the constructor holds City items, since getList
		// hands back that same list.
		CityListResult.City city = (CityListResult.City) getList().get(position);
		((TextView) convertView.findViewById(R.id.tvCityName)).setText(city.cityName);
		return convertView;
	}
}

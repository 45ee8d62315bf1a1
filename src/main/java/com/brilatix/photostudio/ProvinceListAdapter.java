/*
 * Binds a list of province names into citylist_item rows, the same row layout CityListAdapter
 * uses, and writes each name into tvCityName. AdapterBase holds and counts the list.
 */
package com.brilatix.photostudio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilatix.photostudio.utils.AdapterBase;

import java.util.List;

/**
 * 省份列表适配器
 */
public class ProvinceListAdapter extends AdapterBase {

	public ProvinceListAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a row that is not being recycled is inflated. A recycled row just gets the new
		// text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.citylist_item, null);
		}
		((TextView) convertView.findViewById(R.id.tvCityName)).setText((String) getList().get(position));
		return convertView;
	}
}

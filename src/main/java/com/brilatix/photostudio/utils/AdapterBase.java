package com.brilatix.photostudio.utils;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base for the list adapters: holds the context and the list that getView binds from.
 */
public abstract class AdapterBase extends BaseAdapter {

	protected Context context;
	private List list;

	public AdapterBase(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	public List getList() {
		return list;
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

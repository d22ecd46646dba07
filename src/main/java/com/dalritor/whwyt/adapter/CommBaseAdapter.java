/*
 * Base adapter over a raw List, with count, item and position-as-id filled in; subclasses supply
 * getView.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器的基类, 子类给出 getView
 */
public abstract class CommBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected List mListData;

	public CommBaseAdapter(Context mContext, List mListData) {
		this.mContext = mContext;
		this.mListData = mListData;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

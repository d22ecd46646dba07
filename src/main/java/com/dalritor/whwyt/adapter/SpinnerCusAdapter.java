/*
 * Spinner adapter over TypeInfo.TypeCode entries. Both the closed view and the dropdown rows show
 * the entry's type_name after CommUtils.decode. Each has its own layout.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.TypeInfo;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;

/**
 * 类型选择 spinner 的适配器
 */
public class SpinnerCusAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<TypeInfo.TypeCode> data;

	public SpinnerCusAdapter(Context mContext, ArrayList<TypeInfo.TypeCode> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives an empty spinner.
		return data == null ? 0 : data.size();
	}

	@Override
	public TypeInfo.TypeCode getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new view on each call instead of reusing convertView; the layout's root must
		// be a TextView or this cast fails.
		TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spinner_convert_view, null);
		view.setText(CommUtils.decode(data.get(position).type_name));
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Dropdown rows use their own layout; its root must also be a TextView.
		TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_spinner_drop_down_view, null);
		view.setText(CommUtils.decode(data.get(position).type_name));
		return view;
	}
}

/*
 * Text list adapter for a filter choice list that marks one selected position. Each row is a
 * recycled or inflated TextView. It gets the selected background when its position equals
 * selectedPos and the normal one otherwise. A tap selects the row, redraws the list, then tells
 * the optional listener.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalritor.app.R;

import java.util.List;

/**
 * 筛选列表的文字适配器, 选中的条目用选中背景
 */
public class TextAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListData;
	/**
	 * -1 means nothing is selected, so every row uses the normal background.
	 */
	private int selectedPos = -1;
	private int selectedDrawable;
	private int normalDrawable;
	/**
	 * 0 keeps the layout's own text size; only positive values override it.
	 */
	private int textSize;
	private OnItemClickListener mOnItemClickListener;

	public TextAdapter(Context context, List<String> listData, int selectedDrawable, int normalDrawable) {
		mContext = context;
		mListData = listData;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public String getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	/**
	 * For callers that change the data too and notify once afterwards.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is reused as is, so both the text and the background below must be set on
		// every call.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.expand_tab_choose_item, parent, false));
		view.setText(mListData.get(position));
		if (textSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		// Both branches set a background, so a recycled row never keeps the highlight it had at
		// its old position.
		view.setBackgroundResource(position == selectedPos ? selectedDrawable : normalDrawable);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selection is updated before the callback, so the listener already sees the new
				// highlighted position.
				setSelectedPosition(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}

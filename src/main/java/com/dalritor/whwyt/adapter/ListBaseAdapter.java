/*
 * List adapter that appends extra_size footer rows after the data rows. The footer text follows
 * state: 1 is loading, 2 is no more, 5 is an error, and any other value is no data. Subclasses
 * draw data rows in getRealView. Callers change state with setState; the new footer appears on the
 * next redraw.
 */
package com.dalritor.whwyt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalritor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器: 数据行加上页脚行 (extra_size, 0 为没有页脚)
 * 状态: 0 没有数据, 1 可以加载更多, 2 已全部加载, 5 加载出错
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected ArrayList<T> mDatas = new ArrayList<T>();

	/**
	 * Starts at 1, so the first footer drawn reads as loading.
	 */
	private int state = 1;

	/**
	 * Set to 0 to drop the footer row entirely.
	 */
	private int extra_size = 1;

	private View mFooterView;

	@Override
	public int getCount() {
		// For example, 10 items with extra_size 1 give 11 rows, and position 10 is the footer.
		return getDataSize() + extra_size;
	}

	public int getDataSize() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// Footer and out-of-range positions return null instead of throwing.
		if (position >= 0 && position < mDatas.size()) {
			return mDatas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<T> getData() {
		return mDatas;
	}

	public void addData(List<T> data) {
		if (data != null) {
			mDatas.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void addData(int position, List<T> data) {
		if (data != null) {
			mDatas.addAll(position, data);
		}
		// 没有数据时下拉来了数据: 页脚不再显示暂无数据
		if (state == 0 && !mDatas.isEmpty()) {
			// Applies only to the insert-at-position path; addData(List) leaves state alone.
			state = 2;
		}
		notifyDataSetChanged();
	}

	public void removeItem(T item) {
		mDatas.remove(item);
		notifyDataSetChanged();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getExtra_size() {
		return extra_size;
	}

	public void setExtra_size(int extra_size) {
		this.extra_size = extra_size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= getDataSize()) {
			// 页脚
			mFooterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_footer, null);
			ProgressBar progress = (ProgressBar) mFooterView.findViewById(R.id.progressbar);
			TextView text = (TextView) mFooterView.findViewById(R.id.text);
			// The spinner is hidden by default; only state 1 turns it back on, through
			// setFooterViewLoading.
			progress.setVisibility(View.GONE);
			switch (state) {
			case 1:
				setFooterViewLoading();
				break;
			case 2:
				text.setText(R.string.loading_no_more);
				break;
			case 5:
				text.setText(R.string.network_request_fail);
				break;
			default:
				text.setText(R.string.no_data);
				break;
			}
			return mFooterView;
		}
		return getRealView(position, convertView, parent);
	}

	public void setFooterViewLoading() {
		// Does nothing until a footer has been drawn at least once.
		if (mFooterView == null) {
			return;
		}
		mFooterView.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
		((TextView) mFooterView.findViewById(R.id.text)).setText(R.string.loading);
	}

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}

/*
 * List adapter for review rows. setData swaps in a list and a type value, then refreshes. getView
 * inflates item_bus_appraise rows and keeps their child views in a Holder stored as the row's tag,
 * so recycled rows skip the findViewById lookups.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.bean.ApprReviewInfoList;
import com.dalritor.whwyt.view.CircleImageView;

import java.util.List;

public class BusAppraiseAdapter extends BaseAdapter {
	Context mContext;
	List<ApprReviewInfoList> cReviewInfoList;
	int type = 0;

	public BusAppraiseAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Passing a null list makes getCount fall back to ten rows.
	 */
	public void setData(List<ApprReviewInfoList> cReviewInfoList, int type) {
		this.cReviewInfoList = cReviewInfoList;
		this.type = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// without data, ten empty rows are shown
		return cReviewInfoList == null ? 10 : cReviewInfoList.size();
	}

 
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_bus_appraise, null);
			holder.imgGoods = (CircleImageView) convertView.findViewById(R.id.img_show_goods);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_show_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_show_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_show_content);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the Holder attached when it was first inflated.
			holder = (Holder) convertView.getTag();
		}
		return convertView;
	}

	public class Holder {
		public TextView tvName;
		public TextView tvTime;
		public TextView tvContent;
		public CircleImageView imgGoods;
	}

}

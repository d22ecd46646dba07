/*
 * Backs a list of reviews. setData swaps in the list and a display type, then redraws. getCount
 * decides how many rows show, and getView fills each row's avatar, decoded user name, formatted
 * time and decoded text from the entry at that position. Row views are reused through a Holder
 * stored as the view tag.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.ReviewInfoListBean;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DateUtil;
import com.dalritor.whwyt.view.CircleImageView;

import java.util.List;

public class AppraiseAdapter extends BaseAdapter{

	Context mContext;
	List<ReviewInfoListBean.ApprReviewInfoList> cReviewInfoList;
	/**
	 * Type 1 shows at most five reviews; any other value shows all of them.
	 */
	int type = 0;
	public AppraiseAdapter(Context context){
		mContext = context;
	}
	public void setData(List<ReviewInfoListBean.ApprReviewInfoList> cReviewInfoList,int type){
		this.cReviewInfoList = cReviewInfoList;
		this.type = type;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if(type == 1){
			if(cReviewInfoList != null){
				// For example, eight reviews give a count of five, and three reviews give three.
				// Because of this cap, getView is never asked for an index past it.
				count = cReviewInfoList.size() > 5?5:cReviewInfoList.size();
			}
		}else {
			if(cReviewInfoList != null){
				count = cReviewInfoList.size();
			}
		}
		return count;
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
		Holder holder = null;
		// New rows inflate item_appraise and cache their child views in a Holder set as the tag.
		// Recycled rows read the tag back, so findViewById is not repeated on every bind.
		if(convertView == null){
			holder = new Holder();
			convertView =  View.inflate(mContext,R.layout.item_appraise, null);
			holder.imgGoods = (CircleImageView) convertView.findViewById(R.id.img_show_goods);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_show_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_show_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_show_content);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Positions stay below getCount, which is zero while cReviewInfoList is null, so this get
		// only runs after setData.
		ReviewInfoListBean.ApprReviewInfoList apprInfo = cReviewInfoList.get(position);
		ImageLoader.getInstance().displayImage(apprInfo.head_pic_path, holder.imgGoods);
		holder.tvName.setText(CommUtils.decode(apprInfo.user_name));
		// create_time is parsed with the year-to-second pattern before DateUtil turns it into
		// display text.
		holder.tvTime.setText(DateUtil.formatDateStr2Desc(apprInfo.create_time, DateUtil.dateFormatYMDHMS));
		holder.tvContent.setText(CommUtils.decode(apprInfo.content));
		return convertView;
	}
	public class Holder{
		public CircleImageView imgGoods;
		public TextView tvName,tvTime,tvContent;
	}
}

/*
 * Shows the dishes of one order. setData replaces the list and redraws. getView binds each entry's
 * picture, decoded name, price and ordered count into a recycled item_my_order_detail row.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.OrderdishBean;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter{

	Context mContext;
	List<OrderdishBean.CReviewInfoList> cReviewInfoList;
	public MyOrderAdapter(Context context){
		mContext = context;
	}
	public void setData(List<OrderdishBean.CReviewInfoList> cReviewInfoList){
		this.cReviewInfoList = cReviewInfoList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as before the first setData, gives no rows, so getView is never asked for
		// an entry.
		return cReviewInfoList == null ? 0 : cReviewInfoList.size();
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
		// A fresh row caches its views in a Holder tag, and a recycled row reuses them. Every
		// field is set again below, because the row may have shown another dish.
		if(convertView == null){
			holder = new Holder();
			convertView =  View.inflate(mContext,R.layout.item_my_order_detail, null);
			holder.imgGoods = (ImageView) convertView.findViewById(R.id.img_show_goods);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_show_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_show_price);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_show_num);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		OrderdishBean.CReviewInfoList apprInfo = cReviewInfoList.get(position);
		// copy is shown after an x in the count field, so 2 becomes "x  2".
		holder.tvCount.setText("x  "+apprInfo.copy);
		ImageLoader.getInstance().displayImage(apprInfo.photo_min_path, holder.imgGoods,BitmapTools.options_list_item_picture);
		holder.tvName.setText(CommUtils.decode(apprInfo.name));
		// Only the amount is coloured, so money 12 renders as ￥12/份 with 12 in red.
		holder.tvPrice.setText(Html.fromHtml("￥<font color=\"#f74231\">"+apprInfo.money+"</font>/份"));
		return convertView;
	}
	public class Holder{
		public ImageView imgGoods;
		public TextView tvName,tvPrice,tvCount;
	}
}

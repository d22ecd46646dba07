/*
 * Adapter for the dish lines of an order. setData replaces the list and refreshes, and getCount
 * yields 0 for a null list. getView reuses rows through a Holder kept in the row tag, then fills
 * each row with a picture, the decoded name, a price and a quantity.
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
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.bean.OrderdishBean;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.List;

public class BusMyOrderDetailAdapter extends BaseAdapter {
	Context mContext;
	List<OrderdishBean.CReviewInfoList> cReviewInfoList;

	public BusMyOrderDetailAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(List<OrderdishBean.CReviewInfoList> cReviewInfoList) {
		this.cReviewInfoList = cReviewInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_bus_my_order_detail, null);
			holder.imgGoods = (ImageView) convertView.findViewById(R.id.img_show_goods);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_show_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_show_price);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_show_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// getView is only asked for positions below getCount, so the list is non-null here.
		OrderdishBean.CReviewInfoList apprInfo = cReviewInfoList.get(position);
		// the first of the '#'-separated picture paths
		ImageLoader.getInstance().displayImage(apprInfo.photo_min_path.split("#")[0], holder.imgGoods, BitmapTools.options_list_item_picture_11);
		holder.tvName.setText(CommUtils.decode(apprInfo.name));
		// Builds the yuan sign, the amount in red and a per-portion suffix; for example, money 12
		// shows as ￥12/份 with 12 in red.
		holder.tvPrice.setText(Html.fromHtml("￥<font color=\"#f74231\">" + apprInfo.money + "</font>/份"));
		// For example, copy 3 shows as "x  3".
		holder.tvCount.setText("x  " + apprInfo.copy);
		return convertView;
	}

	public class Holder {

		public ImageView imgGoods;
		public TextView tvName, tvPrice;
		public TextView tvCount;
	}

}

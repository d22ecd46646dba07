/*
 * Supplies rows for a list of dishes, each showing a thumbnail loaded through ImageLoader, the
 * name passed through CommUtils.decode, and the price as HTML with a per-portion suffix. A second
 * icon appears only when the dish's special field equals "1". The adapter keeps the list given at
 * construction and reads it on every getCount and getView call, so changes to that list show up
 * when the list view next refreshes. Rows are recycled, and a MyView holder stored in each row's
 * tag keeps its four child views so they are looked up once per inflated row.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.DishInfoListBean.ProductInfo.DishInfoList;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.List;

public class Pro_type_adapter extends BaseAdapter{
	/**
	 * Held by reference from the constructor and may be null, in which case getCount reports zero
	 * rows.
	 */
	List<DishInfoList> dishInfoList;
	private LayoutInflater mInflater;
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	public Pro_type_adapter(Context context,List<DishInfoList> dishInfoList) {
		mInflater = LayoutInflater.from(context);
		this.dishInfoList = dishInfoList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give a count of 0, so the list shows no rows.
		if (null != dishInfoList && dishInfoList.size() > 0) {
			return dishInfoList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount there is no null check here, so the position must be below getCount.
		return dishInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers can't tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView view = null;
		if (convertView == null) {
			view = new MyView();
			convertView = mInflater.inflate(R.layout.list_pro_type_item, null);

			view.icon = (ImageView) convertView.findViewById(R.id.typeicon);
			view.name = (TextView) convertView.findViewById(R.id.typename);
			view.price = (TextView) convertView.findViewById(R.id.price);
			view.iconTe = (ImageView) convertView.findViewById(R.id.typeicon_tejia);
			// Storing the holder in the tag lets a recycled convertView skip the findViewById
			// lookups in the else branch.
			convertView.setTag(view);
		} else {
			view = (MyView) convertView.getTag();
		}
		DishInfoList dishInfo = dishInfoList.get(position);
		ImageLoader.getInstance().displayImage(dishInfo.photo_min_path,
				view.icon, BitmapTools.options_list_item_picture);
		
		view.name.setText(CommUtils.decode(dishInfo.name));
		view.price.setText(Html.fromHtml("<font color=\"#fe2d2d\">￥"+CommUtils.decode(dishInfo.money)+"</font>/份"));
		// Visibility is set in both branches because a recycled row may still hold the previous
		// dish's state; writing "1".equals also treats a null special as not set.
		if("1".equals(dishInfo.special)){
			view.iconTe.setVisibility(View.VISIBLE);
		}else{
			view.iconTe.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class MyView {
		private ImageView icon;
		private TextView name;
		private TextView price;
		private ImageView iconTe;
	}
}

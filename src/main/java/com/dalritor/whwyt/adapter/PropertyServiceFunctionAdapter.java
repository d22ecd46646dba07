/*
 * Fills a grid of service entries, each a square icon plus a title taken from a GridViewItem,
 * where getId() supplies the drawable resource. The icon's side is the screen width divided by
 * pecent, 6.5 by default, so a 1080-pixel-wide screen gives (int)(1080/6.5) = 166 pixels.
 * Subclasses can use another row layout by overriding getConvertViewId, and the list and context
 * come from CommBaseAdapter.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.GridViewItem;
import com.dalritor.whwyt.view.BadgeView;

import java.util.List;

/**
 * GridView1的Adapter
 */
public class PropertyServiceFunctionAdapter extends CommBaseAdapter {
	
	private float pecent = 6.5f;

	private TextView tvMessCount;//物业服务里面未阅读消息的数量的Textview

	public PropertyServiceFunctionAdapter(Context mContext, List mListData) {
		super(mContext, mListData);
	}


	public TextView getTvMessCount() {
		return tvMessCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, getConvertViewId(), null);
			
			holder.ivItemIcon = (ImageView) convertView
					.findViewById(R.id.iv_grid1_icon);
			
			// This is computed only when a row is first inflated, so a later setPecent call
			// changes only rows created afterwards and recycled rows keep their old size.
			int pecentWidth= (int) (mContext.getResources().getDisplayMetrics().widthPixels/pecent);
			
			// The cast assumes that the icon's parent in the layout is a LinearLayout; any other
			// parent type throws ClassCastException.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivItemIcon.getLayoutParams();
			layoutParams.width = pecentWidth;
			layoutParams.height = pecentWidth;
			holder.ivItemIcon.setLayoutParams(layoutParams);
			
			holder.tvItemTitle = (TextView) convertView
					.findViewById(R.id.tv_grid1_text);
			// Each icon gets its own BadgeView, kept in the holder; getView does not change it
			// after creating it.
			holder.badge =new BadgeView(mContext,holder.ivItemIcon);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// mListData is a raw List, so each element is cast to GridViewItem and an element of any
		// other type fails here.
		GridViewItem item = (GridViewItem) mListData.get(position);

		holder.ivItemIcon.setImageResource(item.getId());
		holder.tvItemTitle.setText(item.getTitle());
		return convertView;
	}

	protected int getConvertViewId() {
		return R.layout.item_gridview1;
	}

	private class ViewHolder {
		ImageView ivItemIcon;
		TextView tvItemTitle;
		BadgeView badge;
	}


	public float getPecent() {
		return pecent;
	}


	/**
	 * getView reads this only when it inflates a row, so set it before the grid lays out its first
	 * rows.
	 */
	public void setPecent(float pecent) {
		this.pecent = pecent;
	}

}

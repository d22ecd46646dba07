/*
 * Shows help entries as list rows, each with a decoded question title and a decoded answer, taken
 * from the list passed to setData.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.bean.KeyHelpBean;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.List;

public class KeyHelpAdapter extends BaseAdapter {
	List<KeyHelpBean.HelpInfo> helpInfo;
	private Context mContext;

	public KeyHelpAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The list reference is stored as given, not copied, and the rows redraw. A null list shows no
	 * rows, because getCount treats it as empty.
	 */
	public void setData(List<KeyHelpBean.HelpInfo> helpInfo) {
		this.helpInfo=helpInfo;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return helpInfo == null ? 0 : helpInfo.size();
	}

	/**
	 * Rows are not exposed through the adapter: getItem always returns null and every id is 0.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView== null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_key_help, null);
			holder.tv_show_q=(TextView) convertView.findViewById(R.id.tv_show_q);
			holder.tv_show_a=(TextView) convertView.findViewById(R.id.tv_show_a);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its tagged Holder, and both texts are overwritten below.
			holder = (Holder) convertView.getTag();
		}

		KeyHelpBean.HelpInfo HelpData=helpInfo.get(position);
		holder.tv_show_q.setText(CommUtils.decode(HelpData.title));
		holder.tv_show_a.setText(CommUtils.decode(HelpData.content));
		return convertView;
	}
	public class Holder {
		public TextView tv_show_q;
		public TextView tv_show_a;
	}
}

/*
 * Shows the user's saved addresses as checkable rows and tracks the id of the checked one. The
 * checked state does not come from this adapter but from an isSelected list on the host activity,
 * chosen by type: 1 reads LifeOrderDetailActivity, 3 reads AddrManageActivity, and any other value
 * reads LifeOrderRightNowActivity, so the Context passed in must be that activity. setData
 * replaces the list and clears the selected id, and getView then records the id of each checked
 * row it binds, so getSelectId reflects only rows drawn since.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.activity.AddrManageActivity;
import com.dalritor.whwyt.activity.LifeOrderDetailActivity;
import com.dalritor.whwyt.activity.LifeOrderRightNowActivity;
import com.dalritor.whwyt.bean.UserAddressListBean.UserAdderssList;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.List;

public class ShoppingAddrAdapter extends BaseAdapter {
	private Context mContext;

	public ShoppingAddrAdapter(Context mContext,int type) {
		this.mContext = mContext;
		this.type = type;
	}
	

	/**
	 * Although it is declared after the constructor, this default is applied before the
	 * constructor body runs, so the value passed to the constructor wins.
	 */
	private int type=0;

	/**
	 * Null until setData is called; getCount treats null as empty.
	 */
	List<UserAdderssList> userAdderssList;

	public void setData(List<UserAdderssList> list) {
		this.userAdderssList = list;
		// Cleared so that an id from the previous list doesn't survive; getView sets it again when
		// it binds a checked row.
		selectedAddressId = "";
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (userAdderssList == null ? 0 : userAdderssList.size());
	}

	/**
	 * There is no bounds or null check, so the position must be below getCount.
	 */
	public UserAdderssList getItemObj(int position){
		return userAdderssList.get(position);
	}
	
	private String selectedAddressId="";
	
	public void setSelectPostionid(String id){
		selectedAddressId=id;
	}
	
	public String getSelectId(){
		return selectedAddressId;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null for every position; use getItemObj to read a row's address.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_shopping_addr_list,
					null);
			holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
			holder.tvShopName = (TextView) convertView
					.findViewById(R.id.tv_consignee_name);
			holder.tvShowPhone = (TextView) convertView
					.findViewById(R.id.tv_show_phone);
			holder.tvShowAddr = (TextView) convertView.findViewById(R.id.tv_show_addr);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		
		holder.tvShopName.setText(CommUtils.decode(userAdderssList.get(position).name));
		holder.tvShowPhone.setText(userAdderssList.get(position).mobile);
		holder.tvShowAddr.setText(CommUtils.decode(userAdderssList.get(position).address));
		
		
		if(type==1){//1为购物车下单页选中
			// The activity's isSelected list is indexed by the same position as the addresses, so
			// it must be at least as long as the address list.
			if (((LifeOrderDetailActivity) mContext).isSelected.get(position)) {
				holder.cbSelect.setChecked(true);
				// If more than one row is checked, the id of the last row bound wins, because each
				// bind overwrites selectedAddressId.
				this.setSelectPostionid(userAdderssList.get(position).id);
			} else {
				holder.cbSelect.setChecked(false);
			}
		}else{
			// Type 3 casts the context to AddrManageActivity, and every other type except 1 casts
			// it to LifeOrderRightNowActivity, so pairing a type with a different host activity
			// throws ClassCastException.
			if ((type == 3 ? ((AddrManageActivity) mContext).isSelected : ((LifeOrderRightNowActivity) mContext).isSelected).get(position)) {
				holder.cbSelect.setChecked(true);
				this.setSelectPostionid(userAdderssList.get(position).id);
			} else {
				// Unchecking here resets a recycled row's checkbox, and selectedAddressId is left
				// as it was.
				holder.cbSelect.setChecked(false);
			}
		}
		
		return convertView;
	}

	public class Holder {
		public CheckBox cbSelect;
		public TextView tvShopName;
		public TextView tvShowPhone;
		public TextView tvShowAddr;
	}
}

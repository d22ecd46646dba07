/*
 * Lists shopping-cart entries grouped by shop, each row showing the shop name above an embedded
 * MyListView whose ShoppingCartGoodsAdapter lists that shop's goods. setData sizes the shared
 * ConstantValue.priceTotal array to one slot per shop. Each child adapter writes its shop's
 * subtotal into the slot at its row position, and the type given to setData is passed on to every
 * child to choose between the cart and order layouts.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.application.ConstantValue;
import com.dalritor.whwyt.bean.ShoppingInfoListBean.ShoppingListVO;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.view.MyListView;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
	private Context mContext;

	public ShoppingCartAdapter(Context mContext) {
		this.mContext = mContext;
	}

	private int type;

	/**
	 * Public so that the goods adapter can remove a shop after its last item is deleted.
	 */
	public List<ShoppingListVO> shoppingListVO;

	public void setData(List<ShoppingListVO> shoppingListVO, int type) {
		this.type = type;
		this.shoppingListVO = shoppingListVO;
		// This must come before notifyDataSetChanged, because the child adapters built in getView
		// index this array by shop position; a null list throws here.
		ConstantValue.priceTotal = new Double[shoppingListVO.size()];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (shoppingListVO == null ? 0 : shoppingListVO.size());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View
					.inflate(mContext, R.layout.item_shopping_cart_list, null);
			holder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.lvItemList = (MyListView) convertView.findViewById(R.id.lv_item_goods);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tvShopName.setText(CommUtils.decode((shoppingListVO.get(position)).c_firm_name));

		// A new child adapter is built on every bind, recycled rows included, so each bind
		// recomputes that shop's subtotal through the child's setData.
		final ShoppingCartGoodsAdapter adapter = new ShoppingCartGoodsAdapter(
				mContext);
		holder.lvItemList.setAdapter(adapter);
		// position is passed as site, the shop's slot in ConstantValue.priceTotal.
		adapter.setData(shoppingListVO.get(position).shoppingInfoListVO,
				shoppingListVO.get(position).c_firm_id, position, type);
		return convertView;
	}


	public class Holder {
		public TextView tvShopName;
		public MyListView lvItemList;
	}
}

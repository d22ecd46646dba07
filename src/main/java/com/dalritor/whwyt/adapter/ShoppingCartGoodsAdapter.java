/*
 * Lists one shop's goods inside a ShoppingCartAdapter row and keeps the price totals in step. Type
 * 1 uses the editable cart layout with plus, minus and delete controls and reports to
 * LifeShoppingCartActivity; any other type uses a read-only order layout and reports to
 * LifeOrderDetailActivity. Quantities live in countList, parsed from each item's copy field in
 * setData and written back to copy on each change. Each shop's subtotal is stored in
 * ConstantValue.priceTotal[site], and the activity shows the sum of all slots as the grand total,
 * so the parent must size that array before setData runs.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.LifeOrderDetailActivity;
import com.dalritor.whwyt.activity.LifeShoppingCartActivity;
import com.dalritor.whwyt.application.ConstantValue;
import com.dalritor.whwyt.bean.ShoppingInfoListBean.ShoppingListVO.ShoppingInfoListVO;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.MathUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartGoodsAdapter extends BaseAdapter {
	private Context mContext;

	public ShoppingCartGoodsAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Index i matches index i of shoppingInfoListVO, and a deletion removes from both lists at the
	 * same index to keep them aligned.
	 */
	public List<Integer> countList = new ArrayList<Integer>();// 记录每个商品的数量
	private int type;// 1:购物车 其他:订单
	/**
	 * The index of this shop's slot in ConstantValue.priceTotal, equal to the parent row position.
	 */
	private int site;// 位置
	private String firmId;// 门店id

	public List<ShoppingInfoListVO> shoppingInfoListVO;

	public void setData(List<ShoppingInfoListVO> shoppingInfoListVO,
			String firmid, int site, int type) {
		// Cleared first so that counts from a previous list don't remain at the front.
		countList.clear();
		this.type = type;
		this.site = site;
		this.firmId = firmid;
		this.shoppingInfoListVO = shoppingInfoListVO;
		for (int i = 0; i < shoppingInfoListVO.size(); i++) {
			// copy must hold an integer string; a value such as "2.5", or null, throws
			// NumberFormatException.
			countList.add(Integer.parseInt(shoppingInfoListVO.get(i).copy));
		}

		// typeCode 1 means a first load, on which the grand total is written only by the adapter
		// of the last shop.
		if (type == 1) {
			setTotalPrice(1);
		} else {
			setOrderTotalPrice(1);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (shoppingInfoListVO == null ? 0 : shoppingInfoListVO.size());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 计算加减之后的单个商品总价,和订单价格 typeCode:1为加载时刷新，2为加减或删除时刷新
	 */
	public void setTotalPrice(int typeCode) {
		// Adds up money times count for each item, taking counts from countList rather than copy;
		// for example 12.5 × 2 plus 3 × 1 gives 28.0.
		Double priceTotal = 0.0;
		for (int i = 0; i < shoppingInfoListVO.size(); i++) {
			Double tmp = MathUtil.mul(
					Double.parseDouble(shoppingInfoListVO.get(i).money),
					countList.get(i));
			priceTotal = MathUtil.add(priceTotal, tmp);
		}
		// site must be below the array length set by the parent's setData, or this throws
		// ArrayIndexOutOfBoundsException.
		ConstantValue.priceTotal[site] = priceTotal;
		if (typeCode == 1) {// 1为加载时刷新
			loadingData();
		} else {
			showPriceData();
		}
	}

	/**
	 * 加载时刷新的数据
	 */
	public void loadingData() {
		Double priceAll = 0.0;
		// Only the adapter at the last slot sums the slots and updates the label; with three shops
		// only site 2 does this.
		if (site == ConstantValue.priceTotal.length - 1) {// 判断是否是最后一个门店，循环实现订单总价的相加
			for (int i = 0; i < ConstantValue.priceTotal.length; i++) {
				priceAll = MathUtil.add(priceAll, ConstantValue.priceTotal[i]);
			}
			((LifeShoppingCartActivity) mContext).mTvShowPrizeAll.setText("￥"
					+ priceAll);
		} else {
			return;
		}
	}

	/**
	 * 加减时候使用 显示订单总价和空订单显示
	 */
	public void showPriceData() {
		// All slots are summed whatever the site, because a change in any shop changes the grand
		// total.
		Double priceAll = 0.0;
		for (int i = 0; i < ConstantValue.priceTotal.length; i++) {
			priceAll = MathUtil.add(priceAll, ConstantValue.priceTotal[i]);
		}
		// A zero sum is treated as an empty cart, so the activity switches to its empty layout
		// before the total is shown.
		if (priceAll == 0) {
			((LifeShoppingCartActivity) mContext).setEmptyViewErrorType();
			((LifeShoppingCartActivity) mContext).mEmptyLayout
					.setVisibility(View.VISIBLE);
		}
		((LifeShoppingCartActivity) mContext).mTvShowPrizeAll.setText("￥"
				+ priceAll);
	}

	/**
	 * 按商品份数计算本门店商品总价，最后一个门店时显示订单总价
	 */
	public void setOrderTotalPrice(int typeCode) {

		// Unlike setTotalPrice, this reads quantities straight from each item's copy field rather
		// than from countList.
		Double priceTotal = 0.0;
		Double priceAll = 0.0;
		for (int i = 0; i < shoppingInfoListVO.size(); i++) {
			Double tmp = MathUtil.mul(
					Double.parseDouble(shoppingInfoListVO.get(i).money),
					Double.parseDouble(shoppingInfoListVO.get(i).copy));
			priceTotal = MathUtil.add(priceTotal, tmp);
		}
		ConstantValue.priceTotal[site] = priceTotal;
		// As in loadingData, only the last shop's adapter writes the order total, here to
		// LifeOrderDetailActivity.
		if (site == ConstantValue.priceTotal.length - 1) {// 判断是否是最后一个门店，循环实现订单总价的相加
			for (int i = 0; i < ConstantValue.priceTotal.length; i++) {
				priceAll = MathUtil.add(priceAll, ConstantValue.priceTotal[i]);
			}
			((LifeOrderDetailActivity) mContext).mTvShowPrizeAll.setText("￥"
					+ priceAll);
		} else {
			return;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Holder fields depend on type: in the order layout tvDelete, btnSub and btnAdd stay
			// null, and only the type 1 branch below uses them.
			if (type == 1) {
				convertView = View.inflate(mContext,
						R.layout.item_shopping_cart_list_item, null);
				holder.imgGoodPic = (ImageView) convertView
						.findViewById(R.id.img_show_goods_pic);
				holder.tvGoodsName = (TextView) convertView
						.findViewById(R.id.tv_goods_name);
				holder.tvUnitPrice = (TextView) convertView
						.findViewById(R.id.tv_goods_unit_price);
				holder.tvPriceTotal = (TextView) convertView
						.findViewById(R.id.tv_goods_price_total);
				holder.tvDelete = (TextView) convertView
						.findViewById(R.id.tv_delete_btn);
				holder.btnSub = (Button) convertView.findViewById(R.id.sub);
				holder.btnAdd = (Button) convertView.findViewById(R.id.add);
				holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			} else {
				convertView = View.inflate(mContext,
						R.layout.item_shopping_order_insure_goods, null);
				holder.imgGoodPic = (ImageView) convertView
						.findViewById(R.id.img_show_goods_pic);
				holder.tvGoodsName = (TextView) convertView
						.findViewById(R.id.tv_goods_name);
				holder.tvUnitPrice = (TextView) convertView
						.findViewById(R.id.tv_goods_unit_price);
				holder.tvPriceTotal = (TextView) convertView
						.findViewById(R.id.tv_goods_price_total);
				holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ShoppingInfoListVO shopInfo = shoppingInfoListVO.get(position);

		if (type == 1) {
			ImageLoader.getInstance().displayImage(shopInfo.photo_min_path,
					holder.imgGoodPic, BitmapTools.options_list_item_picture);
			holder.tvGoodsName.setText(CommUtils.decode(shopInfo.name));
			holder.tvUnitPrice.setText(Html.fromHtml("<font color=\"#f74c3d\" >￥"
					+ shopInfo.money + " </font>/份"));
			holder.tvCount.setText(shopInfo.copy);
			Double price = MathUtil.mul(Double.parseDouble(shopInfo.money),
					Double.parseDouble(shopInfo.copy));
			holder.tvPriceTotal.setText("￥" + price);

			// Captured by the listeners below so that a click updates this row's count and total
			// views.
			final Holder holderForClick = holder;
			// 减号
			holder.btnSub.setOnClickListener(new View.OnClickListener() {

				// 需要修改countList
				@Override
				public void onClick(View v) {
					int tmp = 0;
					// The quantity never goes below 1; at 1 a toast appears and the count stays,
					// but the totals below are still recomputed.
					if (countList.get(position) > 1) {
						tmp = countList.get(position) - 1;
						countList.set(position, tmp);
						holderForClick.tvCount.setText(tmp + "");
					} else {
						Toast.makeText(mContext, "最小单位为1", Toast.LENGTH_SHORT)
								.show();
					}

					// For example, money "8.5" with a count of 3 shows ￥25.5.
					Double priceToatl = MathUtil.mul(
							Double.parseDouble(shopInfo.money), countList.get(
									position).doubleValue());
					holderForClick.tvPriceTotal.setText("￥" + priceToatl);
					// Written back to copy so that a later rebind, which reads copy, shows the new
					// count.
					shoppingInfoListVO.get(position).copy = countList.get(position) + "";
					
					
					// typeCode 2 sums every shop's slot at once and so refreshes the grand total
					// right away.
					setTotalPrice(2);// 显示商品合计总价 订单商品总价
				}
			});

			// 加号
			holder.btnAdd.setOnClickListener(new View.OnClickListener() {

				// 数量+1
				@Override
				public void onClick(View v) {
					int tmp = countList.get(position) + 1;
					countList.set(position, tmp);
					holderForClick.tvCount.setText(tmp + "");

					Double priceToatl = MathUtil.mul(
							Double.parseDouble(shopInfo.money),
							countList.get(position));

					holderForClick.tvPriceTotal.setText("￥" + priceToatl);
					shoppingInfoListVO.get(position).copy = tmp + "";
					setTotalPrice(2);// 显示商品合计总价 订单商品总价
				}
			});

			// 删除
			holder.tvDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row disappears only after the server reports success, in the callback
					// below.
					httpGetDeleteShoppingCart(shopInfo.id, position);
				}
			});
		} else {
			ImageLoader.getInstance().displayImage(shopInfo.photo_min_path,
					holder.imgGoodPic, BitmapTools.options_list_item_picture);
			// Read-only order layout: every value sits inside an HTML label, and no click
			// listeners are attached.
			holder.tvGoodsName.setText(Html
					.fromHtml("商品名称&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#333\" >"
							+ CommUtils.decode(shopInfo.name) + " </font>"));
			holder.tvUnitPrice
					.setText(Html
							.fromHtml("商品单价&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#333\" >"
									+ CommUtils.decode(shopInfo.money)
									+ "/份</font>"));
			holder.tvCount.setText(Html
					.fromHtml("商品数量&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#333\" >"
							+ CommUtils.decode(shopInfo.copy) + " </font>"));

			// Uses copy rather than countList, so the total reflects the quantity stored in the
			// item.
			Double priceToatl = MathUtil.mul(
					Double.parseDouble(shopInfo.money),
					Double.parseDouble(shopInfo.copy));
			holder.tvPriceTotal
					.setText(Html
							.fromHtml("商品总价&nbsp;&nbsp;&nbsp;&nbsp;<font color=\"#f74c3d\" >￥"
									+ priceToatl + " </font>"));
		}

		return convertView;
	}

	/**
	 * 删除物品
	 */
	public void httpGetDeleteShoppingCart(String id, final int position) {
		// The item is captured now so that the callback can find it with indexOf even if earlier
		// rows were removed while the request was pending.
		final ShoppingInfoListVO item = shoppingInfoListVO.get(position);
		UserInfo info = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", info.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("id", id);
			NetworkHelper networkHelper = new NetworkHelper(mContext,
					joParams, CommonURL.getDeleteShoppingInfo) {

				@Override
				public void onLoadDataSucc(String response)
						throws JSONException {
					// Items are removed only after the server reports success, at the item's
					// current position in the list.
					int index = shoppingInfoListVO.indexOf(item);
					// A negative index means the item is already gone, so a repeated success does
					// nothing.
					if (index < 0) {
						return;
					}
					shoppingInfoListVO.remove(index);
					// Removed from countList at the same index so the two lists stay aligned.
					countList.remove(index);
					notifyDataSetChanged();
					// When the shop has no goods left, its row is removed from the parent adapter
					// and its slot zeroed before the totals are recomputed.
					if (shoppingInfoListVO.size() == 0) {
						((LifeShoppingCartActivity) mContext).adapter.shoppingListVO
								.remove(site);
						(ConstantValue.priceTotal)[site] = 0.0;
						((LifeShoppingCartActivity) mContext).adapter
								.notifyDataSetChanged();

					}
					// Recomputes this shop's slot and the grand total; a zero sum brings up the
					// empty layout through showPriceData.
					setTotalPrice(2);
					// The array is reallocated to the parent's new shop count, and its slots stay
					// null until child adapters write them.
					if (shoppingInfoListVO.size() == 0)// 门店已移除, 各门店小计按新的位置重新计算
						ConstantValue.priceTotal = new Double[((LifeShoppingCartActivity) mContext).adapter.getCount()];
				}
			};
			networkHelper.setPromptMess("");
			networkHelper.post();
		} catch (JSONException e) {
			// If building the parameters throws, no request is sent and a short toast is shown.
			Toast.makeText(mContext, "catch", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	public class Holder {
		public ImageView imgGoodPic;
		public TextView tvGoodsName;
		public TextView tvUnitPrice;
		public TextView tvCount;
		public TextView tvPriceTotal;
		public TextView tvDelete;
		public Button btnSub;
		public Button btnAdd;
	}
}

/*
 * Confirmation screen for ordering one dish: it shows the dish passed in the intent, lets the user
 * change the quantity and pick a delivery address, then submits the order. The address list is
 * fetched from the server on creation. Whenever the list changes (load, swipe delete, or an
 * address returned from AddAddressActivity), isSelected is rebuilt from each address's is_default
 * flag. Tapping a row marks only that row selected and stores its id in the adapter, and
 * submission reads the id back from there. A successful submission opens a dialog offering to keep
 * shopping or to view orders.
 */
package com.dalritor.whwyt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ShoppingAddrAdapter;
import com.dalritor.whwyt.bean.DishInfoListBean;
import com.dalritor.whwyt.bean.UserAddressListBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.MathUtil;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.swipe.SwipeMenu;
import com.dalritor.whwyt.view.swipe.SwipeMenuCreator;
import com.dalritor.whwyt.view.swipe.SwipeMenuItem;
import com.dalritor.whwyt.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeOrderRightNowActivity extends BaseActivity {

	@ViewInject(R.id.tv_shop_name)
	private TextView mTvShopName;
	@ViewInject(R.id.img_show_goods_pic)
	private ImageView mImgShowGoodsPic;

	@ViewInject(R.id.tv_goods_name)
	public TextView mTvShowGoodsName;
	@ViewInject(R.id.tv_goods_unit_price)
	public TextView mTvShowGoodsUnitPrice;
	@ViewInject(R.id.tv_goods_price_total)
	public TextView mTvShowGoodsPriceTotal;
	@ViewInject(R.id.tv_count)
	private TextView mTvCount;
	@ViewInject(R.id.sub)
	private Button mBtnSub;
	@ViewInject(R.id.add)
	private Button mBtnAdd;

	@ViewInject(R.id.tv_show_prize)
	public TextView mTvShowPrizeAll;
	@ViewInject(R.id.btn_insure)
	private Button mBtnInsure;

	@ViewInject(R.id.lv_addr_list)
	private SwipeMenuListView mLvAddrList;
	@ViewInject(R.id.img_add_addr)
	private ImageView imgAddAddr;
	// 地址列表各项的选中状态
	public HashMap<Integer, Boolean> isSelected;

	/**
	 * Holds the id of the tapped address, which httpGetOrderInsure reads back with getSelectId;
	 * setData is called on it after every list change.
	 */
	ShoppingAddrAdapter addrAdapter;
	UserAddressListBean userAddressListBean = new UserAddressListBean();
	/**
	 * Replaced as a whole by the server response in httpGetAddrList; its indices match both the
	 * keys of isSelected and the row positions in the list view.
	 */
	public List<UserAddressListBean.UserAdderssList> userAdderssList = new ArrayList<UserAddressListBean.UserAdderssList>();

	/**
	 * Dish received as the serializable extra "info"; its money string is parsed as the unit
	 * price, and its c_firm_id and id go into the order.
	 */
	DishInfoListBean.ProductInfo.DishInfoList dishInfo;
	/**
	 * Starting quantity from the "count" extra; after initView the current quantity is kept only
	 * as the text of mTvCount.
	 */
	private String count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_life_order_insure_rightnow_info, true,
				true, 1);
		ViewUtils.inject(this);
		setTitle("商品确认");
		// 获取传过来的商品信息
		dishInfo = (DishInfoListBean.ProductInfo.DishInfoList) getIntent().getSerializableExtra(
				"info");
		count = getIntent().getStringExtra("count");
		// Must run after dishInfo and count are read, because it displays both at once.
		initView();
		addrAdapter = new ShoppingAddrAdapter(mContext, 2);
		mLvAddrList.setAdapter(addrAdapter);
		mLvAddrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Tapping the row that is already selected only redraws. Otherwise every entry is
				// cleared, the tapped one is set, and its id is given to the adapter. Example:
				// with three addresses and row 0 selected, tapping row 2 leaves {0:false, 1:false,
				// 2:true}.
				if (isSelected.get(arg2)) {
					addrAdapter.notifyDataSetChanged();
					return;
				} else {
					for (Integer position : isSelected.keySet()) {
						((LifeOrderRightNowActivity) mContext).isSelected.put(
								position, false);
					}
					isSelected.put(arg2, true);
					addrAdapter.notifyDataSetChanged();
					addrAdapter.setSelectPostionid(userAdderssList.get(arg2).id);
				}
			}
		});

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(DensityUtil.dip2px(mContext, 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mLvAddrList.setMenuCreator(creator);
		mLvAddrList
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the single delete item added by the creator above.
						switch (index) {
						case 0:
							deleteAddrHttp(position);
							break;
						case 1:
							break;
						}
					}
				});

		// set SwipeListener
		mLvAddrList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
		// The list view starts empty and is filled through reflashItem when the response arrives.
		httpGetAddrList();
	}

	/**
	 * 初始化商品展示数据
	 */
	private void initView() {
		// Shop and dish names pass through CommUtils.decode before display.
		mTvShopName.setText(CommUtils.decode(dishInfo.c_firm_name));

		ImageLoader.getInstance().displayImage(
				dishInfo.photo_min_path, mImgShowGoodsPic,
				BitmapTools.options_list_item_picture);
		mTvShowGoodsName.setText(CommUtils.decode(dishInfo.name));

		// The unit price is shown in red through Html markup, followed by a per-portion suffix.
		mTvShowGoodsUnitPrice.setText(Html.fromHtml("<font color=\"#f74c3d\" >"  + "￥"
				+dishInfo.money
				+ " " + "</font>" + "/份"));
		mTvCount.setText(count);
		// Fills both total labels from the starting count before any button is pressed.
		setTotalPrice();

		mBtnSub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The quantity is parsed back from the label on each click, so the label is the
				// only place the count is kept.
				int tmp = Integer.parseInt(mTvCount.getText().toString().trim());

				// The count does not go below 1. At 1 a toast is shown and the total is recomputed
				// unchanged.
				if (tmp > 1) {
					tmp--;
					mTvCount.setText(tmp + "");
				} else {
					Toast.makeText(mContext, "最小单位为1", Toast.LENGTH_SHORT).show();
				}
				setTotalPrice();
			}
		});
		mBtnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int tmp = Integer.parseInt(mTvCount.getText().toString().trim());
				// Increments without any upper limit.
				mTvCount.setText((++tmp) + "");
				setTotalPrice();
			}
		});

	}

	/**
	 * 更改总价格
	 */
	public void setTotalPrice() {

		// Total is unit price times quantity through MathUtil.mul. For example, money "12.5" and
		// count 3 give 37.5, shown as ￥37.5 in both the item total and the bottom bar.
		Double price = MathUtil.mul(Double.parseDouble(dishInfo.money),
				Double.parseDouble(mTvCount.getText().toString().trim()));
		mTvShowGoodsPriceTotal.setText("￥" + price);
		mTvShowPrizeAll.setText("￥" + price);
	}

	/**
	 * 删除一个收货地址
	 */
	private void deleteAddrHttp(final int position) {
		// Sends the id of the address at position. The local list changes only inside the success
		// callback.
		UserInfo userinfo = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", userinfo.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("id", userAdderssList.get(position).id);

			NetworkHelper networkHelper = new NetworkHelper(mContext, joParams,
					CommonURL.getDeleteUserAddress) {
				@Override
				public void onLoadDataSucc(String response)
						throws JSONException {
					// The address is removed locally and the selection map is rebuilt from
					// is_default, as in reflashItem, so rows after the removed one shift down by
					// one index.
					userAdderssList.remove(position);
					if (isSelected!=null) {
						isSelected = null;
					}
					isSelected = new HashMap<Integer, Boolean>();

					for (int i = 0; i < userAdderssList.size(); i++) {
						isSelected
								.put(i, userAdderssList.get(i).is_default
										.equals("1"));
					}
					addrAdapter.setData(userAdderssList);
				}
			};
			networkHelper.setPromptMess("");
			networkHelper.post();
		} catch (JSONException e) {
			Toast.makeText(mContext, "catch", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/**
	 * 提交订单
	 */
	public void httpGetOrderInsure() {
		UserInfo userinfo = CommUtils.getUserInfo(mContext);

		JSONObject joParams = new JSONObject();
		// An empty selected id means no address has been tapped yet, so a prompt is shown and
		// nothing is sent.
		if ("".equals(addrAdapter.getSelectId())) {
			ToastUtils.show(mContext, "请选择收货地址");

		} else {

			try {
				joParams.put("userid", userinfo.user_id);
				joParams.put("uuid", CommUtils.getDeviceId(mContext));
				joParams.put("addressid", addrAdapter.getSelectId());

				// dataList packs firm id, dish id and quantity as colon-separated fields. For
				// example, firm 7, dish 42 and count 3 give "7:42:3".
				String datalist = dishInfo.c_firm_id + ":" + dishInfo.id + ":"
						+ mTvCount.getText().toString().trim();

				joParams.put("dataList", datalist);
				joParams.put("is_whether", "0");
				NetworkHelper networkHelper = new NetworkHelper(mContext,
						joParams, CommonURL.getAddOrderInfo) {
					@Override
					public void onLoadDataSucc(String response)
							throws JSONException {

						// On success only the follow-up dialog opens; the screen stays until one
						// of its buttons is pressed.
						showOrderDialog();

					}
				};
				networkHelper.setPromptMess("");
				networkHelper.post();
			} catch (JSONException e) {
				Toast.makeText(mContext, "catch", Toast.LENGTH_SHORT).show();
				e.printStackTrace();

			}
		}

	}

	/**
	 * 地址列表
	 */
	private void httpGetAddrList() {
		UserInfo userinfo = CommUtils.getUserInfo(mContext);

		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", userinfo.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));

			joParams.put("operate_type", "default");
			joParams.put("start_time", "");
			joParams.put("end_time", "");

			NetworkHelper networkHelper = new NetworkHelper(mContext,
					joParams, CommonURL.getUserAddressList) {
				@Override
				public void onLoadDataSucc(String response)
						throws JSONException {
					// 解析http请求数据
					JSONObject jsonResponse = new JSONObject(response);
					// The response is mapped onto UserAddressListBean with Gson, and its list
					// replaces userAdderssList before the selection map is rebuilt.
					userAddressListBean = GsonUtils.jsonToBean(
							jsonResponse.toString(),
							UserAddressListBean.class);

					userAdderssList = userAddressListBean.userAdderssList;
					reflashItem();
				}
			};
			networkHelper.setPromptMess("");
			networkHelper.post();
		} catch (JSONException e) {
			Toast.makeText(mContext, "catch", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 刷新当前列表
	 */
	public void reflashItem() {
		// Rebuilds the selection map from scratch: position i is selected exactly when address i
		// has is_default "1", so a default address starts highlighted. For example, flags
		// "0","1","0" give {0:false, 1:true, 2:false}.
		if (isSelected!=null) {
			isSelected = null;
		}
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < userAdderssList.size(); i++) {
			isSelected.put(i, userAdderssList.get(i).is_default
					.equals("1"));
		}

		addrAdapter.setData(userAdderssList);
	}

	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		finish();
	}

	@OnClick({ R.id.img_add_addr, R.id.btn_insure })
	public void click(View view) {
		switch (view.getId()) {

		case R.id.img_add_addr:
			Intent intent = new Intent(LifeOrderRightNowActivity.this,
					AddAddressActivity.class);
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_insure:
			httpGetOrderInsure();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The new address is inserted locally rather than reloading the list from the server.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			CommUtils.getUserInfo(mContext);
			UserAddressListBean.UserAdderssList addrInfo = new UserAddressListBean.UserAdderssList();
			// 通过intent对象拿到的就是上一个页面传来的数据
			addrInfo.name = data.getExtras().getString("name");
			addrInfo.mobile = data.getExtras().getString("mobile");
			addrInfo.address = data.getExtras().getString("address");
			addrInfo.id = data.getExtras().getString("id");
			// create_time is filled locally with the current epoch milliseconds as a string.
			addrInfo.create_time = String.valueOf(System.currentTimeMillis());
			addrInfo.is_default = data.getExtras().getString("is_default");
			// The new address goes first in the list, and reflashItem then rebuilds the selection
			// map for the shifted positions.
			if (userAdderssList.size() == 0) {
				userAdderssList.add(addrInfo);
			} else
				userAdderssList.add(0, addrInfo);
			reflashItem();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showOrderDialog() {
		View view;
		view = inflater.inflate(R.layout.dialog_order_tip, null);
		Dialog dialog;
		dialog = showDialog(view, false, 0.6, 0.6428571428571429, Gravity.CENTER,
				R.style.dialogFloating);
		// Both dialog buttons start the next screen and then finish this one. "Continue shopping"
		// opens MainActivty with mainFlag 1.
		Button btnGoOnShop = (Button) view.findViewById(R.id.btn_goon_shop);
		Button btnSeeOrder = (Button) view.findViewById(R.id.btn_check_order);

		btnGoOnShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LifeOrderRightNowActivity.this,
						MainActivty.class);
				intent.putExtra("mainFlag", 1);
				startActivity(intent);
				finish();
			}
		});
		btnSeeOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LifeOrderRightNowActivity.this,
						MyOrderActivity.class));
				finish();
			}
		});
		dialog.show();
	}

	@Override
	protected void handleLeftEvent(int paramInt) {
		// Finishes before delegating to the base handler.
		finish();
		super.handleLeftEvent(paramInt);
	}
}

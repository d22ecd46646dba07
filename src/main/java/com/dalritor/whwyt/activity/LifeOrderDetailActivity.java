/*
 * Shows the order confirmation screen for a shopping cart passed in through the intent, and lets
 * the user pick, add or swipe-delete a delivery address before placing the order. Cart items go
 * into one list and addresses into a swipeable list. The isSelected map is keyed by address
 * position and is rebuilt from each address's default flag whenever the address list changes. On
 * confirm, the selected address id and the cart are sent to the order service, and a success
 * dialog then leads on to shopping or the order list.
 */
package com.dalritor.whwyt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ShoppingAddrAdapter;
import com.dalritor.whwyt.adapter.ShoppingCartAdapter;
import com.dalritor.whwyt.bean.ShoppingInfoListBean;
import com.dalritor.whwyt.bean.UserAddressListBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.MyListView;
import com.dalritor.whwyt.view.swipe.SwipeMenu;
import com.dalritor.whwyt.view.swipe.SwipeMenuCreator;
import com.dalritor.whwyt.view.swipe.SwipeMenuItem;
import com.dalritor.whwyt.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeOrderDetailActivity extends BaseActivity {

	// shop
	@ViewInject(R.id.lv_order_insure_list)
	private MyListView mLvOrderList;
	
	@ViewInject(R.id.tv_show_prize)
	public TextView mTvShowPrizeAll;
	
	// add-----------------------
	@ViewInject(R.id.img_add_addr)
	private ImageView imgAddAddr;
	
	@ViewInject(R.id.btn_insure)
	private Button mBtnInsure;
	
	ShoppingInfoListBean shopInfoListBean;
	
	// 列表
	@ViewInject(R.id.lv_addr_list)
	private SwipeMenuListView mLvAddrList;
	/**
	 * Holds the last parsed address response; replaced on each successful list fetch.
	 */
	UserAddressListBean userAddressListBean = new UserAddressListBean();
	/**
	 * Backing list for the address adapter; positions here are the keys used in isSelected.
	 */
	public List<UserAddressListBean.UserAdderssList> userAdderssList = new ArrayList<UserAddressListBean.UserAdderssList>();
	/**
	 * Maps list position to whether that address is ticked; stays null until reflashItem or a
	 * delete rebuilds it.
	 */
	public HashMap<Integer, Boolean> isSelected;
	ShoppingAddrAdapter addrAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_order_insure_info, true, true, 1);
		
		// Must run before any injected view field is used below, otherwise those fields are still
		// null.
		ViewUtils.inject(this);
		
		setTitle("订单确认");
		
		// The caller must put a ShoppingInfoListBean under "data"; its shoppingListVO feeds both
		// the cart list here and getDataList.
		shopInfoListBean = (ShoppingInfoListBean) getIntent().getSerializableExtra("data");
		
		ShoppingCartAdapter cartAdapter = new ShoppingCartAdapter(mContext);
		mLvOrderList.setAdapter(cartAdapter);
		cartAdapter.setData(shopInfoListBean.shoppingListVO, 2);
		
		addrAdapter = new ShoppingAddrAdapter(mContext,1);
		mLvAddrList.setAdapter(addrAdapter);
		mLvAddrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicking an unticked row clears every flag, ticks only that position and records
				// its id as the order address, so at most one address is ticked after a click;
				// clicking a ticked row only redraws.
				if (!isSelected.get(position)){
					for (Integer key : isSelected.keySet()) {
						((LifeOrderDetailActivity)mContext).isSelected.put(key, false);
					}
					isSelected.put(position, true);
					addrAdapter.notifyDataSetChanged();// 选择改变 刷新列表
					addrAdapter.setSelectPostionid(userAdderssList.get(position).id);
				}else{
					addrAdapter.notifyDataSetChanged();// 点击
				}
				
			}
		});
		// 设置创建菜单
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					// Builds a single red delete item 90dp wide for every swiped row, so the menu
					// index for delete is 0.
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

				// listener item click event
				mLvAddrList
						.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
							@Override
							public void onMenuItemClick(int position, SwipeMenu menu,
									int index) {
								System.out.println("点击了删除");
								// Index 0 is the delete item created above; the address is removed
								// through the server before it leaves the list.
								switch (index) {
								case 0:
									 deleteAddrHttp(position);
									break;
								case 1:
									// open
									break;
								}
							}
						});

				// set SwipeListener
				mLvAddrList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {
						// swipe start
					}

					@Override
					public void onSwipeEnd(int position) {
						// swipe end
					}
				});
		httpGetAddrList();// 获得地址列表
	}

	/**
	 * Sends the address id at the given position to the delete endpoint; the local list is changed
	 * only in the success callback.
	 */
	private void deleteAddrHttp(final int position) {
		UserInfo userInfo = CommUtils.getUserInfo(mContext); // userid uuid
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", userInfo.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			
			joParams.put("id", userAdderssList.get(position).id);// 地址id
			NetworkHelper helper = new NetworkHelper(mContext, joParams,
					CommonURL.getDeleteUserAddress) {
				@Override
				public void onLoadDataSucc(String arg0) throws JSONException {
					// Removing shifts later positions down, so the selection map is rebuilt from
					// each remaining address's default flag rather than adjusted.
					userAdderssList.remove(position);
					if (isSelected != null) {

						isSelected = null;
					}
					isSelected = new HashMap<Integer, Boolean>();
					for (int i = 0; i < userAdderssList.size(); i++) {
						isSelected.put(i, (userAdderssList.get(i).is_default.equals("1"))? true:false);
					}
					addrAdapter.setData(userAdderssList);	
				}
			};
			helper.post();
			
			
		} catch (JSONException e) {
			Toast.makeText(mContext, "catch", 0).show();
			e.printStackTrace();
		}
		
	}

	/**
	 * Places the order; it refuses with a prompt when the address adapter has no selected id,
	 * since addressid is required by the request.
	 */
	public void httpGetOrderInsure() {
		UserInfo userInfo = CommUtils.getUserInfo(mContext); // userid uuid
		JSONObject joParams = new JSONObject();
		if ("".equals(addrAdapter.getSelectId())) {
			ToastUtils.show(mContext, "请选择收货地址");
		}else{
			try {
				joParams.put("userid", userInfo.user_id);
				joParams.put("uuid", CommUtils.getDeviceId(mContext));
				
				joParams.put("addressid", addrAdapter.getSelectId());// 通过界面选择返回的id
				// Cart items are packed into one delimited string rather than a JSON array.
				String datalist = getDataList();
				
				joParams.put("dataList", datalist);
				// Sent as a fixed "1" on every order from this screen.
				joParams.put("is_whether", "1");
				
				NetworkHelper helper = new NetworkHelper(mContext, joParams,
						CommonURL.getAddOrderInfo) {
					@Override
					public void onLoadDataSucc(String arg0) throws JSONException {
						
						// The dialog only appears after the server accepts the order; nothing is
						// cleared locally.
						showOrderDialog();
						
						
					}
				};
				helper.setPromptMess("");
				helper.post();
				
			} catch (JSONException e) {
				Toast.makeText(mContext, "catch", 0).show();
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 获得订单详情列表
	 */
	private String getDataList() {

		// Produces firmId:dishId:copy triples joined by '#', both between dishes of one shop and
		// between shops. Example: shop f1 with dishes d1 (2 copies) and d2 (1), then shop f2 with
		// d3 (4), gives "f1:d1:2#f1:d2:1#f2:d3:4". A shop with no dishes adds nothing.
		String tmpStr = "";

		for (int i = 0; i < shopInfoListBean.shoppingListVO.size(); i++) {
			for (int j = 0; j < shopInfoListBean.shoppingListVO.get(i).shoppingInfoListVO
					.size(); j++) {

				// For the last dish of a shop a '#' is added only if another shop follows, so the
				// string has no trailing separator when the final shop has dishes.
				if (j == (shopInfoListBean.shoppingListVO.get(i).shoppingInfoListVO
						.size()) - 1) {
					tmpStr = tmpStr
							+ shopInfoListBean.shoppingListVO.get(i).c_firm_id
							+ ":"
							+ shopInfoListBean.shoppingListVO.get(i).shoppingInfoListVO
									.get(j).c_dish_info_id
							+ ":"
							+ shopInfoListBean.shoppingListVO.get(i).shoppingInfoListVO
									.get(j).copy + (i < shopInfoListBean.shoppingListVO.size() - 1 ? "#" : "");// 门店之间也以#分隔

				} else {
					tmpStr = tmpStr
							+ shopInfoListBean.shoppingListVO.get(i).c_firm_id
							+ ":"
							+ shopInfoListBean.shoppingListVO.get(i).shoppingInfoListVO
									.get(j).c_dish_info_id
							+ ":"
							+ shopInfoListBean.shoppingListVO.get(i).shoppingInfoListVO
									.get(j).copy + "#";
				}
			}
		}

		return tmpStr;
	}
	
	
	/**
	 * 获取地址列表
	 */
	private void httpGetAddrList() {
		UserInfo userInfo = CommUtils.getUserInfo(mContext); // userid uuid
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", userInfo.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			// Asks the address service for the user's addresses with their default marking; the
			// empty time bounds are sent as given.
			joParams.put("operate_type", "default");// 获取是否为默认的
			joParams.put("start_time", "");
			joParams.put("end_time", "");
			NetworkHelper helper = new NetworkHelper(mContext, joParams,
					CommonURL.getUserAddressList) {

				@Override
				public void onLoadDataSucc(String arg0) throws JSONException {
					JSONObject jo = new JSONObject(arg0);
					userAddressListBean = GsonUtils.jsonToBean(jo.toString(),
							UserAddressListBean.class);
					// An empty result only shows a hint and leaves the current list and selection
					// untouched.
					if (null != userAddressListBean && userAddressListBean.userAdderssList.size() == 0) {
						ToastUtils.show(mContext, "您还没有填写收货地址，请点击加号添加");
					
					}else{
						// Replaces the list reference itself, so later adds and deletes work on
						// the server's list object.
						userAdderssList = userAddressListBean.userAdderssList;
						reflashItem();
					}
				}
			};
			helper.setPromptMess("");
			helper.post();
		} catch (JSONException e) {
			Toast.makeText(mContext, "catch", 0).show();
			e.printStackTrace();

		}
	}

	/**
	 * Rebuilds the selection map from scratch so its keys match the current list positions; an
	 * address is pre-ticked when its is_default equals "1".
	 */
	public void reflashItem() {
		if (isSelected != null) {
			isSelected = null;
		}
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < userAdderssList.size(); i++) {
			isSelected.put(i, (userAdderssList.get(i).is_default.equals("1"))? true:false);
		}
		addrAdapter.setData(userAdderssList);
	}
	
	
	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		finish();
	}
	@OnClick(
			{R.id.img_add_addr,
			 R.id.btn_insure
			})
	public void click(View v){
		switch (v.getId()) {
		case R.id.img_add_addr:{
			Intent it = new Intent(this,AddAddressActivity.class);
			// Request code 1 is the one onActivityResult checks to take in the new address.
			startActivityForResult(it, 1);
		}break;
		case R.id.btn_insure:{
			httpGetOrderInsure();
		}break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The new address is built from the extras returned by the add screen and placed at the
		// front of the list, which shifts existing positions, so the selection map is then
		// rebuilt.
		if (requestCode == 1 && resultCode == RESULT_OK) {// 新增地址返回
			CommUtils.getUserInfo(mContext);
			UserAddressListBean.UserAdderssList item = new UserAddressListBean.UserAdderssList();
			item.name = data.getExtras().getString("name");
			item.mobile = data.getExtras().getString("mobile");
			item.address = data.getExtras().getString("address");
			item.id = data.getExtras().getString("id");
			// The creation time is the local clock in milliseconds, not a value from the server.
			item.create_time = String.valueOf(System.currentTimeMillis());
			item.is_default = data.getExtras().getString("is_default");
			if (userAdderssList.size() == 0) {
				userAdderssList.add(item);
			}else{
				userAdderssList.add(0, item);
			}
			reflashItem();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 *  下单成功后的提示弹窗，可继续购物或查看订单
	 */
	private void showOrderDialog() {
		View v = inflater.inflate(R.layout.dialog_order_tip, null);
		// The dialog cannot be cancelled by touching outside, so the user must choose one of the
		// two buttons.
		Dialog dialog = showDialog(v, false, 0.6, 0.6428571428571429, Gravity.CENTER,
				R.style.dialogFloating);

		Button btnGoOnShop = (Button) v.findViewById(R.id.btn_goon_shop);
		Button btnSeeOrder = (Button) v.findViewById(R.id.btn_check_order);

		btnGoOnShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent skipIntent = new Intent(LifeOrderDetailActivity.this, MainActivty.class);
				// Sends mainFlag 1 to the main screen; both buttons finish this screen so the back
				// stack does not return to a placed order.
				skipIntent.putExtra("mainFlag", 1);
				startActivity(skipIntent);
				finish();
			}
		});

		btnSeeOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent skipIntent = new Intent(LifeOrderDetailActivity.this, MyOrderActivity.class);
				startActivity(skipIntent);
				finish();
			}
		});

		dialog.show();
	}
	@Override
	protected void handleLeftEvent(int position) {
		// Closes this screen before passing the event on to the base class.
		finish();
		super.handleLeftEvent(position);
	}

}

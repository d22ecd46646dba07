/*
 * Shows the signed-in user's shopping cart. onCreate attaches an adapter to the list and posts a
 * request for the cart's items. The success callback stores the parsed bean in shopInfoListBean;
 * if the list has items it shows the bottom bar and gives them to the adapter, and if not it
 * switches the empty layout to its empty state. Two public methods post a quantity change or a
 * deletion for a single item. The order button forwards the stored bean to
 * LifeOrderDetailActivity.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ShoppingCartAdapter;
import com.dalritor.whwyt.bean.ShoppingInfoListBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.EmptyLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeShoppingCartActivity extends BaseActivity {
	@ViewInject(R.id.error_layout)
	public EmptyLayout mEmptyLayout;
	@ViewInject(R.id.lv_order_list)
	private ListView mLvOrderList;
	@ViewInject(R.id.btn_create_order)
	private Button mBtnCreateOrder;
	@ViewInject(R.id.ll_show_shopping_cart)
	public RelativeLayout mRlShowBottomLayout;
	@ViewInject(R.id.tv_show_prize)
	public TextView mTvShowPrizeAll;
	public ShoppingCartAdapter adapter;
	public Double[] priceTotal;
	/**
	 * Set only by the cart-list success callback; the order button reads its list and passes the
	 * whole bean on as an Intent extra.
	 */
	ShoppingInfoListBean shopInfoListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_shopping_cart, false, true, 1);
		// Must run before the list is used: mLvOrderList and the other @ViewInject fields stay
		// null until injection fills them.
		ViewUtils.inject(this);
		this.setTitle("我的购物车");
		adapter = new ShoppingCartAdapter(this);
		mLvOrderList.setAdapter(adapter);
		// Posted only after the adapter is attached, so the callback's setData always has a list
		// view to fill.
		httpGetShoppingCart();
	}

	/**
	 * 访问购物车中的菜品
	 */
	private void httpGetShoppingCart() {
		UserInfo userInfo = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", userInfo.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			NetworkHelper networkHelper = new NetworkHelper(mContext, joParams, CommonURL.getShoppingInfoList) {

				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					// Parsing into a JSONObject first means a malformed response throws
					// JSONException from this callback before Gson sees it.
					JSONObject jsonResponse = new JSONObject(response);
					shopInfoListBean = GsonUtils.jsonToBean(jsonResponse.toString(), ShoppingInfoListBean.class);
					// A non-empty list hides the empty layout, reveals the bottom bar and hands
					// the items to the adapter; an empty list leaves the bottom bar as it was.
					if (shopInfoListBean.shoppingListVO.size() != 0) {
						mEmptyLayout.setVisibility(View.GONE);
						mRlShowBottomLayout.setVisibility(View.VISIBLE);
						adapter.setData(shopInfoListBean.shoppingListVO, 1);
					} else {
						setEmptyViewErrorType();
					}
				}
			};
			networkHelper.setPromptMess("");
			networkHelper.post();
		} catch (JSONException e) {
			// If building the parameters fails, a short toast is shown and no request is sent.
			Toast.makeText(mContext, "catch", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 显示购物车为空
	 */
	public void setEmptyViewErrorType() {
		mEmptyLayout.setErrorType(3);
	}


	/**
	 * 改变购物车中的菜品数量
	 *
	 * @param firmid 商家的Id
	 * @param dishid 菜品的Id
	 * @param copy   菜品的数量
	 */
	public void httpGetChangeShoppingCart(String firmid, String dishid, String copy) {
		UserInfo userInfo = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", userInfo.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("firmid", firmid);
			joParams.put("dishid", dishid);
			joParams.put("copy", copy);
			// The success body is empty, so the server's reply is not read and nothing on screen
			// is refreshed from it here.
			NetworkHelper networkHelper = new NetworkHelper(mContext, joParams, CommonURL.getUpdateShoppingInfo) {
				@Override
				public void onLoadDataSucc(String response) throws JSONException {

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
	 * 删除购物车中的菜品
	 *
	 * @param id 购物车中菜品的id
	 */
	public void httpGetDeleteShoppingCart(String id) {
		UserInfo userInfo = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", userInfo.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("id", id);
			// As with the quantity change, the reply is ignored and the local list is not changed
			// by this callback.
			NetworkHelper networkHelper = new NetworkHelper(mContext, joParams, CommonURL.getDeleteShoppingInfo) {
				@Override
				public void onLoadDataSucc(String response) throws JSONException {

				}
			};
			networkHelper.setPromptMess("");
			networkHelper.post();
		} catch (JSONException e) {
			Toast.makeText(mContext, "catch", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		finish();
	}

	@OnClick({R.id.btn_create_order})
	public void click(View v) {
		switch (v.getId()) {
			case R.id.btn_create_order:
				// An empty cart shows a toast instead of opening the order page.
				if (shopInfoListBean.shoppingListVO.size() == 0) {
					ToastUtils.show(mContext, "购物车为空,不能生成订单");
				} else {
					Intent it = new Intent(this, LifeOrderDetailActivity.class);
					// putExtra only takes this bean because ShoppingInfoListBean is Serializable
					// or Parcelable.
					it.putExtra("data", shopInfoListBean);
					startActivity(it);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void handleLeftEvent(int which) {
		// The activity is finished before the base class handles the same event.
		finish();
		super.handleLeftEvent(which);
	}
}

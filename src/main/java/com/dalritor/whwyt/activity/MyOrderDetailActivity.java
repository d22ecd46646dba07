/*
 * Order detail screen that loads one order by its order number, taken from the "data" extra, and
 * fills the header, goods list, item count, computed total and delivery section. The order
 * response sets two shared fields, orderdishBean and firmid. The later actions depend on them.
 * Tapping a goods row fetches that dish and opens LifeGoodsDetailActivity. Tapping the market row
 * fetches the firm and opens LifeFoodsMainActivity, but only once firmid is known. Tapping the
 * phone row dials the courier number shown on screen.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.MyOrderAdapter;
import com.dalritor.whwyt.bean.DishInfoBean;
import com.dalritor.whwyt.bean.DishInfoListBean;
import com.dalritor.whwyt.bean.FirmInfoBean;
import com.dalritor.whwyt.bean.FirmInfoListBean;
import com.dalritor.whwyt.bean.OrderdishBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.MathUtil;
import com.dalritor.whwyt.view.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class MyOrderDetailActivity extends BaseActivity {
	@ViewInject(R.id.rl_market)
	private RelativeLayout mRlMarket;
	@ViewInject(R.id.tv_market_name)
	private TextView mTvMarketName;
	@ViewInject(R.id.tv_title_show_status)
	private TextView mTvTitleStatus;
	@ViewInject(R.id.tv_count_num)
	private TextView mTvNumTotal;
	@ViewInject(R.id.tv_price_total)
	private TextView mTvPriceTotal;
	@ViewInject(R.id.rl_phone)
	private RelativeLayout mRlPhone;
	@ViewInject(R.id.tv_send_name_show)
	private TextView mTvSendName;
	@ViewInject(R.id.tv_send_phone_show)
	private TextView mTvSendPhone;
	@ViewInject(R.id.lv_show_goods)
	private MyListView mTvShowGoods;
	@ViewInject(R.id.rl_show_courier_info)
	private RelativeLayout mRlShowCourierInfo;
	@ViewInject(R.id.tv_show_send_status)
	private TextView mTvSendStatus;
	@ViewInject(R.id.ll_show_send_status)
	private LinearLayout mllShowSendStatus;
	MyOrderAdapter adapter;
	@ViewInject(R.id.tv_order_num)
	private TextView mTvOrderNum;
	OrderdishBean orderdishBean;
	String data;
	/**
	 * Empty until the order response arrives. click treats the empty value as "order not loaded
	 * yet".
	 */
	private String firmid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_detail, true, true, 1);
		ViewUtils.inject(this);
		setTitle("订单详情");
		// The "data" extra is the order number. It is sent as order_water.
		data = getIntent().getStringExtra("data");
		adapter = new MyOrderAdapter(mContext);
		mTvShowGoods.setAdapter(adapter);

		mTvShowGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes cReviewInfoList, the same list given to the adapter. Rows
				// only exist after the response, so orderdishBean is set by the time a tap
				// arrives.
				getDishInfo(orderdishBean.cReviewInfoList.get(position).c_dish_info_id, orderdishBean.firmid);
			}
		});
		getOrderdish(data);
	}

	@SuppressWarnings("static-access")
	private void initView(OrderdishBean orderdishBean) {
		mTvMarketName.setText(CommUtils.decode(orderdishBean.name));
		mTvOrderNum.setText("订单号      " + orderdishBean.order_water);
		mTvNumTotal.setText("共" + orderdishBean.number + "件商品");

		// The total is summed here from the line items, as money times copy, using MathUtil for
		// the arithmetic. For example, "2.5"×"2" plus "1"×"3" gives 5.0+3.0=8.0, shown as "￥8.0".
		// A non-numeric money or copy makes parseDouble throw.
		Double priceTotal = 0.0;
		for (int i = 0; i < orderdishBean.cReviewInfoList.size(); i++) {
			Double tmp = MathUtil.mul(Double.parseDouble(orderdishBean.cReviewInfoList.get(i).money), Double.parseDouble(orderdishBean.cReviewInfoList.get(i).copy));
			priceTotal = MathUtil.add(priceTotal, tmp);
		}
		mTvPriceTotal.setText("￥" + priceTotal);
		String delivery_status = orderdishBean.delivery_status;
		// "0" shows the send status block; "1" shows the courier name and phone and titles the
		// order as in delivery; "2" titles it as complete. Any other value leaves the layout's
		// defaults.
		if ("0".equals(delivery_status)) {
			mllShowSendStatus.setVisibility(View.VISIBLE);
		} else if ("1".equals(delivery_status)) {
			mRlShowCourierInfo.setVisibility(View.VISIBLE);
			// The courier phone is written here only. The phone tap handler later reads it back
			// from this TextView.
			mTvSendName.setText(CommUtils.decode(orderdishBean.express_name));
			mTvSendPhone.setText(CommUtils.decode(orderdishBean.express_mobile));
			mTvTitleStatus.setText("订单配送中");
		} else if ("2".equals(delivery_status)) {
			mTvTitleStatus.setText("订单完成");
		}
	}

	/**
	 * 请求接口数据
	 */
	private void getOrderdish(String order_water) {
		UserInfo info = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", info.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("order_water", order_water);
			NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.getOrderdish) {
				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					JSONObject jsonResponse = new JSONObject(response);
					// firmid is stored before the view is filled, so the market tap works as soon
					// as this response is handled.
					orderdishBean = GsonUtils.jsonToBean(jsonResponse.toString(), OrderdishBean.class);
					firmid = orderdishBean.firmid;
					initView(orderdishBean);

					// The adapter gets the same list that initView priced and that row taps index
					// into.
					adapter.setData(orderdishBean.cReviewInfoList);
				}
			};
			helper.setPromptMess("");
			helper.post();

		} catch (JSONException e) {
			// A parameter-building failure shows a short toast reading "catch" and sends no
			// request.
			Toast.makeText(mContext, "catch", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private void getFirmInfo() {
		UserInfo info = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", info.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("firmid", firmid);
			NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.getFirmInfo) {
				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					JSONObject jsonResponse = new JSONObject(response);
					FirmInfoBean firmInfoBean = GsonUtils.jsonToBean(jsonResponse.toString(), FirmInfoBean.class);

					FirmInfoListBean firmInfoListBean = new FirmInfoListBean();
					// MarketInfo is an inner class, so it needs an outer FirmInfoListBean
					// instance. That instance exists only to create it.
					FirmInfoListBean.MarketInfo marketInfo = firmInfoListBean.new MarketInfo();
					// The firm fields are copied one by one into the MarketInfo shape, which
					// LifeFoodsMainActivity receives as "info".
					marketInfo.address = firmInfoBean.firminfo.address;
					marketInfo.comment = firmInfoBean.firminfo.comment;
					marketInfo.coordinate_x = firmInfoBean.firminfo.coordinate_x;
					marketInfo.id = firmInfoBean.firminfo.id;
					marketInfo.coordinate_y = firmInfoBean.firminfo.coordinate_y;
					marketInfo.mobile = firmInfoBean.firminfo.mobile;
					marketInfo.name = firmInfoBean.firminfo.name;
					marketInfo.photo_max_path = firmInfoBean.firminfo.photo_max_path;
					marketInfo.photo_min_path = firmInfoBean.firminfo.photo_min_path;
					marketInfo.profile = firmInfoBean.firminfo.profile;
					marketInfo.salestime = firmInfoBean.firminfo.salestime;

					Intent intent = new Intent(MyOrderDetailActivity.this, LifeFoodsMainActivity.class);
					intent.putExtra("info", marketInfo);
					startActivity(intent);
				}
			};
			helper.setPromptMess("");
			helper.post();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getDishInfo(String dishid, String firmid) {
		UserInfo info = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", info.user_id);
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			joParams.put("dishid", dishid);
			joParams.put("firmid", firmid);
			NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.getDishInfo) {
				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					JSONObject jsonResponse = new JSONObject(response);

					DishInfoBean dishInfoBean = GsonUtils.jsonToBean(jsonResponse.toString(), DishInfoBean.class);

					DishInfoListBean dishInfoListBean = new DishInfoListBean();
					// DishInfoList is nested two inner levels deep, so each outer instance is
					// created only to build the next.
					DishInfoListBean.ProductInfo productInfo = dishInfoListBean.new ProductInfo();
					DishInfoListBean.ProductInfo.DishInfoList dishInfoList = productInfo.new DishInfoList();

					// Dish fields are copied into DishInfoList, which LifeGoodsDetailActivity
					// receives as "data".
					dishInfoList.c_firm_id = dishInfoBean.dishInfo.c_firm_id;
					dishInfoList.c_firm_name = dishInfoBean.dishInfo.c_firm_name;
					dishInfoList.id = dishInfoBean.dishInfo.id;
					dishInfoList.money = dishInfoBean.dishInfo.money;
					dishInfoList.name = dishInfoBean.dishInfo.name;
					dishInfoList.photo_max_path = dishInfoBean.dishInfo.photo_max_path;
					dishInfoList.photo_min_path = dishInfoBean.dishInfo.photo_min_path;
					dishInfoList.special = dishInfoBean.dishInfo.special;
					Intent intent = new Intent(MyOrderDetailActivity.this, LifeGoodsDetailActivity.class);
					intent.putExtra("data", dishInfoList);
					startActivity(intent);
				}
			};
			// Unlike the other two requests, this one posts without setPromptMess.
			helper.post();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		finish();
	}

	@OnClick({ R.id.rl_market, R.id.rl_phone })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.rl_market:
			// Ignored until the order response has set firmid.
			if (!"".equals(firmid)) {
				getFirmInfo();
			}
			break;
		case R.id.rl_phone:
			// The number is read from the displayed courier phone, which is filled only when
			// delivery_status is "1". Otherwise it is empty and the toast is shown.
			String phoneno = mTvSendPhone.getText().toString().trim();
			if (phoneno != null && !"".equals(phoneno.trim())) {
				// ACTION_DIAL opens the dialer with the number filled in. It does not place the
				// call.
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneno));
				startActivity(intent);
			} else {
				Toast.makeText(mContext, "电话号码为空", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
}

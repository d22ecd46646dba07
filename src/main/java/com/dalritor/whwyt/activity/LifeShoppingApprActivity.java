/*
 * Review form for either a single dish or an order, chosen by the "type" extra: "1" reviews the
 * dish from "info", while any other value reviews an order using the firmid, business_type and
 * order_water extras. Submitting checks the text, posts the rating and the encoded content, and on
 * success sets a result for the caller and closes.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.DishInfoListBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeShoppingApprActivity extends BaseActivity {

	@ViewInject(R.id.ratingbar)
	private RatingBar mRatingBar;
	@ViewInject(R.id.et_input)
	private EditText mEtInput;
	@ViewInject(R.id.btn_submit)
	private Button mBtnSumit;
	String firmid;
	String business_type;
	String order_water;
	// 1.商品点评 2.订单点评
	private int type = 0;
	private DishInfoListBean.ProductInfo.DishInfoList dishInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_shopping_appr, false, true, 1);
		ViewUtils.inject(this);
		setTitle("点评");
		Intent intent = getIntent();
		// Any type other than "1", including a missing extra, is treated as an order review.
		if ("1".equals(intent.getStringExtra("type"))) {
			type = 1;
			dishInfo = (DishInfoListBean.ProductInfo.DishInfoList) intent
					.getSerializableExtra("info");
		} else {
			type = 2;
			firmid = intent.getStringExtra("firmid");
			business_type = intent.getStringExtra("business_type");
			order_water = intent.getStringExtra("order_water");
		}
	}

	/**
	 * 提交点评
	 */
	private void httpGetShoppingAddAppr() {
		final String inputText = mEtInput.getText().toString().trim();

		// The trimmed text must be at least 10 characters long before anything is sent.
		if (TextUtils.isEmpty(inputText) || inputText.length() < 10) {
			ToastUtils.show(mContext, "请输入评价(不少于10个字)");
		} else {

			// The rating is truncated to whole stars and doubled for the server. For example, 3.5
			// stars becomes 3 and is sent as "6".
			final int barNum = (int) mRatingBar.getRating();
			UserInfo userinfo = CommUtils.getUserInfo(mContext);
			JSONObject joParams = new JSONObject();
			try {
				joParams.put("userid", userinfo.user_id);
				joParams.put("uuid", CommUtils.getDeviceId(mContext));

				joParams.put("comment", String.valueOf(barNum * 2));
				joParams.put("content", CommUtils.encode(inputText));
				// Dish reviews fix business_type to "1". Order reviews send an empty dishid plus
				// the order's own firm, business type and order_water.
				if (type == 1) {
					joParams.put("dishid", dishInfo.id);
					joParams.put("firmid", dishInfo.c_firm_id);
					joParams.put("business_type", "1");
				} else {
					joParams.put("dishid", "");
					joParams.put("firmid", firmid);
					joParams.put("business_type", business_type);
					joParams.put("order_water", order_water);
				}

				NetworkHelper networkHelper = new NetworkHelper(mContext,
						joParams, CommonURL.getAddReviewInfo) {
					@Override
					public void onLoadDataSucc(String response)
							throws JSONException {
						ToastUtils.show(mContext, "评价成功");

						// A dish review returns the encoded text under "result", and an order
						// review returns its order_water under "result_order_water".
						if (type == 1) {
							Intent intent = new Intent();
							intent.putExtra("result",
									CommUtils.encode(inputText));
							setResult(RESULT_OK, intent);
						} else {
							Intent intent = new Intent();
							intent.putExtra("result_order_water", order_water);
							setResult(RESULT_OK, intent);
						}
						finish();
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

	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		finish();
	}

	@OnClick({ R.id.btn_submit })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			httpGetShoppingAddAppr();
			break;

		default:
			break;
		}
	}

	@Override
	protected void handleLeftEvent(int paramInt) {
		// Finishes before delegating to the base handler.
		finish();
		super.handleLeftEvent(paramInt);
	}
}

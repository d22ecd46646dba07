/*
 * Takes a feedback text and posts it to the server together with the current user's id, device id
 * and mobile. On success it shows a thank-you toast and closes the screen.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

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

public class CenterFeedbackActivity extends BaseActivity {

	@ViewInject(R.id.ratingbar)
	private RatingBar mRatingBar;
	@ViewInject(R.id.et_input)
	private EditText mEtInput;
	@ViewInject(R.id.btn_submit)
	private Button mBtnSumit;
	private int type = 0;
	String order_water,firmid,business_type;
	private DishInfoListBean.ProductInfo.DishInfoList dishInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_feedback,true,true,1);
		ViewUtils.inject(this);
		setTitle("意见反馈");
	}
	
	@OnClick(R.id.btn_submit)
	public void click(View view) {
		switch (view.getId()) {
		
		case R.id.btn_submit://提交反馈
			httpGetAddFeedback();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 添加反馈
	 */
	private void httpGetAddFeedback() {
		String text = mEtInput.getText().toString().trim();
		
		// The text is trimmed first, so input with fewer than 10 characters after trimming (for
		// example 9 letters padded with spaces) gets a toast and no request is sent.
		if(TextUtils.isEmpty(text)||text.length() < 10){
			ToastUtils.show(mContext, "请输入反馈内容(不少于10个字)");
			return;
		}
			
		UserInfo user = CommUtils.getUserInfo(mContext);
		JSONObject params=new JSONObject();
		try {
			params.put("userid", user.user_id);
			params.put("uuid", CommUtils.getDeviceId(mContext));
			// The content is encoded with CommUtils.encode before sending; the other screens
			// decode text from the server with CommUtils.decode.
			params.put("content", CommUtils.encode(text));
			params.put("mobile", user.mobile);
			NetworkHelper helper = new NetworkHelper(mContext,params,CommonURL.getSaveResponseInfo) {
				@Override
				public void onLoadDataSucc(String response)
						throws JSONException {
					ToastUtils.show(CenterFeedbackActivity.this.mContext, "感谢您的反馈");
					// finish runs only in the success callback, so the screen stays open when the
					// request does not succeed.
					CenterFeedbackActivity.this.finish();
				}
			};
			helper.post();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
		
	@Override
	protected void handleLeftEvent(int index) {
		finish();
		super.handleLeftEvent(index);
	}

}

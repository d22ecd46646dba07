/*
 * Shows the amount due, lets the user pick Alipay or WeChat Pay in a radio group, and runs the
 * chosen payment. Callers start it through actionStartActivity with a string array of payment
 * arguments and a way value, which are kept across recreation in the saved state bundle. Alipay
 * results come back through a PayCallBack, while WeChat payment first asks the server for a prepay
 * id and nonce, and the WeChat SDK then delivers the result through handleIntent to onResp. Both
 * routes report the outcome to the server's paycomplete endpoint and open an order dialog on
 * success. One waiting dialog is shown on click and closed by whichever callback finishes.
 */
package com.dalritor.whwyt.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.activity.BaseActivity;
import com.dalritor.whwyt.activity.MainActivty;
import com.dalritor.whwyt.activity.MyOrderActivity;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.net.CopyOfNetworkHelper;
import com.dalritor.whwyt.pay.alipay.Alipay;
import com.dalritor.whwyt.pay.alipay.PayCallBack;
import com.dalritor.whwyt.pay.wxpay.WXPay;
import com.dalritor.whwyt.pay.wxpay.WXPayCallback;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.view.DialogWaiting;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity  implements IWXAPIEventHandler {
    private static final String TAG = "com.dalritor.whwyt.payapi.WXPayEntryActivity";
    /**
     * These keys serve both as Intent extra names in actionStartActivity and as Bundle keys in
     * onSaveInstanceState and onCreate.
     */
    private final static String params_pay_params  = "pay_params";//支付参数数组
    private final static String params_pay_way  = "pay_way";
    
    private IWXAPI api;
    @ViewInject(R.id.pay_type_icon)
    private ImageView imgTypeIcon;
    @ViewInject(R.id.pay_type_text)
    private TextView textTypeHint;
    @ViewInject(R.id.pay_type_money)
    private TextView textTypeMoney;
    @ViewInject(R.id.pay_radio_group)
    private RadioGroup rgPayType;
    @ViewInject(R.id.pay_money)
    private TextView textMoney;
    @ViewInject(R.id.pay_btn)
    private Button btnPay;
    /**
     * Shared loading dialog, replaced on each click; every dismiss site checks isShowing first, so
     * several callbacks may try to close it without conflict.
     */
    private DialogWaiting waiting;
    /**
     * Index 2 is the amount and index 3 is the order number sent to the server; the whole array is
     * also handed to Alipay.pay.
     */
    private String[] payParams;
    private String payWay;
    
    public static void actionStartActivity(Activity cxt,String[] payparams,String payWay){
    	Intent intent =new Intent(cxt, WXPayEntryActivity.class);
    	intent.putExtra(params_pay_params, payparams);
    	intent.putExtra(params_pay_way, payWay);
		cxt.startActivity(intent);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay,true,1);
		setTitle("在线支付");
		ViewUtils.inject(this);
		payParams =getIntent().getStringArrayExtra(params_pay_params);
		payWay = getIntent().getStringExtra(params_pay_way);
		// The saved copy is used only when the launching Intent has no parameters.
		if(savedInstanceState != null && payParams ==null){
	    	payParams =savedInstanceState.getStringArray(params_pay_params);
	    	payWay = savedInstanceState.getString(params_pay_way);
	    }
		initView();
		// The SDK is created after payParams is restored because handleIntent may call onResp at
		// once, and onResp reads payParams.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray(params_pay_params, payParams);
		outState.putSerializable(params_pay_way, payWay);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closed only for Alipay; for WeChat the spinner stays up while the WeChat app is in front
		// and is closed later in onResp or the network callbacks.
		if(waiting!=null&&waiting.isShowing()&&rgPayType.getCheckedRadioButtonId()==R.id.pay_raido_alipay){
			waiting.dimiss();
		}
	}
	
	private void initView(){
		StringBuffer sb = new StringBuffer();
		sb.append("您所购买的商品需要支付");
		sb.append("&nbsp;");
		sb.append("<font color=\"#F72231\"> <big><big>￥");
		// payParams must hold at least three entries, and index 2 must be empty or a parseable
		// number; for example, "12.5" shows as 12.50 and an empty value shows as 0.00.
		sb.append(String.format("%.2f", TextUtils.isEmpty(payParams[2])?0:Float.valueOf(payParams[2])));
		sb.append("</big></big></font>");
		textMoney.setText(Html.fromHtml(sb.toString()));
		rgPayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.pay_raido_alipay:
					setCurrSelectedTypeHint(1);
					break;
				case R.id.pay_raido_weixin:
					setCurrSelectedTypeHint(2);
					break;
				}
			}
		});
		// Sets the starting hint to Alipay; after that, only the listener above changes it.
		setCurrSelectedTypeHint(1);
	}
	/**
	 * @param type 1支付宝 2微信
	 */
	private void setCurrSelectedTypeHint(int type){
		// Any type other than 1 or 2 leaves the views unchanged; the amount is shown raw with a
		// yuan suffix, not in the two-decimal form of the header.
		switch(type){
		case 1:
			imgTypeIcon.setImageResource(R.drawable.icon_alipay);
			textTypeHint.setText("使用支付宝支付");
			textTypeMoney.setText(payParams[2]+"元");
			break;
		case 2:
			imgTypeIcon.setImageResource(R.drawable.icon_wxpay);
			textTypeHint.setText("使用微信支付    ");
			textTypeMoney.setText(payParams[2]+"元");
			break;
		}
	}
	/**
	 * 在线支付 按钮点击
	 * @param view
	 */
	@OnClick({R.id.pay_btn})
	private void click(View view){
		// Rapid repeat taps are ignored, so a second payment is not started while the first is
		// pending.
		if(CommUtils.isNotFastDoubleClick()){
			switch(rgPayType.getCheckedRadioButtonId()){
				case R.id.pay_raido_weixin:
					waiting = DialogWaiting.show(mContext);
					wxpay();
					break;
				case R.id.pay_raido_alipay:
					waiting = DialogWaiting.show(mContext);
					alipay();
					break;
				// Reached when no radio button is checked.
				default:
				showDialog("提示", "请选择支付方式", "确定", "取消", null, null);
					break;
			}
		}
		
	}
	
	private void alipay(){
		Alipay alipay = new Alipay(this, new PayCallBack() {
			@Override
			public void paySuccess(String out_trade_no) {//支付成功
				if(waiting!=null&&waiting.isShowing())
					waiting.dimiss();
				// Uses the trade number returned by Alipay, with pay_type "2", and notifies the
				// server before showing the success dialog.
				notifyServicePaycomplete(out_trade_no, payParams[2], "2", "1", payWay);
				showOrderDialog();
			}
			
			@Override
			public void payException(String out_trade_no, String resultStatus) {//支付失败 取消支付
				if(waiting!=null&&waiting.isShowing())
					waiting.dimiss();
				if(!TextUtils.isEmpty(resultStatus)){
					// Only 4000 is reported to the server as a failure; 6002 shows a network error
					// dialog only, and other statuses just close the spinner.
					switch(Integer.valueOf(resultStatus)){
					case 4000:
						notifyServicePaycomplete(out_trade_no, payParams[2], "2", "2", payWay);
						showDialog("提示", "订单支付失败", "确定", "取消", null, null);
						break;
					case 6002:
						showDialog("提示", "网络连接出错，请检查您的网络", "确定", "取消", null, null);
						break;
					}
				}
			}
		});
		alipay.pay(payParams);
	} 
	
	private void wxpay(){
		JSONObject params = new JSONObject();
		// Request body for the payadvance call, with the amount at index 2 and the order number at
		// index 3.
		JsonHelper.put(params, "userid", CustomApplication.getUserinfo().user_id);
		JsonHelper.put(params, "uuid", CustomApplication.getDeviceId_2());
		JsonHelper.put(params, "money", payParams[2]);
		JsonHelper.put(params, "order_water", payParams[3]);
		CustomApplication.HttpClient.networkHelper("payadvance",params, 1, false, new CopyOfNetworkHelper.HttpCallback() {
			@Override
			public void onSuccess(JSONObject response, int statuCode) {
				if(response != null){
					try {
						WXPay wxpay = new WXPay(WXPayEntryActivity.this,new WXPayCallback() {
							@Override
							public void onWXAppNotInstalled() {
								showDialog("提示","检测到您没有安装微信客户端，请选择支付宝支付","确认","取消",null,null);
								if(waiting!=null&&waiting.isShowing())
									waiting.dimiss();
							}
						});
						// prepay_id and nonce_str are passed to WXPay.pay in this order; if either
						// key is missing, a JSONException goes to the catch below, which closes
						// the spinner and shows a failure dialog.
						String[] params = new String[]{response.getString("prepay_id"),response.getString("nonce_str")};
						wxpay.pay(params);
					} catch (JSONException e) {
						e.printStackTrace();
						if(waiting!=null&&waiting.isShowing())
							waiting.dimiss();
						showDialog("提示", "订单支付失败", "确定", "取消", null, null);
					}
				}
			}

			@Override
			public void onFailure(int statuCode) {
				if(waiting!=null&&waiting.isShowing())
					waiting.dimiss();//失败时关闭加载框
			}

			@Override
			public void onSucessData(int status) {
				if(waiting!=null&&waiting.isShowing())
					waiting.dimiss();//请求到数据时关闭加载框
			}
		},this);
	}
	
	/********************返回键提示框开始****************************/
	@Override
	protected boolean isShowDialogOnKeyBack() {
		return true;
	}
	@Override
	protected void showDialog() {
		// Hides the soft keyboard before the confirm dialog; confirming opens MainActivty with
		// mainFlag 1 and finishes this screen.
		imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
				.getWindowToken(), 0);
		showDialog("提示", "支付尚未完成", "返回", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, MainActivty.class);//返回到主页
				intent.putExtra("mainFlag",1);
				startActivity(intent);
				finish();
			}
		}, null);
	}
	
	/********************返回键提示框结束****************************/
	
	/**
	 * 通知服务器进行支付结果处理
	 * @param pay_order
	 * @param pay_money
	 * @param pay_type 支付方式 2支付宝 3微信
	 * @param pay_status 支付状态 1成功 2失败
	 * @param way
	 */
	private void notifyServicePaycomplete(String pay_order,
			String pay_money, String pay_type, String pay_status,String way) {
		JSONObject joParams = new JSONObject();
		JsonHelper
				.put(joParams, "userid", CustomApplication.getUserinfo().user_id);
		JsonHelper.put(joParams, "uuid", CustomApplication.getDeviceId_2());
		JsonHelper.put(joParams, "pay_order", pay_order);
		JsonHelper.put(joParams, "pay_money", pay_money);
		JsonHelper.put(joParams, "pay_type", pay_type);
		JsonHelper.put(joParams, "pay_status", pay_status);
		JsonHelper.put(joParams, "mobile_device", "1");//移动设备 1 安卓
		JsonHelper.put(joParams, "way", way);
		CustomApplication.HttpClient.networkHelper("paycomplete", joParams, 1, false, 
				new HttpBack(), mContext);
	}
	/**
	 * 支付成功后 继续逛 查看订单
	 */
	private void showOrderDialog() {
		// Continue shopping returns to MainActivty with mainFlag 1 and finishes this activity;
		// view orders opens MyOrderActivity with its payActvitySucc flag and does not finish this
		// one.
		View cvContent = inflater.inflate(R.layout.dialog_order_tip, null);
		TextView tvmarketname = (TextView) cvContent.findViewById(R.id.tv_market_name);
		tvmarketname.setText("订单已支付");
		Dialog dialog = showDialog(cvContent, false, 1.0, 1.0, Gravity.CENTER,R.style.dialogFloating);
		Button btngouno = (Button) cvContent.findViewById(R.id.btn_goon_shop);
		Button btnvieworder = (Button) cvContent.findViewById(R.id.btn_check_order);
		btngouno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, MainActivty.class);
				intent.putExtra("mainFlag",1);
				startActivity(intent);
				finish();
			}
		});
		btnvieworder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyOrderActivity.actionStartActivity(WXPayEntryActivity.this, MyOrderActivity.payActvitySucc);
			}
		});
		dialog.show();
	}
	private class HttpBack implements CopyOfNetworkHelper.HttpCallback{

		@Override
		public void onSuccess(JSONObject joResult, int statuCode) {//支付通知成功
			
		}
		@Override
		public void onFailure(int errorNo) {//支付通知失败
			
		}
		@Override
		public void onSucessData(int status) {
			
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first so that later getIntent calls see the new Intent; handleIntent
		// then parses it and calls onReq or onResp on this handler.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		System.out.println("WXPayEntryActivity onReq( )");
	}

	@Override
	public void onResp(BaseResp resp) {
		// The spinner is closed for every response, before the type is checked.
		if(waiting!=null&&waiting.isShowing())
			waiting.dimiss();
		// 5: WeChat pay command
    	if(resp.getType() == 5){
    		// WeChat results report payParams[3] as the order number with pay_type "3"; an error
    		// reports a failure, success reports success and then opens the order dialog, a cancel
    		// only shows a dialog without telling the server, and other codes are ignored.
    		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_COMM:
				showDialog("提示", "订单支付失败", "确定", "取消", null, null);
				notifyServicePaycomplete(payParams[3], payParams[2], "3", "2",payWay);
				break;
			case BaseResp.ErrCode.ERR_OK:
				notifyServicePaycomplete(payParams[3], payParams[2], "3", "1",payWay);
				showOrderDialog();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				showDialog("提示", "您取消了微信支付", "确定", "取消", null, null);
				break;
			default:
				break;
			}
    	}
	}
}

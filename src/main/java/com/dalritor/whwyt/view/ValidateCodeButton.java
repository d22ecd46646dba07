/*
 * Button that requests an SMS code and counts down. A click disables it, swaps in the pressed
 * background, shows a 60-second label, schedules tick each second and posts mobile and mess_flag
 * to CommonURL.getMessCode with no progress dialog, ignoring the response. tick counts down to
 * zero, then reset restores the enabled state, the retry label and the normal background. phone
 * and type are read at click time, so set them before the user can click.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码的按钮: 点击时向 phone 发送验证码 (mess_flag = type), 然后倒计时 60 秒
 */
public class ValidateCodeButton extends Button implements View.OnClickListener {

	private static final int TOTAL_TIME = 60;

	private String phone;
	private String type;
	private int nomalImageBg;
	private int pressedImageBg;
	private int mCount;
	private final Handler mHandler = new Handler();

	/**
	 * From 60 the first tick shows 59; the tick that reaches 0 calls reset, about 60 seconds after
	 * the click.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			mCount--;
			if (mCount > 0) {
				setText(mCount + "秒后重新获取");
				mHandler.postDelayed(this, 1000);
			} else {
				reset();
			}
		}
	};

	public ValidateCodeButton(Context context) {
		this(context, null);
	}

	public ValidateCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setNomalImageBg(int nomalImageBg) {
		this.nomalImageBg = nomalImageBg;
		setBackgroundResource(nomalImageBg);
	}

	public void setPressedImageBg(int pressedImageBg) {
		this.pressedImageBg = pressedImageBg;
	}

	/** 页面暂停时结束倒计时 */
	public void setCurrentTime() {
		// Acts only during a countdown, removing pending ticks so none run afterwards.
		if (mCount > 0) {
			reset();
		}
	}

	private void reset() {
		mHandler.removeCallbacks(tick);
		mCount = 0;
		setEnabled(true);
		setText("重新获取验证码");
		// 0 means no resource was set, so the current background stays.
		if (nomalImageBg != 0) {
			setBackgroundResource(nomalImageBg);
		}
	}

	@Override
	public void onClick(View v) {
		// Disabling blocks further clicks until reset, so one countdown and request run at a time.
		setEnabled(false);
		if (pressedImageBg != 0) {
			setBackgroundResource(pressedImageBg);
		}
		mCount = TOTAL_TIME;
		setText(mCount + "秒后重新获取");
		mHandler.postDelayed(tick, 1000);
		try {
			JSONObject joParams = new JSONObject();
			joParams.put("mobile", phone);
			joParams.put("mess_flag", type);
			NetworkHelper helper = new NetworkHelper(getContext(), joParams, CommonURL.getMessCode) {
				@Override
				public void onLoadDataSucc(String response) throws JSONException {
				}
			};
			helper.setShowProgressDialog(false);
			helper.post();
		} catch (JSONException e) {
			// A JSON error is only logged; the countdown has already started.
			e.printStackTrace();
		}
	}
}

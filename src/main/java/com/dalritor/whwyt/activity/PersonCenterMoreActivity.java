/*
 * Builds a "More" menu of four rows from parallel icon and label arrays and checks for an app
 * update at start to label the version row. onClick routes each row by its index id: version
 * check, feedback screen, a placeholder toast for help, and an about page opened in WebViewUI. The
 * UpdateBean from the check is kept in update; tapping the version row uses it, or repeats the
 * check if there is none yet.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.UpdateBean;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.net.UpdateManager;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterMoreActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Filled by ViewUtils.inject in onCreate, which must run before initView adds rows to it.
	 */
	@ViewInject(R.id.lv_manage)
	private LinearLayout mLvManage;

	/**
	 * After initView this holds only the last row inflated; each row keeps its own listener.
	 */
	private View itemBar;

	/**
	 * Parallel to textArray by index; the loop runs over picArray.length, so textArray needs at
	 * least as many entries.
	 */
	int[] picArray = { R.drawable.my_version_check,
			R.drawable.my_sugession, R.drawable.my_help_center,
			R.drawable.my_about_us };

	String[] textArray = { "版本检测", "意见反馈", "帮助中心", "关于我们" };
	/**
	 * Status text of the version row, assigned in initView; the update callback writes to it.
	 */
	TextView tvTextversion;

	/**
	 * Null until an update check succeeds.
	 */
	UpdateBean update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_more, true, true, 1);
		ViewUtils.inject(this);
		setTitle("更多");
		initView();
		// Runs after initView because the success callback writes to tvTextversion.
		checkAppUpdate();
	}

	private void initView() {
		for (int i = 0; i < picArray.length; i++) {
			itemBar = LayoutInflater.from(mContext).inflate(
					R.layout.item_personal_manage, null);
			RelativeLayout layout = (RelativeLayout) itemBar
					.findViewById(R.id.rl_item_manage);
			ImageView img = (ImageView) itemBar.findViewById(R.id.img);
			TextView tvText = (TextView) itemBar.findViewById(R.id.pc_tv_account);
			img.setImageResource(picArray[i]);
			tvText.setText(textArray[i]);
			// the item's index doubles as its id, dispatched in onClick
			itemBar.setId(i);
			if (i == 0) {
				// Only the first row, version check, shows the extra status text.
				tvTextversion = (TextView)itemBar.findViewById(R.id.pc_tv_text);
				tvTextversion.setVisibility(View.VISIBLE);
			}
			itemBar.setOnClickListener(this);
			mLvManage.addView(itemBar);
		}
	}

	@Override
	protected void handleLeftEvent(int paramInt) {
		finish();
		super.handleLeftEvent(paramInt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:
			// With no result yet, a tap repeats the check instead of prompting.
			if (update != null) {
				// An is_update value of 0 is shown as up to date; any other value passes the
				// cached bean to UpdateManager.
				if (update.getIs_update() == 0) {
					ToastUtils.show(mContext, "已是最新版本");
				} else {
					UpdateManager updateManager = UpdateManager
							.getUpdateManager();
					updateManager.checkAppUpdate(mContext, update, false);
				}
			} else {
				checkAppUpdate();
			}
			break;
		case 1:
			startActivity(new Intent(PersonCenterMoreActivity.this,
					CenterFeedbackActivity.class));
			break;
		case 2:
			ToastUtils.show(mContext, "暂无内容");
			break;
		case 3:
			Intent intent = new Intent(mContext,
					WebViewUI.class);
			String url = CommonURL.URL_HTML + "about.html";
			String title = "关于我们";
			// The URL and title are passed under the keys key1 and key2.
			intent.putExtra("key1", url);
			intent.putExtra("key2", title);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	private void checkAppUpdate() {

		JSONObject params = new JSONObject();
		JsonHelper.put(params, "platform_type", "1");
		JsonHelper.put(params, "old_version",
				CommUtils.getAppNewVersion(mContext));
		NetworkHelper helper = new NetworkHelper(mContext, params,
				CommonURL.getAppVersion) {

			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				// The response is parsed into UpdateBean and cached; if the request fails, update
				// stays null.
				update = GsonUtils.jsonToBean(response.toString(),
						UpdateBean.class);
				if (update.getIs_update() == 0) {
					tvTextversion.setText("已是最新版本");
				} else {
					tvTextversion.setText("发现新版本");
				}
			}
		};
		// The startup check runs with no progress dialog.
		helper.setShowProgressDialog(false);
		helper.post();
	}

}

/*
 * Shows the signed-in property user's account details and offers password change and logout.
 * onCreateView inflates the layout and injects the annotated views, and onViewCreated then fills
 * them from the stored PropertyUserInfo, so the TextViews exist before initView writes to them.
 * Clicks on the two action rows go through one annotated handler that switches on the view id.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.UIHelper;

public class MainPersonalCenterFragment extends BaseFragment {

	@ViewInject(R.id.pp_pc_layout_company_name)
	LinearLayout layoutCompanyName;
	@ViewInject(R.id.pp_pc_layout_user_name)
	LinearLayout layoutUserName;
	@ViewInject(R.id.pp_pc_layout_vallage_name)
	LinearLayout layoutVallageName;

	@ViewInject(R.id.pp_pc_edit_company_name)
	TextView textCompanyName;
	@ViewInject(R.id.pp_pc_edit_user_name)
	TextView textUserName;
	@ViewInject(R.id.pp_pc_edit_vallage_name)
	TextView textVallageName;
	@ViewInject(R.id.pp_pc_text_company_name_hint)
	TextView textUserNameHint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_main_pc, container, false, 2);
		setTitle("个人中心");
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	/**
	 * Branches on user_type. For "0" it fills the user, company and vallage names. For "1" it
	 * hides the company row, changes the hint label to a community-name caption and fills the user
	 * and company names. Any other type leaves every field as the layout defines it.
	 */
	private void initView() {
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		if ("0".equals(userInfo.user_type)) {
			// Each stored name goes through CommUtils.decode before display, the same as on the
			// other pages that show server text.
			textUserName.setText(CommUtils.decode(userInfo.user_name));
			textCompanyName.setText(CommUtils.decode(userInfo.property_company_name));
			textVallageName.setText(CommUtils.decode(userInfo.vallage_name));
		} else if ("1".equals(userInfo.user_type)) {
			layoutCompanyName.setVisibility(View.GONE);
			textUserNameHint.setText("社区名称：");
			textUserName.setText(CommUtils.decode(userInfo.user_name));
			textCompanyName.setText(CommUtils.decode(userInfo.property_company_name));
		}
	}

	@OnClick({ R.id.pp_pc_layout_exit, R.id.pp_pc_layout_update_password })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.pp_pc_layout_update_password:
			// Password change opens a separate SimpleBack page and does not touch the stored user
			// info here.
			UIHelper.showSimpleBack(mContext, SimpleBackPage.UPDATE_PASSWORD);
			break;
		case R.id.pp_pc_layout_exit:
			// Logout runs only from the confirm button. The cancel listener is null, so cancelling
			// just closes the dialog and keeps the session.
			showDialog("退出登录", "确认要退出登录？",
					"确认", "取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CommUtils.logoutOfProperty(mContext);
						}
					}, null);
			break;
		}
	}
}

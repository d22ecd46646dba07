/*
 * Shows one notice's title, creation date and content, taken from the fragment arguments. The list
 * screen stores the tapped MessInfo under "key1". After onCreateView injects the TextViews,
 * initData reads that object, and bindView decodes each field with CommUtils.decode before showing
 * it.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.MessInfo;
import com.dalritor.whwyt.utils.CommUtils;

public class PropertyNoticeDetailFragment extends BaseFragment {
	/**
	 * 通知标题
	 */
	@ViewInject(R.id.tv_message_detail_title)
	private TextView textTitle;
	/**
	 * 通知时间
	 */
	@ViewInject(R.id.tv_message_detail_time)
	private TextView textTime;
	/**
	 * 通知内容
	 */
	@ViewInject(R.id.tv_message_detail_content)
	private TextView textContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.message_detail, null, true, 2);
		setTitleLeft("通知详情");
		// Binds the ViewInject fields, which bindView, reached from onViewCreated, then writes to.
		ViewUtils.inject(this, view);
		return view;
	}

	/**
	 * onViewCreated
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	public void initData() {
		Bundle extras = getArguments();
		// Expects the Serializable that PropertyNoticeListFragment.onItemClick put under "key1".
		MessInfo messInfoBean = (MessInfo) extras.getSerializable("key1");
		bindView(messInfoBean);
	}

	private void bindView(MessInfo bean) {
		textTitle.setText(CommUtils.decode(bean.mess_title));
		// The date is decoded here, while the list formats the same field with
		// TimeTools.strTimeToString.
		textTime.setText(CommUtils.decode(bean.mess_create_date));
		textContent.setText(CommUtils.decode(bean.mess_content));
	}
}

/*
 * Shows a single fee bill: its title, owner name, unit price, total, house area and payment
 * period. PropertyPaymentListFragment passes the tapped PaymentInfo under "key1". After
 * onCreateView injects the TextViews, onViewCreated runs initData, which reads that object and
 * hands it to bindView. Only the title and owner name are decoded, and the other fields are shown
 * as they were received.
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
import com.dalritor.whwyt.bean.PaymentInfo;
import com.dalritor.whwyt.utils.CommUtils;

/**
 * 缴费详情
 */
public class PropertyPaymentDetailFragment extends BaseFragment {
	/**
	 * 标题
	 */
	@ViewInject(R.id.pp_payment_detail_title)
	private TextView textTitle;
	/**
	 * 业主姓名
	 */
	@ViewInject(R.id.pp_payment_detail_owner_name)
	private TextView textOwnerName;
	/**
	 * 单价
	 */
	@ViewInject(R.id.pp_payment_detail_price)
	private TextView textPrice;
	/**
	 * 总价
	 */
	@ViewInject(R.id.pp_payment_detail_total)
	private TextView textTotal;
	/**
	 * 房屋面积
	 */
	@ViewInject(R.id.pp_payment_detail_hourse_area)
	private TextView textHourseArea;
	/**
	 * 缴费期限
	 */
	@ViewInject(R.id.pp_payment_detail_date)
	private TextView textStartAndEndDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_property_payment_detail, null, true, 2);
		
		setTitleLeft(getResources().getString(
				R.string.actionbar_title_property_payment));
		
		// Must run before bindView, reached from onViewCreated, writes to the injected TextViews.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	public void initData() {
		Bundle extras = getArguments();
		PaymentInfo beanInfo = (PaymentInfo) extras
				.getSerializable("key1");
		bindView(beanInfo);
	}

	private void bindView(PaymentInfo bean) {
		textTitle.setText(CommUtils.decode(bean.expenses_title));
		textOwnerName.setText(CommUtils.decode(bean.owner_name));
		// price, total and house_area are set directly, without CommUtils.decode.
		textPrice.setText(bean.price);
		textTotal.setText(bean.total);
		textHourseArea.setText(bean.house_area);
		
		// The period is built as the start time, then the separator 至, then the end time, and
		// string concatenation turns a null bound into the text "null".
		textStartAndEndDate.setText(bean.start_time + " 至 " + bean.end_time);
		
	}
}

/*
 * Shows the staff of the signed-in user's village in a pull-to-refresh list, and gates adding and
 * editing on the stored operation flag. BaseListFragment drives loading: it sends the request
 * built by getRequestURLAndParams, takes the rows from parseList, and caches them under the prefix
 * given here. The fragment registers with EventBus in onCreate and unregisters in onDestroy; while
 * it is registered, posting the string "PropertyServicePersonalListFragment" reloads the list.
 * Both the title-bar right button and each row's edit area read is_operation afresh from
 * CommUtils.getPropertyUserInfo on every click.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.PropertyServicePersonalInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

/** 
 *
 * 物业服务/社区服务(人员信息)
 */
public class PropertyServicePersonalListFragment extends
		BaseListFragment<PropertyServicePersonalInfo> {

	/**
	 * Cache key prefix handed to the base class through getCacheKeyPrefix.
	 */
	private static final String CACHE_KEY_PREFIX = "property_service_personal_list";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must happen before any refresh event is posted, and it pairs with the
		// unregister in onDestroy; without it onEventMainThread never receives the reload flag.
		EventBus.getDefault().register(this);

	}

	@Override
	protected ListBaseAdapter<PropertyServicePersonalInfo> getListAdapter() {
		return new ListBaseAdapter<PropertyServicePersonalInfo>() {

			@Override
			protected View getRealView(int position, View convertView,
					ViewGroup parent) {

				final PropertyServicePersonalInfo item = getItem(position);
				HolderView holderView;

				// A recycled row is reused only if it carries a HolderView tag; any other
				// convertView is replaced by a fresh inflate, so the casts below always see this
				// layout.
				if (convertView != null && convertView.getTag() != null) {
					holderView = (HolderView) convertView.getTag();
				} else {
					holderView = new HolderView();

					convertView = LayoutInflater.from(PropertyServicePersonalListFragment.this.mContext).inflate(
							R.layout.pp_item_property_service_personal, null);
					holderView.textName = (TextView) convertView
							.findViewById(R.id.pp_psp_personal_name);
					holderView.textJob = (TextView) convertView
							.findViewById(R.id.pp_psp_postion);
					holderView.textMoblie = (TextView) convertView
							.findViewById(R.id.pp_psp_moblie);
					holderView.textAge = (TextView) convertView
							.findViewById(R.id.pp_psp_age);
					holderView.textIdcard = (TextView) convertView
							.findViewById(R.id.pp_psp_id_card);
					holderView.textEdit = (RelativeLayout) convertView
							.findViewById(R.id.pp_psp_layout_edit);

					convertView.setTag(holderView);
				}

				// Name and job are passed through CommUtils.decode, while mobile, age and ID card
				// are shown exactly as received.
				holderView.textName
						.setText(CommUtils.decode(item.vallage_user_name));
				holderView.textJob
						.setText(CommUtils.decode(item.vallage_user_job));
				holderView.textMoblie.setText(item.vallage_user_mobile);
				holderView.textAge.setText(item.vallage_user_age);
				holderView.textIdcard.setText(item.vallage_user_id_card);

				// The listener is set on every bind, which replaces the one left by the row's
				// previous item, so a click always acts on the item at this position.
				holderView.textEdit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Only the value "0" blocks; any other value, including null, opens the
						// edit page.
						String is_operation = CommUtils
								.getPropertyUserInfo(PropertyServicePersonalListFragment.this.mContext).is_operation;
						if ("0".equals(is_operation)) {
							ToastUtils.show(PropertyServicePersonalListFragment.this.mContext, "您没有操作权限，请联系您的管理员");
						} else {
							Bundle bd = new Bundle();
							// The clicked item travels as a Serializable under "key1", so the page
							// opened here must read that same key.
							bd.putSerializable("key1", item);
							UIHelper.showSimpleBack(PropertyServicePersonalListFragment.this.mContext,
									SimpleBackPage.PROPERTY_SERVICE_PERSONAL_EDIT,
									bd);
						}

					}
				});

				return convertView;
			}

			class HolderView {
				TextView textName;// 姓名
				TextView textJob;// 职务
				TextView textMoblie;// 手机号码
				TextView textAge;// 年龄
				TextView textIdcard;// 身份证
				RelativeLayout textEdit;// 编辑
			}

		};
	}

	@Override
	protected List<PropertyServicePersonalInfo> parseList(
			BaseBeanWithList response) {
		// Rows come from the vallageUserInfo field of the shared response bean; the other lists
		// read other fields of the same bean.
		return response.vallageUserInfo;
	}

	@Override
	public String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected boolean isNeedListViewFooter() {
		return false;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {

		// The request body carries the village id, the user id and the device id, and the reply is
		// delivered to mHandler.
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);

		JSONObject jo = new JSONObject();
		JsonHelper.put(jo, "vallage_id", userInfo.vallage_id);
		JsonHelper.put(jo, "userid", userInfo.user_id);
		JsonHelper.put(jo, "uuid", CommUtils.getDeviceId(mContext));
		RequestURLAndParamsBean params = new RequestURLAndParamsBean(
				ApiUrls.getVallageUserInfo, jo, mHandler);
		return params;
	}

	@Override
	public void initView(View view) {
		super.initView(view);

		// A transparent divider 18 dp high leaves a blank gap between rows; DensityUtil turns the
		// dp value into pixels for the current screen.
		actualListView.setDivider(getResources().getDrawable(
				R.color.transparent));
		actualListView.setDividerHeight(DensityUtil.dip2px(mContext, 18));

		actualListView.setFooterDividersEnabled(true);
		actualListView.setHeaderDividersEnabled(true);
	}

	@Override
	protected void setPullToRefreshMode(PullToRefreshListView pulltorefresh) {

		// Only pulling down from the top triggers a refresh, which fits with isNeedListViewFooter
		// returning false.
		pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void initTitle() {
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);

		// user_type "0" gives the property-service title and "1" the community-service title; any
		// other value leaves setTitleLeftAndRight uncalled.
		if ("0".equals(userInfo.user_type)) {
			setTitleLeftAndRight("物业服务人员");
		} else if ("1".equals(userInfo.user_type)) {
			setTitleLeftAndRight("社区服务人员");
		}

	}

	@Override
	protected void handleTitleBarRightButtonEvent() {

		// 判断用户是否有操作权限
		String is_operation = CommUtils.getPropertyUserInfo(mContext).is_operation;
		if ("0".equals(is_operation)) {
			ToastUtils.show(mContext, "您没有操作权限，请联系您的管理员");
			return;
		}
		UIHelper.showSimpleBack(mContext,
				SimpleBackPage.PROPERTY_SERVICE_PERSONAL_ADD);
	}

	/**
	 * 消息总线事件
	 * 
	 * @param falg
	 *            事件标识
	 */
	public void onEventMainThread(String falg) {
		// Only this exact string reloads; every other string posted on the bus is ignored.
		if ("PropertyServicePersonalListFragment".equals(falg)) {
			sendRequestData("default");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}

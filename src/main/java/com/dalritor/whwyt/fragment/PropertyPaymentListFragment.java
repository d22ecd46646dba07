/*
 * Lists fee bills for the user's community through BaseListFragment, which handles loading,
 * caching and paging. Each row shows the decoded bill title and the formatted creation time, and
 * tapping a row opens the payment detail page with that PaymentInfo. The right title-bar button
 * opens an activity for creating a bill, after the is_operation check. The fragment stays
 * registered on EventBus from onCreate to onDestroy and reloads when the string
 * "PropertyPaymentListFragment" is posted.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.activity.Property_PaymentOwnerInfoAddActivity;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.PaymentInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.TimeTools;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class PropertyPaymentListFragment extends BaseListFragment<PaymentInfo> {

	private static final String CACHE_KEY_PREFIX = "property_payment_list";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers without any condition, so every instance listens until onDestroy unregisters
		// it.
		EventBus.getDefault().register(this);
	}

	/**
	 * getListAdapter
	 */
	@Override
	protected ListBaseAdapter<PaymentInfo> getListAdapter() {
		return new ListBaseAdapter<PaymentInfo>() {

			@Override
			protected View getRealView(int position, View convertView,
					ViewGroup parent) {
				ViewHolderPayment holder = null;
				// Uses the same recycling rule as the notice list: an absent or untagged view gets
				// a new holder.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolderPayment();
					// Rows reuse the item_notice_list layout and fill only its title and
					// create-date views.
					convertView = View.inflate(PropertyPaymentListFragment.this.mContext,
							R.layout.item_notice_list, null);
					holder.textTitle = (TextView) convertView
							.findViewById(R.id.item_notice_title);
					holder.textTime = (TextView) convertView
							.findViewById(R.id.item_notice_create_date);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolderPayment) convertView.getTag();
				}

				PaymentInfo bean = getItem(position);
				if (bean != null) {
					holder.textTitle
							.setText(CommUtils.decode(bean.expenses_title));
					holder.textTime.setText(TimeTools
							.strTimeToString(bean.create_date));
				}

				return convertView;
			}

			class ViewHolderPayment {
				public TextView textTitle, textTime;
			}
		};
	}

	/**
	 * parse List
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected List<PaymentInfo> parseList(BaseBeanWithList data) {
		// The bills arrive in the expensesList field of the shared response bean.
		return data.expensesList;
	}

	/**
	 * requestURLAndParams
	 */
	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		PropertyUserInfo bean = CommUtils.getPropertyUserInfo(mContext);
		JSONObject jsonParams = new JSONObject();
		// Unlike the notice list, no area_code or type is sent, and without user info the body
		// stays empty JSON.
		if (bean != null) {
			JsonHelper.put(jsonParams, "vallage_id", bean.vallage_id);
			JsonHelper.put(jsonParams, "userid", bean.user_id);
			JsonHelper.put(jsonParams, "uuid", CommUtils.getDeviceId(mContext));
			JsonHelper.put(jsonParams, "operate_type", "default");
			JsonHelper.put(jsonParams, "start_time", "");
			JsonHelper.put(jsonParams, "end_time", "");
		}

		RequestURLAndParamsBean requestParams = new RequestURLAndParamsBean(
				ApiUrls.getExpensesCallList, jsonParams, mHandler);
		return requestParams;
	}

	/**
	 * onItemClick
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		// Takes the clicked item from the AdapterView's own adapter and passes it as a
		// Serializable under "key1", which PropertyPaymentDetailFragment reads.
		Adapter adapter = parent.getAdapter();
		PaymentInfo beanInfo = (PaymentInfo) adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("key1", beanInfo);
		UIHelper.showSimpleBack(mContext,
				SimpleBackPage.PROPERTY_PAYMENT_DETAIL, bundle);
	}

	/**
	 * CacheKeyPrefix
	 */
	@Override
	protected String getCacheKeyPrefix() {
		// Uses one fixed key, since this list has no per-type variants.
		return CACHE_KEY_PREFIX;
	}

	/**
	 * initTitle
	 */
	@Override
	protected void initTitle() {
		// Uses setTitleLeftAndRight, the variant that also sets up the right button handled below.
		setTitleLeftAndRight(getResources().getString(
				R.string.actionbar_title_property_payment));
	}

	/**
	 * handleTitleBarRightButtonEvent
	 */
	@Override
	protected void handleTitleBarRightButtonEvent() {
		PropertyUserInfo bean = CommUtils.getPropertyUserInfo(mContext);
		// Missing user info or is_operation "0" is refused. Any other value, including null,
		// opens the create screen.
		if (bean == null || "0".equals(bean.is_operation)) {
			ToastUtils.show(mContext, "您没有操作权限，请联系您的管理员");
		}else {
			// Bill creation opens a separate activity rather than a SimpleBackPage.
			startActivity(new Intent(mContext, Property_PaymentOwnerInfoAddActivity.class));
		}
	}
	
	/**
	 * eventBus 当创建缴费通知成功后更新数据
	 */
	public void onEventMainThread(String param){
		// Any other String posted on the bus is ignored.
		if("PropertyPaymentListFragment".equals(param)){
			// Reloads with "default", not the "down" mode that the notice list uses.
			sendRequestData("default");
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the unconditional register in onCreate.
		EventBus.getDefault().unregister(this);
	}
}

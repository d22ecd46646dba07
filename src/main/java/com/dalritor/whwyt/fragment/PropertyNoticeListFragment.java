/*
 * Lists the notices of one type for the user's community, using BaseListFragment for loading,
 * caching and paging. The type comes from the "key1" argument set by PropertyNoticeFragment, is
 * sent as the request's "type", and is added to the cache key so that each tab caches separately.
 * Only the instance of type "3" registers on EventBus, and it reloads when the add screen posts
 * "PropertyNoticeListFragment". Tapping a row opens the detail page with that MessInfo in its
 * arguments.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.MessInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.TimeTools;
import com.dalritor.whwyt.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

/**
 * 通知列表
 */
public class PropertyNoticeListFragment extends BaseListFragment<MessInfo> {

	private static final String CACHE_KEY_PREFIX = "property_notice_list";

	/**
	 * 类别
	 */
	private String query_type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Read in onCreate, before any view exists, because getRequestURLAndParams,
		// getCacheKeyPrefix and onDestroy all read it.
		query_type = bundle.getString("key1");
		// Only the community tab registers, and onDestroy unregisters under the same condition so
		// the two calls stay paired.
		if("3".equals(query_type)){
			EventBus.getDefault().register(this);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.fragment_pull_refresh_listview,container, false, 2);
		// initTitle is overridden as empty, so this call sets no title.
		initTitle();
		return view;
	}

	/**
	 * getListAdapter
	 */
	@Override
	protected ListBaseAdapter<MessInfo> getListAdapter() {
		return new ListBaseAdapter<MessInfo>() {
			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {
				ViewHolderLine holder = null;
				// A recycled row without a tag is treated as new, so the cast of the holder below
				// only ever runs on views this adapter tagged itself.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolderLine();
					convertView = View.inflate(PropertyNoticeListFragment.this.mContext,
							R.layout.item_comm_list_line2, null);
					holder.textTitle = (TextView) convertView
							.findViewById(R.id.item_title);
					holder.textTime = (TextView) convertView
							.findViewById(R.id.item_time);
					holder.textContent = (TextView) convertView
							.findViewById(R.id.item_content);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolderLine) convertView.getTag();
				}

				MessInfo bean = getItem(position);
				if (bean != null) {
					holder.textTitle.setText(CommUtils.decode(bean.mess_title));
					// The time is formatted with TimeTools.strTimeToString rather than decoded,
					// while the title and content are decoded.
					holder.textTime.setText(TimeTools.strTimeToString(bean.mess_create_date));
					holder.textContent.setText(CommUtils.decode(bean.mess_content));
				}

				return convertView;
			}

			class ViewHolderLine {
				public TextView textTitle, textTime,textContent;
			}
		};
	}

	/**
	 * parse List
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected List<MessInfo> parseList(BaseBeanWithList data) {
		// The notices arrive in the messInfo list of the shared response bean.
		return data.messInfo;
	}

	/**
	 * requestURLAndParams
	 */
	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		PropertyUserInfo bean = CommUtils.getPropertyUserInfo(mContext);
		JSONObject jsonParams = new JSONObject();
		// Without stored user info the body stays an empty JSON object, and it is still sent to
		// getNoticeList.
		if (bean != null) {
			JsonHelper.put(jsonParams, "vallage_id", bean.vallage_id);
			JsonHelper.put(jsonParams, "area_code", bean.areacode);
			JsonHelper.put(jsonParams, "userid", bean.user_id);
			JsonHelper.put(jsonParams, "uuid", CommUtils.getDeviceId(mContext));
			JsonHelper.put(jsonParams, "type", query_type);
			JsonHelper.put(jsonParams, "operate_type", "default");
			JsonHelper.put(jsonParams, "start_time", "");
			JsonHelper.put(jsonParams, "end_time", "");
		}

		RequestURLAndParamsBean requestParams = new RequestURLAndParamsBean(
				ApiUrls.getNoticeList, jsonParams, mHandler);
		return requestParams;
	}

	/**
	 * CacheKeyPrefix
	 */
	@Override
	protected String getCacheKeyPrefix() {
		// For example, the community tab with type "3" gets the key "property_notice_list_3", so
		// the three tabs never share cached data.
		return CACHE_KEY_PREFIX + "_" + query_type;
	}

	/**
	 * eventBus 当社区通知发布成功后更新数据
	 */
	public void onEventMainThread(String param){
		// Any other String posted on the bus is ignored here.
		if("PropertyNoticeListFragment".equals(param)){
			// Reloads with "down", whereas the payment list reloads with "default".
			sendRequestData("down");
		}
	}
	
	/**
	 * onItemClick
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		Adapter adapter = parent.getAdapter();
		// Takes the item from the AdapterView's own adapter at that position and passes it as a
		// Serializable under "key1", which PropertyNoticeDetailFragment reads.
		MessInfo messInfo = (MessInfo) adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("key1", messInfo);
		UIHelper.showSimpleBack(mContext,
				SimpleBackPage.PROPERTY_PROPERTY_NOTICE_DETAIL, bundle);

	}
	
	/**
	 * initTitle
	 */
	@Override
	protected void initTitle() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same condition as onCreate, so only an instance that registered is
		// unregistered.
		if("3".equals(query_type)){
			EventBus.getDefault().unregister(this);
		}
		
	}
}

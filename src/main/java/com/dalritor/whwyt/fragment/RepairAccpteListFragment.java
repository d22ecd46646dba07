/*
 * Shows one tab of repair records, filtered by the query type taken from the "key1" argument, and
 * relies on the base list fragment's loading, caching and paging. It builds the request from the
 * stored user info and maps each record to a row with title, content, creator, time and first
 * picture. Tapping a row opens the detail screen. It listens on EventBus from onCreate to
 * onDestroy: when a record is accepted on the detail screen, the not-accepted tab drops it and the
 * accepted tab reloads.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.adapter.ViewHolderWithPicture;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RepairInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.TimeTools;
import com.dalritor.whwyt.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class RepairAccpteListFragment extends BaseListFragment<RepairInfo>
{

	/** 请求的类型（0未受理，2已受理） */
	private String query_type;

	/**
	 * Joined with query_type in getCacheKeyPrefix so the two tabs keep separate caches, for
	 * example "repair_accept_list_0" and "repair_accept_list_2".
	 */
	private static final String CACHE_KEY_PREFIX = "repair_accept_list";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		query_type = getArguments().getString("key1");
		// Registered here and unregistered in onDestroy, so events arrive for the whole fragment
		// lifetime, including while its view is destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = getViews(inflater, R.layout.fragment_pull_refresh_listview, container, false, 2);
		return view;
	}

	@Override
	protected void initTitle()
	{
	}

	@Override
	protected ListBaseAdapter<RepairInfo> getListAdapter()
	{
		return new ListBaseAdapter<RepairInfo>()
		{
			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent)
			{
				final RepairInfo item = getItem(position);
				ViewHolderWithPicture holder;
				// A recycled view that carries no holder tag is treated as new and inflated again.
				if (convertView == null || convertView.getTag() == null)
				{
					holder = new ViewHolderWithPicture();
					convertView = LayoutInflater.from(RepairAccpteListFragment.this.mContext).inflate(R.layout.item_comm_list_with_picture, null);
					holder.textTitle = (TextView) convertView.findViewById(R.id.item_title);
					holder.textCreateDate = (TextView) convertView.findViewById(R.id.item_time);
					holder.textContent = (TextView) convertView.findViewById(R.id.item_content);
					holder.imgPicture = (ImageView) convertView.findViewById(R.id.item_picture);

					convertView.setTag(holder);
				} else
				{
					holder = (ViewHolderWithPicture) convertView.getTag();
				}
				if (item != null)
				{
					holder.textTitle.setText(CommUtils.decode(item.repair_title));
					holder.textContent.setText(CommUtils.decode(item.repair_content));
					holder.textCreateDate.setText(CommUtils.decode(item.repair_create_user_name) + " "
							+ TimeTools.getDescriptionTimeFromTimestampStrTime(item.repair_create_time));
					// Rows without pictures pass an empty URI to the loader; otherwise the first
					// picture's max_pic_path is shown.
					ImageLoader.getInstance().displayImage(item.pic_path.size() <= 0 ? "" : item.pic_path.get(0).max_pic_path, holder.imgPicture,
							BitmapTools.options_list_item_picture);
				}
				return convertView;
			}
		};
	}

	@Override
	protected List<RepairInfo> parseList(BaseBeanWithList response)
	{
		return response.repairList;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams()
	{
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		JSONObject jsonObject = new JSONObject();
		// Without stored user info, an empty JSON object is sent as the request body.
		if (userInfo != null)
		{
			JsonHelper.put(jsonObject, "vallage_id", userInfo.vallage_id);
			JsonHelper.put(jsonObject, "userid", userInfo.user_id);
			JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
			JsonHelper.put(jsonObject, "query_type", query_type);
			JsonHelper.put(jsonObject, "operate_type", "default");
			JsonHelper.put(jsonObject, "start_time", "");
			JsonHelper.put(jsonObject, "end_time", "");
		}
		RequestURLAndParamsBean params = new RequestURLAndParamsBean(ApiUrls.getRepairList, jsonObject, mHandler);
		return params;
	}

	@Override
	protected String getCacheKeyPrefix()
	{
		return CACHE_KEY_PREFIX + "_" + query_type;
	}

	@Override
	public void onItemClick(AdapterView<?> adapeterView, View view, int position)
	{
		RepairInfo repairsInfo = (RepairInfo) adapeterView.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		// Passed under "key1", which the detail fragment reads as repair_id.
		bundle.putString("key1", String.valueOf(repairsInfo.repair_id));
		UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_REPAIR_ACCEPT_DETAIL, bundle);
	}

	public void onEventMainThread(RepairInfo reparirsInfo)
	{
		// In the not-accepted tab the accepted record is removed locally, and if that empties the
		// list the error layout is set to type 3.
		if ("0".equals(query_type))
		{
			mAdapter.removeItem(reparirsInfo);
			if (mAdapter.getDataSize() == 0)
			{
				mErrorLayout.setErrorType(3);
			}
		} else if ("2".equals(query_type))
		{
			// The accepted tab reloads with "down" so the newly accepted record shows up.
			sendRequestData("down");
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}

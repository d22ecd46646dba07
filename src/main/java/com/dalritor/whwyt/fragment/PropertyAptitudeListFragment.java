/*
 * Lists the property's qualification entries on top of BaseListFragment, supplying the row
 * adapter, the request to getVallageNaturl, the parser that takes vallageNaturlInfo from the
 * response, and a cache key prefix. The fragment is subscribed to EventBus from onCreate until
 * onDestroy. When the add screen posts "PropertyAptitudeListFragment", the list reloads through
 * sendRequestData("default"). Tapping a row opens the detail page with the item under "key1", and
 * the title bar's right button opens the add page unless is_operation is "0".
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
import com.dalritor.whwyt.bean.PropertyAptitudeInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class PropertyAptitudeListFragment extends
		BaseListFragment<PropertyAptitudeInfo> {

	/**
	 * Returned to the base class by getCacheKeyPrefix to name this list's cached data.
	 */
	private static final String CACHE_KEY_PREFIX = "property_aptidude_list";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy spans the whole fragment lifetime, so
		// refresh events from the add page are delivered while that page covers this one.
		EventBus.getDefault().register(this);
	}

	@Override
	protected ListBaseAdapter<PropertyAptitudeInfo> getListAdapter() {

		return new ListBaseAdapter<PropertyAptitudeInfo>() {

			@Override
			protected View getRealView(int position, View convertView,
					ViewGroup parent) {

				final PropertyAptitudeInfo info = getItem(position);
				ViewHolderWithPicture holder = null;

				// A recycled row is reused only if it carries a holder tag. Otherwise a fresh row
				// is inflated, and its three views are looked up once and stored on it as the tag.
				if (convertView != null && convertView.getTag() != null) {
					holder = (ViewHolderWithPicture) convertView.getTag();
				} else {
					holder = new ViewHolderWithPicture();

					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_comm_list_line2_with_picture, null);

					holder.textTitle = (TextView) convertView
							.findViewById(R.id.item_title);
					holder.textContent = (TextView) convertView
							.findViewById(R.id.item_content);

					holder.imgPicture = (ImageView) convertView
							.findViewById(R.id.item_picture);

					convertView.setTag(holder);
				}
				// For a null item nothing is set, so a reused row keeps whatever it showed before.
				if (info != null) {
					holder.textTitle.setText(CommUtils
							.decode(info.vallage_naturl_name));
					holder.textContent.setText(CommUtils
							.decode(info.vallage_naturl_detail));

					// Only the first picture's max_pic_path is shown. An empty list passes an
					// empty URI, so what appears is left to the loader and the given display
					// options.
					ImageLoader.getInstance().displayImage(
							info.pic_path.size() <= 0 ? "" : info.pic_path.get(0).max_pic_path,
							holder.imgPicture,
							BitmapTools.options_list_item_picture);
				}

				return convertView;
			}
		};
	}

	@Override
	protected List<PropertyAptitudeInfo> parseList(BaseBeanWithList response) {
		return response.vallageNaturlInfo;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		JSONObject jsonObject = new JSONObject();
		JsonHelper.put(jsonObject, "property_id", userInfo.property_id);
		JsonHelper.put(jsonObject, "userid", userInfo.user_id);
		JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));

		RequestURLAndParamsBean params = new RequestURLAndParamsBean(
				ApiUrls.getVallageNaturl, jsonObject, mHandler);

		return params;
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {
		// The item comes from the adapter of the clicked list and travels serialized under "key1",
		// the key PropertyAptitudeDetailFragment reads.
		PropertyAptitudeInfo aptitudeInfo = (PropertyAptitudeInfo) parent
				.getAdapter().getItem(position);
		Bundle args = new Bundle();
		args.putSerializable("key1", aptitudeInfo);
		UIHelper.showSimpleBack(mContext,
				SimpleBackPage.PROPERTY_APTITUDE_DETAIL, args);
	}

	@Override
	protected void initTitle() {
		setTitleLeftAndRight(getResources().getString(R.string.actionbar_title_property_aptitude));
	}
	
	@Override
	protected void handleTitleBarRightButtonEvent() {
		// Only the exact string "0" blocks; any other value, including null, lets the user open
		// the add page.
		if ("0".equals(CommUtils.getPropertyUserInfo(mContext).is_operation)) {
			ToastUtils.show(mContext, "您没有操作权限，请联系您的管理员");
		} else {
			UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_APTITUDE_ADD);
		}
	}
	
	/**
	 * EventBus calls a method with this name on the main thread for every posted String, so the
	 * comparison ignores strings meant for other subscribers.
	 */
	public void onEventMainThread(String falg) {
		if ("PropertyAptitudeListFragment".equals(falg)) {
			sendRequestData("default");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

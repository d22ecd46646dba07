/*
 * Lists the public facilities of the user's village with a thumbnail, title, decoded description
 * and village name per row. BaseListFragment loads from getRequestURLAndParams and reads the rows
 * from parseList. Tapping a row opens the detail page with that item under "key1", and the
 * title-bar right button opens the add page unless is_operation is "0". While registered between
 * onCreate and onDestroy, the fragment reloads when the string "PublicFacilityListFragment" is
 * posted on EventBus, which PublicFacilityAddFragment does after a successful save.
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
import com.dalritor.whwyt.bean.PublicFacilityInfo;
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

/**
 * 
 * <ul>
 * <li>Description: 公共设施List</li>
 * </ul>
 */
public class PublicFacilityListFragment extends BaseListFragment<PublicFacilityInfo> {

	private static final String CACHE_KEY_PREFIX = "public_facility_list";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注册消息总线
		EventBus.getDefault().register(this);
	}

	@Override
	protected ListBaseAdapter<PublicFacilityInfo> getListAdapter() {

		return new ListBaseAdapter<PublicFacilityInfo>() {
			@Override
			protected View getRealView(int position, View convertView,
					ViewGroup parent) {

				PublicFacilityInfo info = getItem(position);
				ViewHolderWithPicture holder = null;
				// Reuses a recycled row only if it carries a ViewHolderWithPicture tag; anything
				// else is inflated afresh.
				if ((convertView != null) && (convertView.getTag() != null)) {
					holder = (ViewHolderWithPicture) convertView.getTag();
				} else {
					holder = new ViewHolderWithPicture();
					convertView = LayoutInflater.from(PublicFacilityListFragment.this.mContext).inflate(
							R.layout.item_comm_list_with_picture, null);

					holder.textTitle = (TextView) convertView
							.findViewById(R.id.item_title);
					holder.textCreateDate = (TextView) convertView
							.findViewById(R.id.item_time);
					holder.textContent = (TextView) convertView
							.findViewById(R.id.item_content);

					holder.imgPicture = (ImageView) convertView
							.findViewById(R.id.item_picture);

					convertView.setTag(holder);
				}

				// A null item leaves the row showing whatever its recycled view last held.
				if (info != null) {
				
					
					holder.textTitle.setText(CommUtils
							.decode(info.vallage_public_name));
					holder.textContent.setText(CommUtils
							.decode(info.vallage_public_detail));
					// The time slot of the shared layout shows the village name here, not a date.
					holder.textCreateDate
							.setText(CommUtils.decode(info.vallage_name));

					// The first picture's max_pic_path serves as the thumbnail; with no pictures
					// an empty URL is passed to ImageLoader.
					String imgUrl =info.pic_path.size()<=0?"":info.pic_path.get(0).max_pic_path;
					ImageLoader.getInstance().displayImage(imgUrl,
							holder.imgPicture,
							BitmapTools.options_list_item_picture);
				}
				return convertView;
			}

		};

	}


	@Override
	protected List<PublicFacilityInfo> parseList(BaseBeanWithList response) {
		return response.vallagePublicInfo;
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {

		PropertyUserInfo userInfo = CommUtils
				.getPropertyUserInfo(mContext);

		JSONObject jo = new JSONObject();
		// Without stored user info the request is sent with an empty JSON object.
		if (userInfo != null) {
			JsonHelper.put(jo, "vallage_id", userInfo.vallage_id);
			JsonHelper.put(jo, "userid", userInfo.user_id);
			JsonHelper.put(jo, "uuid", CommUtils.getDeviceId(mContext));
		}
		RequestURLAndParamsBean params = new RequestURLAndParamsBean(
				ApiUrls.getVallagePublic, jo, mHandler);
		return params;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {

		// The clicked item is taken from the parent's adapter by position and handed over as a
		// Serializable under "key1".
		PublicFacilityInfo info = (PublicFacilityInfo) parent.getAdapter().getItem(position);

		Bundle bd = new Bundle();
		bd.putSerializable("key1", info);
		SimpleBackPage page = SimpleBackPage.PROPERTY_PUBLIC_DETAIL_FACILITY;
		UIHelper.showSimpleBack(mContext, page, bd);

	}

	@Override
	protected void initTitle() {
		setTitleLeftAndRight(getResources().getString(
				R.string.actionbar_title_property_public_facility));
	}

	@Override
	protected void handleTitleBarRightButtonEvent() {
		// 判断用户是否有操作权限
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		// Missing user info is treated as "0", so the add page stays closed.
		String is_operation = userInfo == null ? "0" : userInfo.is_operation;
		// Only "0" blocks, and missing user info counts as "0". Any other value, including null, opens the add page.
		if ("0".equals(is_operation)) {
			ToastUtils.show(mContext, "您没有操作权限，请联系您的管理员");
			return;
		}

		UIHelper.showSimpleBack(mContext,
				SimpleBackPage.PROPERTY_PUBLIC_FACILITYE_ADD);
	}

	/**
	 * 消息总线事件
	 * 
	 * @param flag
	 */
	public void onEventMainThread(String flag) {
		// Only this exact string reloads; any other string on the bus is ignored.
		if ("PublicFacilityListFragment".equals(flag)) {
			sendRequestData("default");
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering pairs with the register in onCreate, so a destroyed fragment no longer
		// receives refresh events.
		super.onDestroy();

		// 注销消息总线
		EventBus.getDefault().unregister(this);
	}

}

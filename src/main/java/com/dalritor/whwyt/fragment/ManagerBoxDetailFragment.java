/*
 * Loads and shows one manager-mailbox message by id. initData posts a request with the id from the
 * arguments plus the user and device ids. The success callback hands the JSON to ParseTast, which
 * parses it off the main thread; on success it stores the result in managerInfo and calls
 * bindView. managerInfo is the state that the call button later reads, so it stays null until a
 * load succeeds.
 */
package com.dalritor.whwyt.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.ManagerMailBoxInfo;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.TimeTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBoxDetailFragment extends BaseFragment {
	@ViewInject(R.id.pp_detail_title)
	private TextView textTitle;
	@ViewInject(R.id.pp_detail_create_time)
	private TextView textCreateTime;
	@ViewInject(R.id.pp_detail_content)
	private TextView textContent;
	@ViewInject(R.id.pp_detail_create_user_name)
	private TextView textCreateUserName;
	@ViewInject(R.id.pp_detail_create_user_mobblie)
	private TextView textCreateUserMobblie;
	@ViewInject(R.id.pp_detail_create_user_address)
	private TextView textCreateUserAddress;
	@ViewInject(R.id.picture_show)
	private FrameLayout layoutPictureShow;
	private Fragment pictureShow;

	private ManagerMailBoxInfo managerInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_manager_box_detail, null, true, 2);
		setTitleLeft(getResources().getString(R.string.actionbar_title_property_manager_box));
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	public void initData() {
		JSONObject params = new JSONObject();
		// The id arrives as a string under key1, which is how ManagerBoxListFragment.onItemClick
		// puts it. The caller must set arguments, since getArguments() is dereferenced directly.
		String manageBox_id = getArguments().getString("key1");
		JsonHelper.put(params, "manageBox_id", manageBox_id);
		JsonHelper.put(params, "userid", CommUtils.getPropertyUserInfo(mContext).user_id);
		JsonHelper.put(params, "uuid", CommUtils.getDeviceId(mContext));
		NetworkHelper helper = new NetworkHelper(mContext, params, ApiUrls.getManageBoxInfo) {
			@Override
			public void onLoadDataSucc(String json) throws JSONException {
				// Parsing runs in an AsyncTask. bindView then runs in onPostExecute on the main
				// thread.
				new ParseTast().execute(json);
			}
		};
		helper.post();
	}

	/**
	 * Called only with a non-null result. Text fields go through CommUtils.decode, except the
	 * mobile number, which is shown as received. The creation time is formatted by TimeTools.
	 */
	private void bindView(ManagerMailBoxInfo res) {
		textTitle.setText(CommUtils.decode(res.manageBox_title));
		textCreateTime.setText(TimeTools.strTimeToString(res.manageBox_create_time));
		textContent.setText(CommUtils.decode(res.manageBox_content));
		textCreateUserName.setText(CommUtils.decode(res.manageBox_create_user_name));
		textCreateUserMobblie.setText(res.manageBox_create_user_mobile);
		textCreateUserAddress.setText(CommUtils.decode(res.manageBox_create_user_address));
		// The picture area is made visible only when the message has pictures; otherwise it keeps
		// the visibility set by the layout.
		if (res.pic_path.size() != 0) {
			layoutPictureShow.setVisibility(View.VISIBLE);
			// Looks for an existing child fragment in the container first, so binding again does
			// not stack a second PictureShowFragment.
			pictureShow = getChildFragmentManager().findFragmentById(R.id.picture_show);
			if (pictureShow == null) {
				pictureShow = PictureShowFragment.newInstance(res.pic_path);
				getChildFragmentManager().beginTransaction().add(R.id.picture_show, pictureShow).commit();
			}
		}
	}

	@OnClick(R.id.pp_detail_btn_call)
	private void click(View view) {
		switch (view.getId()) {
		case R.id.pp_detail_btn_call:
			// Before a successful load, managerInfo is null and the tap does nothing.
			if (managerInfo != null) {
				CommUtils.callTel(mContext, managerInfo.manageBox_create_user_mobile);
			}
			break;
		}
	}

	class ParseTast extends AsyncTask<String, String, ManagerMailBoxInfo> {
		@Override
		protected ManagerMailBoxInfo doInBackground(String... params) {
			ManagerMailBoxInfo res = null;
			try {
				// Expects the message under "manageBoxInfo" as a JSON string that Gson maps onto
				// ManagerMailBoxInfo. A missing key or malformed JSON is caught and yields null.
				JSONObject json = new JSONObject(params[0]);
				String obj = json.getString("manageBoxInfo");
				res = GsonUtils.jsonToBean(obj, ManagerMailBoxInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(ManagerMailBoxInfo res) {
			// A null result, from a parse failure, leaves the views and managerInfo unchanged.
			if (res != null) {
				managerInfo = res;
				bindView(res);
			}
		}

	}
}

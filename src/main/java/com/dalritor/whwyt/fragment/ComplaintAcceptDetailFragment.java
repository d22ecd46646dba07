/*
 * Shows one complaint's details and lets an operator record how it was handled. initData posts the
 * complaint id taken from the arguments, ParseTast turns the reply into a CompaintInfo off the
 * main thread, and bindView fills the injected views from it. The parsed object is kept in
 * complaintInfo, and the save path needs it before it will send anything. After a successful save
 * the local copy is marked accepted and rebound, and the object received in the arguments is
 * posted on EventBus so the complaint list tabs can update.
 */
package com.dalritor.whwyt.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.CompaintInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.TDevice;
import com.dalritor.whwyt.utils.TimeTools;
import com.dalritor.whwyt.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [投诉受理详情]
 */
public class ComplaintAcceptDetailFragment extends BaseFragment{

	@ViewInject(R.id.pp_detail_title)
	private TextView textTitle;
	@ViewInject(R.id.pp_detail_type)
	private TextView textType;
	@ViewInject(R.id.pp_detail_create_time)
	private TextView textCreateTime;
	@ViewInject(R.id.pp_detail_bottom_accept_content)
	private RelativeLayout layoutAcceptContent;
	@ViewInject(R.id.pp_detail_content)
	private TextView textContent;
	@ViewInject(R.id.pp_detail_create_user_name)
	private TextView textCreateUserName;
	@ViewInject(R.id.pp_detail_create_user_mobblie)
	private TextView textCreateUserMobblie;
	@ViewInject(R.id.pp_detail_create_user_address)
	private TextView textCreateUserAddress;
	@ViewInject(R.id.pp_detail_accpet_remark)
	private LinearLayout layoutAcceptRemark;
	@ViewInject(R.id.pp_detail_accpet_detail)
	private TextView textAccpetDetail;
	@ViewInject(R.id.pp_detail_accept_content)
	private EditText editAcceptContent;
	@ViewInject(R.id.picture_show)
	private FrameLayout layoutPictureShow;
	@ViewInject(R.id.pp_detail_evaluate_radio_group)//评价星星
	private RadioGroup radioGroupEvaluate;
	@ViewInject(R.id.pp_detail_line_remark)
	private View viewLine;
	/**
	 * Logged-in property user, read in onViewCreated; initView sets the accept area's visibility
	 * from its is_operation flag.
	 */
	private PropertyUserInfo userInfo;
	
	private Fragment pictureShow;
	/**
	 * Complaint as parsed from the detail reply; it stays null until ParseTast finishes, so saving
	 * does nothing before then.
	 */
	private CompaintInfo complaintInfo;
	/**
	 * Item passed in by the list under "key1"; its id drives the detail request, and this same
	 * object is posted on EventBus after saving.
	 */
	private CompaintInfo list_complaint_info;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = getViews(inflater, R.layout.pp_repair_detail, null, true, 2);
		setTitleLeft("投诉详情");
		// Injection runs here on the root view so the annotated fields are set before
		// onViewCreated and bindView use them.
		ViewUtils.inject(this, rootView);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		userInfo=CommUtils.getPropertyUserInfo(mContext);
		//是否显示操作布局
		initView();
		initData();
	}
	
	/**
	 * 是否显示操作布局
	 */
	private void initView() {
		// Only "1" shows the accept area and only "0" hides it; any other value leaves the
		// layout's own visibility. bindView may change it again once the complaint's state is
		// known.
		if ("1".equals(userInfo.is_operation)) {
			layoutAcceptContent.setVisibility(View.VISIBLE);
		} else if("0".equals(userInfo.is_operation)) {
			layoutAcceptContent.setVisibility(View.GONE);
		}
	}

	/**
	* 方法说明：从服务器加载数据
	*/
	public void initData() {
		JSONObject jsonObject = new JSONObject();
		list_complaint_info=(CompaintInfo)getArguments().getSerializable("key1");
		JsonHelper.put(jsonObject, "compaint_id",list_complaint_info.compaint_id);
		JsonHelper.put(jsonObject, "userid", CommUtils.getPropertyUserInfo(mContext).user_id);// 用户ID
		JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
		NetworkHelper networkHelper = new NetworkHelper(mContext,
				jsonObject, ApiUrls.getCompaintInfo) {
			@Override
			public void onLoadDataSucc(String json) throws JSONException {
				// The reply is parsed on a background thread; views are only touched in
				// onPostExecute, back on the main thread.
				new ParseTast().execute(json);
			}
		};
		networkHelper.post();
	}
	
	
	/**
	 * 解析数据并绑定到UI
	 */
	class ParseTast extends
			AsyncTask<String, String, CompaintInfo> {

		@Override
		protected CompaintInfo doInBackground(String... arg) {
			CompaintInfo info = null;
			try {
				JSONObject jsonObject = new JSONObject(arg[0]);
				// The detail arrives as a JSON string under compaintInfoOfProperty, so it is
				// parsed a second time with Gson into the bean.
				String string = jsonObject
						.getString("compaintInfoOfProperty");
				info = GsonUtils.jsonToBean(string, CompaintInfo.class);
			} catch (JSONException e) {
				// On malformed JSON info stays null, and onPostExecute then leaves the screen
				// unchanged.
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(CompaintInfo results) {
			super.onPostExecute(results);
			if (results != null) {
				complaintInfo=results;
				bindView(results);
			}
		}
	}

	/**
	 * 绑定数据到view
	 * 
	 * @param info
	 */
	private void bindView(CompaintInfo info) {
		textTitle.setText(CommUtils.decode(info.compaint_title));
		textCreateTime.setText(TimeTools.strTimeToString(info.compaint_create_time));
		textContent.setText(CommUtils.decode(info.compaint_content));
		textType.setText(CommUtils.decode(info.compaint_type_name));
		textCreateUserName.setText(CommUtils.decode(info.compaint_create_user_name));
		textCreateUserMobblie.setText(info.compaint_create_user_mobile);
		textCreateUserAddress.setText(CommUtils.decode(info.compaint_create_user_address));
		textAccpetDetail.setText(CommUtils.decode(info.compaint_accept_remark));
		
		// With no pictures the picture frame keeps whatever visibility the layout gives it.
		if (info.pic_path.size() != 0) {
			layoutPictureShow.setVisibility(View.VISIBLE);
			// 显示图片的fragment
			pictureShow = getChildFragmentManager().findFragmentById(
					R.id.picture_show);
			// A picture fragment already in the container is reused, so rebinding after a save
			// does not add a second one.
			if (pictureShow == null) {
				pictureShow = PictureShowFragment
						.newInstance(info.pic_path);
				FragmentTransaction localFragmentTransaction = getChildFragmentManager()
						.beginTransaction();
				localFragmentTransaction.add(R.id.picture_show, pictureShow)
						.commit();
			}
		} 
		
		// "2" means handled: the input area is hidden and the recorded remark shown. "0" shows the
		// input and hides the remark, and other values change nothing here.
		if ("2".equals(info.compaint_is_accept)) {
			layoutAcceptContent.setVisibility(View.GONE);
			viewLine.setVisibility(View.VISIBLE);
			layoutAcceptRemark.setVisibility(View.VISIBLE);
		} else if ("0".equals(info.compaint_is_accept)) {
			layoutAcceptContent.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.GONE);
			layoutAcceptRemark.setVisibility(View.GONE);
		}
		
		// An empty status becomes 0, which matches no case, so no star is checked; "3", "2" and
		// "1" map to good, general and bad.
		int cheak = "".equals(info.compaint_evaluate_status) ? 0 : Integer
				.valueOf(info.compaint_evaluate_status);
		switch (cheak) {
		case 3:
			radioGroupEvaluate.check(R.id.pp_detail_evaluate_radio_good);
			break;
		case 2:
			radioGroupEvaluate.check(R.id.pp_detail_evaluate_radio_general);
			break;
		case 1:
			radioGroupEvaluate.check(R.id.pp_detail_evaluate_radio_bad);
			break;
		}
	}
	
	@OnClick({ R.id.pp_detail_btn_save})
	private void btnClick(View v) {
		switch (v.getId()) {
		case R.id.pp_detail_btn_save:
			// Permission is checked again at click time because bindView shows the input area for
			// unhandled complaints whatever the user's flag is.
			if("0".equals(CommUtils.getPropertyUserInfo(mContext).is_operation)){
				ToastUtils.show(mContext, "您没有操作权限，请联系您的管理员");
				return;
			}
			saveComplaintAcceptInfo();
			break;
		}
	}

	private void saveComplaintAcceptInfo(){
		PropertyUserInfo user = CommUtils.getPropertyUserInfo(mContext);
		final String accept_content = editAcceptContent.getText().toString().trim();
		// Returns without a message if the detail has not loaded yet or no user is stored.
		if (complaintInfo == null || user == null) {
			return;
		}
		if (TextUtils.isEmpty(accept_content)) {
			ToastUtils.show(mContext, "请输入处理内容");
			return;
		}
		TDevice.hideSoftKeyboard(editAcceptContent);
		JSONObject joParamsChild = new JSONObject();
		JsonHelper.put(joParamsChild,"compaint_id", complaintInfo.compaint_id);
		JsonHelper.put(joParamsChild,"compaint_create_user_id", complaintInfo.compaint_create_user_id);
		JsonHelper.put(joParamsChild,"userid", user.user_id);
		JsonHelper.put(joParamsChild,"uuid", CommUtils.getDeviceId(mContext));
		// The text is encoded before sending, which matches the decode applied when fields are
		// displayed.
		JsonHelper.put(joParamsChild,"accept_content", CommUtils.encode(accept_content));
		NetworkHelper helper = new NetworkHelper(mContext, joParamsChild,ApiUrls.acceptCompaintInfo) {
			@Override
			public void onLoadDataSucc(String arg0) throws JSONException {
				ToastUtils.show(mContext, "处理成功");
				if(complaintInfo!=null){
					complaintInfo.compaint_is_accept="2";
					// The remark is stored encoded so that bindView's decode shows the plain text.
					// Together with "2", this rebind hides the input and shows the remark.
					complaintInfo.compaint_accept_remark=CommUtils.encode(accept_content);
					bindView(complaintInfo);
				}
				// Posts the original list item; ComplaintAccpteListFragment receives it in
				// onEventMainThread and either removes it or reloads, depending on its tab.
				EventBus.getDefault().post(list_complaint_info);
			}
		};
		helper.post();
	}
}

/*
 * Loads one repair record by the id passed in the arguments under "key1", parses it in a
 * background task and fills the detail view. Users with operation rights can enter a handling text
 * and save it. On success the record is posted on EventBus for the list screens, marked as
 * accepted locally and bound again, which switches the bottom area from the input box to the
 * remark. The loaded record is kept in repairInfo, and saving does nothing until it has arrived.
 */
package com.dalritor.whwyt.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RepairInfo;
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
 * 维修受理详情
 * 
 */
public class RepairAcceptDetailFragment extends BaseFragment
{

	@ViewInject(R.id.pp_detail_title)
	private TextView textTitle;

	@ViewInject(R.id.pp_detail_content)
	private TextView textContent;

	@ViewInject(R.id.pp_detail_type)
	private TextView textType;

	@ViewInject(R.id.pp_detail_accept_content)
	private EditText editAcceptContent;

	@ViewInject(R.id.pp_detail_create_time)
	private TextView textCreateTime;

	@ViewInject(R.id.pp_detail_create_user_name)
	private TextView textCreateUserName;

	@ViewInject(R.id.pp_detail_create_user_mobblie)
	private TextView textCreateUserMobblie;

	@ViewInject(R.id.pp_detail_create_user_address)
	private TextView textCreateUserAddress;

	@ViewInject(R.id.picture_show)
	private FrameLayout layoutPictureShow;

	@ViewInject(R.id.pp_detail_bottom_accept_content)
	private RelativeLayout layoutAcceptContent;

	@ViewInject(R.id.pp_detail_accpet_remark)
	private LinearLayout layoutAcceptRemark;

	@ViewInject(R.id.pp_detail_accpet_detail)
	private TextView textAccpetDetail;

	@ViewInject(R.id.pp_detail_line_remark)
	private View viewLine;

	@ViewInject(R.id.pp_detail_evaluate_radio_group)
	private RadioGroup radioGroupEvaluate;

	/**
	 * Child fragment that shows the pictures inside the picture_show frame; it is looked up before
	 * being added, so binding again does not add a second one.
	 */
	private Fragment pictureShow;

	private PropertyUserInfo userInfo;

	/**
	 * Set only in ParseTast.onPostExecute; stays null if the load or the parse fails.
	 */
	private RepairInfo repairInfo;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_repair_detail, null, true, 2);
		setTitleLeft("报修详情");
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		userInfo = CommUtils.getPropertyUserInfo(mContext);
		initData();
	}

	private void initView()
	{
	}

	public void initData()
	{
		JSONObject jsonObject = new JSONObject();
		// The id arrives as a string under "key1", the key the repair list puts in the bundle when
		// an item is opened.
		String repair_id = getArguments().getString("key1");
		JsonHelper.put(jsonObject, "repair_id", repair_id);
		JsonHelper.put(jsonObject, "userid", CommUtils.getPropertyUserInfo(mContext).user_id);
		JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
		NetworkHelper helper = new NetworkHelper(mContext, jsonObject, ApiUrls.getRepairInfo)
		{

			@Override
			public void onLoadDataSucc(String response) throws JSONException
			{
				// Parsing runs in an AsyncTask so Gson works off the main thread; the views are
				// filled later in onPostExecute.
				new ParseTast().execute(response);
			}
		};
		helper.post();
	}

	private void bindView(RepairInfo info)
	{
		// Every text except the mobile number goes through CommUtils.decode, matching the encode
		// applied to the handling text when it is saved.
		textTitle.setText(CommUtils.decode(info.repair_title));
		textCreateTime.setText(TimeTools.strTimeToString(info.repair_create_time));
		textContent.setText(CommUtils.decode(info.repair_content));
		textType.setText(CommUtils.decode(info.repair_type_name));

		textCreateUserName.setText(CommUtils.decode(info.repair_create_user_name));
		textCreateUserMobblie.setText(info.repair_create_user_mobile);
		textCreateUserAddress.setText(CommUtils.decode(info.repair_create_user_address));

		textAccpetDetail.setText(CommUtils.decode(info.repair_accept_remark));

		// With no pictures the frame keeps whatever visibility the layout gives it.
		if (info.pic_path.size() != 0)
		{
			layoutPictureShow.setVisibility(View.VISIBLE);
			pictureShow = getChildFragmentManager().findFragmentById(R.id.picture_show);
			if (pictureShow == null)
			{
				pictureShow = PictureShowFragment.newInstance(info.pic_path);
				getChildFragmentManager().beginTransaction().add(R.id.picture_show, pictureShow).commit();
			}
		}

		// Only "2" and "0" change the bottom area: "2" shows the stored remark and divider, "0"
		// shows the input box; any other value leaves both as they were.
		if ("2".equals(info.repair_is_accept))
		{
			layoutAcceptContent.setVisibility(View.GONE);
			layoutAcceptRemark.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
		} else if ("0".equals(info.repair_is_accept))
		{
			layoutAcceptContent.setVisibility(View.VISIBLE);
			layoutAcceptRemark.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
		}

		// An empty status stays 0 and matches no case, so no evaluation button is checked; "3",
		// for example, becomes 3 and checks the good button.
		int evaluate_status = 0;
		if (!"".equals(info.repair_evaluate_status))
		{
			evaluate_status = Integer.valueOf(info.repair_evaluate_status);
		}
		switch (evaluate_status)
		{
		case 1:
			radioGroupEvaluate.check(R.id.pp_detail_evaluate_radio_bad);
			break;
		case 2:
			radioGroupEvaluate.check(R.id.pp_detail_evaluate_radio_general);
			break;
		case 3:
			radioGroupEvaluate.check(R.id.pp_detail_evaluate_radio_good);
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.pp_detail_btn_save })
	private void btnClick(View v)
	{
		switch (v.getId())
		{
		case R.id.pp_detail_btn_save:
			// Users whose is_operation is "0" get a message and no request is sent.
			if ("0".equals(CommUtils.getPropertyUserInfo(mContext).is_operation))
			{
				ToastUtils.show(mContext, "您没有操作权限，请联系您的管理员");
			} else
			{
				saveRepairAcceptInfo();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 保存维修受理结果
	 */
	private void saveRepairAcceptInfo()
	{
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		// Returns with no message while the record has not loaded yet, or when no user info is
		// stored.
		if (repairInfo == null || userInfo == null)
		{
			return;
		}
		final String accept_content = editAcceptContent.getText().toString().trim();
		// 提交前验证,如果验证不成功，则不进行提交
		if (TextUtils.isEmpty(accept_content))
		{
			ToastUtils.show(mContext, "请输入处理内容");
			return;
		}

		// The keyboard is hidden only after validation passes, so on an empty input it stays open
		// for typing.
		TDevice.hideSoftKeyboard(editAcceptContent);

		JSONObject jsonObject = new JSONObject();
		String repair_id = getArguments().getString("key1");
		JsonHelper.put(jsonObject, "repair_id", repairInfo.repair_id);
		JsonHelper.put(jsonObject, "userid", userInfo.user_id);
		JsonHelper.put(jsonObject, "repair_create_user_id", repairInfo.repair_create_user_id);
		JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
		JsonHelper.put(jsonObject, "accept_content", CommUtils.encode(accept_content));
		NetworkHelper helper = new NetworkHelper(mContext, jsonObject, ApiUrls.acceptRepairInfo)
		{

			@Override
			public void onLoadDataSucc(String response) throws JSONException
			{
				ToastUtils.show(RepairAcceptDetailFragment.this.mContext, "处理成功");

				if (repairInfo != null)
				{
					// The same instance is posted before its fields change;
					// RepairAccpteListFragment receives it in onEventMainThread.
					EventBus.getDefault().post(repairInfo);
					// Updating the local object and binding again switches the screen to the
					// accepted layout without reloading; the remark is stored encoded because
					// bindView decodes it.
					repairInfo.repair_is_accept = "2";
					repairInfo.repair_accept_remark = CommUtils.encode(accept_content);
					bindView(repairInfo);
				}
			}
		};
		helper.post();
	}

	class ParseTast extends AsyncTask<String, String, RepairInfo>
	{

		@Override
		protected RepairInfo doInBackground(String... params)
		{
			RepairInfo infoRepairInfo = null;
			try
			{
				// The record sits under "repairInfoOfProperty"; if that key is missing or the body
				// is not JSON, the exception is printed and null is returned.
				JSONObject jsonObject = new JSONObject(params[0]);
				String result = jsonObject.getString("repairInfoOfProperty");
				infoRepairInfo = GsonUtils.jsonToBean(result, RepairInfo.class);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			return infoRepairInfo;
		}

		@Override
		protected void onPostExecute(RepairInfo result)
		{
			// A null result leaves the views empty and repairInfo unset, so the save button then
			// does nothing.
			if (result != null)
			{
				repairInfo = result;
				bindView(result);
			}

		}

	}

}

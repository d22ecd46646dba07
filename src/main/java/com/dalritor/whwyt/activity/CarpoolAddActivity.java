/*
 * Form screen for publishing a new carpool post: a title, a description, a route start, end and
 * line, a departure date and time, a type from a spinner, whether to show the phone number, and
 * images from an embedded picture fragment. The departure date and time live in the mYear to
 * mScond fields, which the picker dialogs, their listeners and the two display text views all
 * share. The title bar's right button calls saveCarpoolInfo. It checks the required fields, builds
 * a JSON request with the text fields encoded and posts it to saveCarInfo. On success it shows a
 * toast and closes the screen.
 */
package com.dalritor.whwyt.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.SpinnerCusAdapter;
import com.dalritor.whwyt.bean.TypeInfo;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.fragment.PictureAddFragment;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.ImageItem;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.EditTextInScrollview;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新发布拼车
 * 
 */
public class CarpoolAddActivity extends BaseActivity {

	/**
	 * Dialog ids passed to showDialog by the date and time views and switched on in onCreateDialog
	 * and onPrepareDialog.
	 */
	static final int TIME_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID = 1;

	private View parentView;
	private PictureAddFragment frag;
	private EditText edtcarpool_Title;
	private EditText edtCarpoolStartPlace;// 线路起点
	private EditText edtCarpoolEndPlace;// 线路终点
	private EditText edtCarpoolLineDesc;// 具体路径
	private EditTextInScrollview edtcarpool_Desc;

	private Spinner spnType;// 选择拼车类型
	private TextView tvDate;
	private TextView tvTime;
	private CheckBox cbPublicState;// 回复帖子是否显示服务号码
	/**
	 * mMonth is zero-based, as Calendar.MONTH and DatePicker give it, so the display adds 1.
	 * mScond is set only in initDateAndTime, and no picker changes it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private int mScond;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(
				R.layout.carpool_new, null);
		setContentView(parentView, true, true, 1);
		initViews();
		initDateAndTime();// 初始化日期时间
		// Reuses a fragment already attached at R.id.picture_add, for example one restored with
		// the activity, and adds a new one only when none is found, so the container never holds
		// two.
		frag = (PictureAddFragment) fm
				.findFragmentById(R.id.picture_add);
		FragmentTransaction transaction = fm.beginTransaction();
		if (frag == null) {
			ArrayList<ImageItem> data = new ArrayList<ImageItem>();
			frag = PictureAddFragment.newInstance();
			transaction.add(R.id.picture_add, frag).commit();
		}
		// Runs after initViews because it fills spnType, which initViews looks up.
		initSpinnerData();
		this.setTitle("新建发布", "提 交");
	}

	@Override
	protected void handleTitleBarRightButtonEvent() {
		// Saving runs only when CommUtils.isNotFastDoubleClick() returns true. The superclass handler
		// runs in every case.
		if (CommUtils.isNotFastDoubleClick()) {// 防止频繁的点击
			saveCarpoolInfo();
		}
		super.handleTitleBarRightButtonEvent();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		edtcarpool_Title = (EditText) this.findViewById(R.id.edt_carpool_title);// 拼车标题
		edtCarpoolStartPlace = (EditText) this
				.findViewById(R.id.edt_carpool_start_place);// 线路起点
		// The start place is prefilled with the decoded vallage_name of the stored user, and the
		// user can still edit it.
		edtCarpoolStartPlace.setText(CommUtils.decode(CommUtils
				.getUserInfo(mContext).vallage_name));
		edtCarpoolEndPlace = (EditText) this
				.findViewById(R.id.edt_carpool_end_place);// 线路终点
		edtCarpoolLineDesc = (EditText) this
				.findViewById(R.id.edt_carpool_line_desc);// 拼车具体路线描术
		edtcarpool_Desc = (EditTextInScrollview) this
				.findViewById(R.id.edt_carpool_desc);// 拼车描述
		ScrollView scrollview = (ScrollView) findViewById(R.id.scorllview);
		edtcarpool_Desc.setParent_scrollview(scrollview);

		spnType = (Spinner) findViewById(R.id.carpool_spn_type_selecter);
		cbPublicState = (CheckBox) findViewById(R.id.cb_public_state);

	}

	@Override
	protected boolean isShowDialogOnKeyBack() {
		return true;
	}

	/**
	 * 保存拼车信息
	 */
	public void saveCarpoolInfo() {
		// Fields are trimmed, so text made only of spaces counts as empty below.
		final String title = edtcarpool_Title.getText().toString().trim();
		final String contentDesc = edtcarpool_Desc.getText().toString().trim();
		String startPlace = edtCarpoolStartPlace.getText().toString().trim();
		String endPlace = edtCarpoolEndPlace.getText().toString().trim();
		String lineDesc=edtCarpoolLineDesc.getText().toString().trim();
		ArrayList<ImageItem> listData = frag.getListData();
		final NetworkHelper nwh;
		// Checks run in this order: title, description, start, end, route line. Only the first
		// empty field gets a toast, and then nothing is sent.
		if (TextUtils.isEmpty(title)) {
			ToastUtils.show(mContext, "标题不能为空");
		} else if (TextUtils.isEmpty(contentDesc)) {
			ToastUtils.show(mContext, "拼车描述不能为空");
		} else if (TextUtils.isEmpty(startPlace)) {
			ToastUtils.show(mContext, "线路起点不能为空");
		} else if (TextUtils.isEmpty(endPlace)) {
			ToastUtils.show(mContext, "线路终点不能为空");
		} else if (TextUtils.isEmpty(lineDesc)) {
			ToastUtils.show(mContext, "线路描述不能为空");
			
		} else {
			String departureDate=tvDate.getText().toString();
			String departureTime=tvTime.getText().toString();
			// The date text already ends with a space, so with date text "Y-M-D ", time "08:07"
			// and mScond 9 this gives "Y-M-D 08:07:9". The seconds are not padded and come from
			// when the form was opened.
			final String departureDateTime=departureDate+departureTime+":"+mScond;
			
			JSONObject joParams = new JSONObject();
			try {
				UserInfo userInfo=CommUtils.getUserInfo(mContext);
				joParams.put("userid", userInfo.user_id);
				joParams.put("uuid",
						CommUtils.getDeviceId(mContext));
				joParams.put("area_code", userInfo.area_code);
				joParams.put("title", CommUtils.encode(title));
				joParams.put("content", CommUtils.encode(contentDesc));
				joParams.put("depart_date", departureDateTime);
				joParams.put("start_place", CommUtils.encode(startPlace));
				joParams.put("end_place", CommUtils.encode(endPlace));
				joParams.put("line_info", CommUtils.encode(lineDesc));
				// The cast relies on the spinner adapter holding the TypeInfo.TypeCode items that
				// initSpinnerData loaded.
				joParams.put("type_code",((TypeInfo.TypeCode)spnType.getSelectedItem()).type_code);
				// Checkbox state is sent as 1 when the number is to be shown and 0 otherwise.
				joParams.put("tel_open_status",cbPublicState.isChecked() ? 1 : 0);
				joParams.put("min_img_name", "");// 作保留字段，目前为空
				
				// Only file names go into max_img_name, joined with '#': images a.jpg, b.jpg and
				// c.jpg give "a.jpg#b.jpg#c.jpg", and no images give an empty string.
				StringBuffer maxImgName = new StringBuffer();
				ArrayList<File> files = new ArrayList<File>();
				for (int i = 0; i < frag.getListData().size(); i++) {
					files.add(new File(frag.getListData().get(i)
							.getImagePath()));
					if (i == 0) {
						maxImgName.append(files.get(0).getName());
					} else {
						maxImgName.append("#").append(files.get(i).getName());
					}
				}
				joParams.put("max_img_name", maxImgName.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Success shows the upload_succ string and closes the activity. Failure is left to
			// NetworkHelper's default handling.
			nwh = new NetworkHelper(mContext, joParams, CommonURL.saveCarInfo) {
				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					ToastUtils.show(mContext,
							getResources().getString(R.string.upload_succ));
					CarpoolAddActivity.this.finish();
				}

				@Override
				public void onLoadDataSuccFailed(JSONObject joResponse)
						throws JSONException {
					super.onLoadDataSuccFailed(joResponse);
				}
			};
			nwh.post();
		}
	}

	/**
	 * 初始化日期、时间控件
	 */
	private void initDateAndTime() {
		tvDate = (TextView) findViewById(R.id.edt_carpool_date);
		tvTime = (TextView) findViewById(R.id.edt_carpool_time);
		// Tapping the date or time text opens the matching picker dialog, so both views act as
		// buttons rather than typed input.
		tvDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		tvTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
			}
		});
		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		mScond = c.get(Calendar.SECOND);
		// display the current date
		updateDateDisplay(1); // 初始化日期
		updateDateDisplay(2); // 初始化时间
	}

	/**
	 * 初始化时间、日期控件事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay(1);
		}
	};
	/**
	 * Updates only the hour and minute. The seconds kept in mScond stay at their initial value.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDateDisplay(2);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog=new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			dialog.setTitle("选择日期");
			break;
		case TIME_DIALOG_ID:
			dialog=new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					true);
			break;
		default:
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id,Dialog dialog) {
		switch (id) {
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		default:
			break;
		}
	}
	/**
	 * 设置日期或时间 利用StringBuilder显示
	 * 
	 * @param id 1 显示日期，2 显示时间
	 */
	private void updateDateDisplay(int id) {
		// Month and day are not padded, so mMonth 0 and mDay 5 show as "Y-1-5 ".
		if(id==1){
			// The trailing space separates the date from the time when they are joined in
			// saveCarpoolInfo.
			tvDate.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1)).append("-").append(mDay).append(" "));
		}else if(id==2){
			// Both parts are padded to two digits: hour 8 and minute 7 show as "08:07".
			tvTime.setText(new StringBuilder().append(pad(mHour)).append(":")
					.append(pad(mMinute)));
		}
			
	}

	/**
	 * 不足两位时补零
	 */
	private static String pad(int c) {
		// 5 becomes "05" and 12 stays "12". Hours and minutes here are never negative.
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * 初始化spinner数据
	 */
	private void initSpinnerData() {
		ArrayList<TypeInfo.TypeCode> mTypeData = new ArrayList<TypeInfo.TypeCode>();
		mTypeData.clear();
		// The spinner's options come from CommUtils.getTypeList with argument 5, and setPrompt
		// sets the title shown when the list opens.
		mTypeData.addAll(CommUtils.getTypeList(mContext, 5));
		spnType.setAdapter(new SpinnerCusAdapter(mContext, mTypeData));
		spnType.setPrompt("请选择拼车类型");
	}
}

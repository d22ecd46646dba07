/*
 * Lets a property-side user edit one community record and save it to the server. onCreate reads
 * the VallageInfob passed under "key1" and builds a fallback '#'-joined list of the record's
 * existing picture file names. onViewCreated adds a PictureAddFragment child for choosing new
 * images, then fills the form from the record. Tapping the date field opens a date picker, and
 * tapping save reads, checks and encodes the fields and posts them to ApiUrls.updateVallageInfo.
 * On success it posts the "VallageInfoFragment" string on EventBus so the list screen reloads,
 * then finishes the host activity.
 */
package com.dalritor.whwyt.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.SimpleBackActivity;
import com.dalritor.whwyt.bean.PicturePath;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.EditTextInScrollview;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业端
 * 修改小区信息
 * 
 */
public class VallageInfoEditFragment extends BaseFragment{
	/**
	 * Form views bound by ViewUtils.inject in onCreateView, so they stay null until that call has
	 * run.
	 */
	@ViewInject(R.id.pp_vallage_name)
	private EditText editVallageName;
	
	@ViewInject(R.id.pp_vallage_address)
	private EditText editVallageAddress;
	
	@ViewInject(R.id.pp_vallage_size)
	private EditText editVallageSize;
	
	@ViewInject(R.id.pp_vallage_build_owc_name)
	private EditText editVallageOwcName;
	
	@ViewInject(R.id.pp_vallage_build_date)
	private EditText editVallageBuildDate;
	
	@ViewInject(R.id.pp_vallage_is_contract)
	private CheckBox checkIsContract;
	
	@ViewInject(R.id.pp_vallage_mobblie)
	private EditText editVallageMoblie;
	
	@ViewInject(R.id.pp_vallage_desc)
	private EditTextInScrollview editVallageDesc;
	
	@ViewInject(R.id.pp_vallage_scrollview)
	private ScrollView scrollView;
	
	/**
	 * Record being edited; its vallage_id names the record in the update request.
	 */
	private VallageInfob vallageInfo;
	private List<PicturePath> picturePaths;
	
	
	/**
	 * Picture names sent when the user picks no new images; stays "" when the record has no
	 * pictures.
	 */
	private  String vallage_pic_path = "";
	
	
	
	/**
	 * Child fragment that holds newly picked images; created in initView and read on save.
	 */
	private  PictureAddFragment picturefrag ;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The caller must put a VallageInfob under "key1", the key VallageInfoFragment uses when
		// it opens this page.
		vallageInfo = (VallageInfob) args.getSerializable("key1");
		picturePaths = vallageInfo.vallage_pic_path;
		// Any is_pic_exist other than "0" builds the stored name list from picturePaths.
		if ("0".equals(vallageInfo.is_pic_exist)) {
			vallage_pic_path = "";
		}else {
			StringBuffer buffer = new StringBuffer();
			for (PicturePath path : picturePaths) {
				String tempMaxPicture = path.max_pic_path;
				// Keeps only the text after the last '/', so "dir/sub/a.jpg" gives "a.jpg"; with
				// no '/' at all, lastIndexOf gives -1, the start is 0, and the whole string is
				// kept.
				String maxPicture = tempMaxPicture.substring(tempMaxPicture.lastIndexOf("/")+1, tempMaxPicture.length());
				buffer.append(maxPicture).append("#");
			}
			// Drops the trailing '#', so "a.jpg#b.jpg#" becomes "a.jpg#b.jpg".
			vallage_pic_path = buffer.substring(0, buffer.length()-1).toString();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_property_vallage_info_edit, container, true, 2);
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		// user_type "0" gets the 小区 title and "1" the 社区 title; any other value sets no left title
		// here.
		if ("0".equals(userInfo.user_type)) {
			setTitleLeft("小区信息");
		} else if("1".equals(userInfo.user_type)){
			setTitleLeft("社区信息");
		}
		// Injection must come after the layout is inflated and before onViewCreated touches the
		// fields.
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// Runs after initView, and the injected fields are ready because onCreateView has already
		// run.
		bindView(vallageInfo);
	};
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mContext instanceof SimpleBackActivity) {
			((SimpleBackActivity) mContext).setDialogIsShow(true);
		}
	}
	
	@Override
	protected boolean isShowDialogOnKeyBack() {
		return true;
	}
	
	public void initView(View view) {
		editVallageDesc.setParent_scrollview(scrollView);
		picturefrag = new PictureAddFragment();
		picturefrag.setZoomType(2);
		picturefrag.setOss_upload_dir_path("vallage/");
		// The child fragment manager ties the picture fragment's lifecycle to this fragment; it
		// goes into the pp_container view.
		getChildFragmentManager().beginTransaction().add(R.id.pp_container, picturefrag).commit();
	}
	
	 private void bindView(VallageInfob vallageInfob){
		if (vallageInfob != null) {
			editVallageName.setText(CommUtils.decode(vallageInfob.vallage_name));
			editVallageAddress.setText(CommUtils.decode(vallageInfob.vallage_address));
			editVallageSize.setText(CommUtils.decode(vallageInfob.vallage_scale));
			editVallageOwcName.setText(CommUtils.decode(vallageInfob.vallage_neighborhood_name));
			// The build time is shown as stored, without the decode applied to the other text
			// fields.
			editVallageBuildDate.setText("".equals(vallageInfob.vallage_build_time) ? "":vallageInfob.vallage_build_time);
			// Only "0" leaves the box unchecked; any other value, including null, checks it.
			checkIsContract.setChecked("0".equals(vallageInfob.vallage_signed_contract) ? false:true);
			editVallageMoblie.setText(CommUtils.decode(vallageInfob.vallage_ec_tel));
			editVallageDesc.setText(CommUtils.decode(vallageInfob.vallage_detail));
		}
	 } 
	
	 /**
	  * 修改小区信息
	  */
	 private void updateVallageInfo(){
		 // Nothing is sent, and nothing is shown, when no property user info is stored.
		 PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		if (userInfo != null) {
			String vallage_name = editVallageName.getText().toString().trim();
			String vallage_address = editVallageAddress.getText().toString().trim();
			String vallage_scale = editVallageSize.getText().toString().trim();
			String vallage_neighborhood_name = editVallageOwcName.getText().toString().trim();
			String vallage_ec_tel = editVallageMoblie.getText().toString().trim();
			String vallage_detail = editVallageDesc.getText().toString().trim();
			String vallage_signed_contract = "";
			if (checkIsContract.isChecked()) {
				vallage_signed_contract = "1";
			}else {
				vallage_signed_contract = "0";
			}
			String vallage_build_time = "";
			if ("".equals(editVallageBuildDate.getText().toString().trim())) {
				vallage_build_time = "";
			} else {
				vallage_build_time = editVallageBuildDate.getText().toString().trim();
			}
				//待上传的图片
				StringBuffer maxImgName = new StringBuffer();
				// Each picture's file name joins with '#', so two picks give "a.jpg#b.jpg".
				ArrayList<File> files = new ArrayList<File>();
				// Each chosen image becomes a File so only its name, not its path, is sent.
				for (int i=0; i< picturefrag.getListData().size();i++) {
					files.add(new File(picturefrag.getListData().get(i).getImagePath()));
					if (i == 0) {
						maxImgName.append(files.get(0).getName());
					}else {
						maxImgName.append("#").append(files.get(i).getName());
					}
				}
			// The || short-circuits, so the first empty required field ends the save and later
			// fields are not checked.
			if (!CommUtils.validateValueEmpty(mContext, vallage_name, "请输入小区名称")
					|| !CommUtils.validateValueEmpty(mContext, vallage_address, "请输入小区地址") 
					|| !CommUtils.validateValueEmpty(mContext, vallage_ec_tel, "请输入紧急联系电话") ) {
				return;
			}
			JSONObject jsonObject = new JSONObject();
			JsonHelper.put(jsonObject, "vallage_id", vallageInfo.vallage_id);
			JsonHelper.put(jsonObject, "userid", userInfo.user_id);
			JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
			JsonHelper.put(jsonObject, "vallage_name", CommUtils.encode(vallage_name));
			JsonHelper.put(jsonObject, "vallage_address", CommUtils.encode(vallage_address));
			JsonHelper.put(jsonObject, "vallage_scale", CommUtils.encode(vallage_scale));
			JsonHelper.put(jsonObject, "vallage_neighborhood_name",CommUtils.encode(vallage_neighborhood_name));
			// Phone, contract flag and build time go out as plain text, while the free-text fields
			// are encoded.
			JsonHelper.put(jsonObject, "vallage_ec_tel",vallage_ec_tel);
			JsonHelper.put(jsonObject, "vallage_detail", CommUtils.encode(vallage_detail));
			JsonHelper.put(jsonObject, "vallage_signed_contract", vallage_signed_contract);
			JsonHelper.put(jsonObject, "vallage_build_time", vallage_build_time);
			// Newly picked images replace the whole stored list; with none picked, the list built
			// in onCreate is sent unchanged.
			JsonHelper.put(jsonObject, "vallage_pic_path", "".equals(maxImgName.toString()) ? vallage_pic_path : maxImgName.toString());
			
			NetworkHelper helper = new NetworkHelper(mContext, jsonObject, ApiUrls.updateVallageInfo) {  
				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					ToastUtils.show(VallageInfoEditFragment.this.mContext, "成功修改小区信息");
					// VallageInfoFragment.onEventMainThread matches this exact string and reloads
					// its data.
					EventBus.getDefault().post("VallageInfoFragment");
					VallageInfoEditFragment.this.mContext.finish();
				}
				@Override
				public void onRequetFailed() {
					super.onRequetFailed();
				};
			};
			helper.post();
		}
	 }
	 
	 @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(picturefrag!=null){
			// Forwarded so the picture child receives the results of image picks.
			picturefrag.onActivityResult(requestCode, resultCode, data);
		}
	}
	 
	@OnClick({
		R.id.pp_vallage_build_date, R.id.pp_vallage_btn_save
	})
	private void click(View view){
		switch (view.getId()) {
		case R.id.pp_vallage_build_date:
			// The picker opens on today's date in the device time zone.
			final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			final int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int y, int monthOfYear, int dayOfMonth) {
					StringBuffer temp = new StringBuffer();
					// DatePicker months are zero-based, hence +1; month 2 and day 7 give "y-3-7",
					// with no zero padding.
					temp.append(y).append("-").append(monthOfYear+1)
					.append("-").append(dayOfMonth);
					editVallageBuildDate.setText(temp.toString());
				}
			}, year, month, day);
			dialog.show();
			break;
		case R.id.pp_vallage_btn_save:
			updateVallageInfo();
			break;
		default:
			break;
		}
	}
	 
}

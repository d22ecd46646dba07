/*
 * Collects one property-fee record (title, unit price, area, total, estate, owner and a
 * whole-month billing period) and posts it to the server. Edits to price or area, and both date
 * pickers, call setTotal. setTotal multiplies price by area by the number of months that
 * compareDate counts, then writes the result into the total field. The owner is picked on a
 * separate page and comes back through onNewIntent, which sets ownerInfo. Saving does nothing but
 * show a prompt until ownerInfo is set. After a successful post the screen sends an EventBus
 * message and closes.
 */
package com.dalritor.whwyt.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.SpinnerVallageAdapter;
import com.dalritor.whwyt.bean.OwnerInfo;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DateUtil;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业缴费管理 - 添加缴费记录
 */
public class Property_PaymentOwnerInfoAddActivity extends BaseActivity{

	@ViewInject(R.id.pp_payment_add_title)
	private EditText editTitle; 						// 标题
	@ViewInject(R.id.pp_payment_add_owner_name)
	private TextView editOwnerInfo;						// 业主信息
	@ViewInject(R.id.pp_payment_add_price)
	private EditText editPrice; 						// 单价
	@ViewInject(R.id.pp_payment_add_hourse_area)
	private EditText editHouseArea;						// 面积
	@ViewInject(R.id.pp_payment_add_total)
	private EditText editTotal;							// 总计
	
	@ViewInject(R.id.pp_payment_add_select_vallage)
	private Spinner spnVallage;							// 所属小区
	@ViewInject(R.id.pp_payment_add_start_date)
	private TextView textStartTime;						// 开始时间
	@ViewInject(R.id.pp_payment_add_end_date)
	private TextView textEndTime;						// 结束时间
	
	/**
	 * Null until onNewIntent delivers an owner; savePaymentRecord refuses to build a request while
	 * it is null.
	 */
	private OwnerInfo ownerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_property_payment_add, false, true, 2);
		setTitle(getResources().getString(R.string.actionbar_title_property_payment));
		// Injection must run before initView and initData, because both use the annotated view
		// fields, which are null until then.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	/**
	 * 通过Click 调用抽取后的方法
	 */
	@OnClick({ R.id.pp_payment_btn_save, R.id.pp_payment_add_end_date,
		R.id.pp_payment_add_start_date, R.id.pp_payment_add_owner_name })
	@SuppressLint("NewApi")
	private void btnClick(View v) {
		switch (v.getId()) {
		case R.id.pp_payment_btn_save:	// 保存
			savePaymentRecord();
			break;
		case R.id.pp_payment_add_owner_name:// 选择业主信息
			Bundle bundle = new Bundle();
	    	// The chosen owner later arrives in onNewIntent, read from the same "key1" extra name.
	    	bundle.putString("key1", "owner_info_payment");
			UIHelper.showSimpleBack(mContext,
					SimpleBackPage.SELECT_VALLAGE, bundle);
			break;
		case R.id.pp_payment_add_start_date:// 开始时间
			Calendar calendarStart;
			// An empty start field opens the picker on today; otherwise it opens on the stored
			// start date, parsed with DateUtil.dateFormatYMD.
			if ("".equals(textStartTime.getText().toString())){
				calendarStart = Calendar.getInstance(TimeZone.getDefault());
			} else {
				Date d = DateUtil.getDateByFormat(textStartTime.getText().toString(), DateUtil.dateFormatYMD);
				calendarStart = Calendar.getInstance();
				calendarStart.setTimeInMillis(d.getTime());
			}
			int yearStart = calendarStart.get(Calendar.YEAR);
			int monthStart = calendarStart.get(Calendar.MONTH);
			int dayStart = calendarStart.get(Calendar.DAY_OF_MONTH);
		    DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Calendar startCalendar = Calendar.getInstance();
					startCalendar.set(year, monthOfYear, dayOfMonth);
					//校验开始日期不能比结束日期大
					int offsetDayEndTime = 0;
					if(!"".equals(textEndTime.getText().toString())){
						Date endTime = DateUtil.getDateByFormat(textEndTime.getText().toString(), DateUtil.dateFormatYMD);
						offsetDayEndTime = DateUtil.getOffectDay(endTime.getTime(), startCalendar.getTimeInMillis());
					}
					if(offsetDayEndTime < 1 && !"".equals(textEndTime.getText().toString())){
						ToastUtils.show(mContext,"开始日期不能大于结束日期");
					}else{
						StringBuffer temp = new StringBuffer();
						// The day is always written as 1 and the month is shifted from 0-based,
						// without zero padding, so picking the 15th of March stores "<year>-3-1".
						temp.append(year).append("-").append(monthOfYear + 1).append("-").append(1);//最多到月啦
						textStartTime.setText(temp.toString());
						setTotal();
					}
				}
			},yearStart, monthStart, dayStart);
		    
		    dialog.show();
		    break;
		case R.id.pp_payment_add_end_date:// 结束时间
			// The end picker needs a start date, because both its default position and its check
			// parse the start text.
			if ("".equals(textStartTime.getText().toString().trim())){
				ToastUtils.show(mContext,"请先选择开始日期");
				break;
			}
			Calendar calendarEnd;
			// With no end date yet, the picker opens one month after the start.
			if ("".equals(textEndTime.getText().toString())){
				Date startTime = DateUtil.getDateByFormat(textStartTime.getText().toString(), DateUtil.dateFormatYMD);
				calendarEnd = Calendar.getInstance(TimeZone.getDefault());
				calendarEnd.setTimeInMillis(startTime.getTime());
				calendarEnd.add(Calendar.MONTH, 1);
			} else {
				Date d = DateUtil.getDateByFormat(textEndTime.getText().toString(), 
						DateUtil.dateFormatYMD);
				calendarEnd = Calendar.getInstance();
				calendarEnd.setTimeInMillis(d.getTime());
			}
			int yearEnd = calendarEnd.get(Calendar.YEAR);
			int monthEnd = calendarEnd.get(Calendar.MONTH);
			int dayEnd = calendarEnd.get(Calendar.DAY_OF_MONTH);
		    DatePickerDialog dialog2 = new DatePickerDialog(mContext,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Calendar endCalendar = Calendar.getInstance();
					endCalendar.set(year, monthOfYear, dayOfMonth);
					Calendar startCalendar = Calendar.getInstance();
					startCalendar.setTime(DateUtil.getDateByFormat(textStartTime.getText().toString(), DateUtil.dateFormatYMD));
					// Same rule as the start picker: a day offset below 1 between the new end and
					// the stored start rejects the pick.
					if (DateUtil.getOffectDay(endCalendar.getTimeInMillis(), 
							startCalendar.getTimeInMillis()) <1){
						ToastUtils.show(mContext,"截止日期不能小于开始日期");
					} else {
						StringBuffer temp = new StringBuffer();
						// The day becomes the last day of the chosen month, so the period covers
						// whole months; picking any day of February in a non-leap year stores
						// "<year>-2-28".
						temp.append(year).append("-").append(monthOfYear + 1).append("-").append(endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
						textEndTime.setText(temp.toString());
						setTotal();
					}
				}
			},yearEnd, monthEnd, dayEnd);
		    dialog2.show();
			break;
		}
	}
	
	private void initView(){
		// 对Edittext 添加 监听,当输入时计算总计时个长度，费用
		MyTextWatcher myTextWatcher = new MyTextWatcher();
		editPrice.addTextChangedListener(myTextWatcher);
		editHouseArea.addTextChangedListener(myTextWatcher);
		
		// 当获取焦点的时候将 默认内容设置为空，失去焦点的时候是 默认值为0
		editPrice.setOnFocusChangeListener(new MyFocusChangeListener(editPrice));
		editHouseArea.setOnFocusChangeListener(new MyFocusChangeListener(editHouseArea));
	}
	
	private void initData(){
		PropertyUserInfo pInfo = CommUtils.getPropertyUserInfo(mContext);
		if(pInfo != null){
			SpinnerVallageAdapter adapter;
			adapter = new SpinnerVallageAdapter(mContext, pInfo.vallageInfo);
			adapter.setTextColorRes(R.color.font_dark_gray_333);
			spnVallage.setAdapter(adapter);
			spnVallage.setPrompt("请选择小区");
		}
	}
	/**
	 * 当有输入框输入时触发的方法，参数发生改编时：重新计算金额
	 */
	private void setTotal(){
		// Nothing is written unless both price and area are non-empty, so the total keeps its last
		// value when either one is cleared.
		String price = editPrice.getText().toString().trim();
		String houseArea = editHouseArea.getText().toString().trim();
		String startTime = textStartTime.getText().toString().trim();
		String endTime = textEndTime.getText().toString().trim();
		if(!TextUtils.isEmpty(price) && !TextUtils.isEmpty(houseArea)){ // 只有当面积和单价都存在，才计算
			int count = 1;
			if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
				// compareDate returns the months between the two dates, so "…-3-1" to "…-5-31"
				// gives 2, count 3, and price 1.5 × area 100 gives "450.0".
				count = compareDate(startTime, endTime) + 1;//时间差+1
			}
			try {
				Float total = Float.valueOf(price)*Float.valueOf(houseArea)*count;
				editTotal.setText(String.valueOf(total));
			} catch (NumberFormatException e) {
				// 输入尚未完整（如只有小数点），保留原总计
			}
		}
	}

	/**
	 * 文本框相关事件 onFocusChange:当文本框获取/失去焦点时：置空/置默认值
	 */
	class MyFocusChangeListener implements android.view.View.OnFocusChangeListener{
		/**
		 * The field whose hint is toggled; it is fixed at construction.
		 */
		private TextView textHint;
		public MyFocusChangeListener(TextView textHint) {
			this.textHint = textHint;
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				textHint.setHint("");
			}else {
				textHint.setHint("0");
			}
		}
	}

	/**
	 * 文本框相关事件 TextWatcher:当文本框内容改变的时候 
	 */
	class MyTextWatcher implements TextWatcher{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// setTotal writes only editTotal, which has no watcher, so recalculation cannot
			// re-trigger itself.
			setTotal();
		}
	}

	/**
	 * 发表业主缴费记录
	 */
	private void savePaymentRecord() {
		// Without stored property-user info the method returns without any message.
		PropertyUserInfo p_UserInfo = CommUtils.getPropertyUserInfo(mContext);
		if(p_UserInfo != null){
			if (ownerInfo == null) {
				ToastUtils.show(mContext, "请选择用户信息");
			} else {
				String title = editTitle.getText().toString().trim();
				String price = editPrice.getText().toString().trim();
				String total = editTotal.getText().toString().trim();
				String house_area = editHouseArea.getText().toString().trim();
				// The estate id comes from whichever VallageInfob the spinner currently has
				// selected.
				String vallage_id = String.valueOf(((VallageInfob)spnVallage.getSelectedItem()).vallage_id);
				String target_user_id = String.valueOf(ownerInfo.owner_id);
				String start_time = textStartTime.getText().toString().trim();
				String end_time = textEndTime.getText().toString().trim();
				// The && chain stops at the first empty field and shows only that message; area
				// and total are not checked and may be sent as empty strings.
				if (CommUtils.validateValueEmpty(mContext, title,"请输入标题")
						&& CommUtils.validateValueEmpty(mContext,price, "请输入单价信息")
						&& CommUtils.validateValueEmpty(mContext,start_time, "请选择开始时间")
						&& CommUtils.validateValueEmpty(mContext,end_time, "请选择结束时间")){
					JSONObject jsonObject = new JSONObject();
					JsonHelper.put(jsonObject, "vallage_id", vallage_id);
					JsonHelper.put(jsonObject, "userid", p_UserInfo.user_id);
					JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
					// Only the title is passed through CommUtils.encode; the other values go out
					// as typed.
					JsonHelper.put(jsonObject, "title", CommUtils.encode(title));
					JsonHelper.put(jsonObject, "price", price);
					JsonHelper.put(jsonObject, "total", total);
					JsonHelper.put(jsonObject, "house_area", house_area);
					
					JsonHelper.put(jsonObject, "start_date", start_time);
					JsonHelper.put(jsonObject, "end_date", end_time);
					JsonHelper.put(jsonObject, "target_user_id",target_user_id);
					new NetworkHelper(mContext, jsonObject,ApiUrls.saveExpensesCall) {
						@Override
						public void onLoadDataSucc(String jsonResponse) throws JSONException {
							ToastUtils.show(mContext,"发布缴费通知成功");
							// Toast, event and finish happen only in the success callback; no
							// failure handler is overridden here.
							EventBus.getDefault().post("PropertyPaymentListFragment");
							finish();
						}
					}.post();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// The owner's area fills the area field, which fires the watcher and recomputes the total;
		// "0.0" is blanked so the user enters it.
		ownerInfo = (OwnerInfo)intent.getSerializableExtra("key1");
		if(ownerInfo != null){
			editOwnerInfo.setText(CommUtils.decode(ownerInfo.owner_name));
			editHouseArea.setText("0.0".equals(ownerInfo.house_area)?"":ownerInfo.house_area);
		}
	}
	
	@Override
	protected boolean isShowDialogOnKeyBack(){
		return true;
	}
	
	@Override
	protected void handleTitleBarLeftButtonEvent(){
		// The title-bar left button goes to showDialog instead of its default handling.
		showDialog();
	}

	 /* 
	  * 计算相差月数 
	  * @param date1 日期1格式(YYYY-MM) 
	  * @param date2 日期2格式(YYYY-MM) 
	  * @return int 返回月数 
	  */  
	public static int compareDate(String date1, String date2) {  
	   int n = 0;  
	   // Only year and month are parsed; SimpleDateFormat.parse reads a leading prefix, so
	   // "2024-5-31" is read as May and the day is ignored.
	   String formatStyle = "yyyy-MM";  
	   SimpleDateFormat df = new SimpleDateFormat(formatStyle);  
	   Calendar c1 = Calendar.getInstance();  
	   Calendar c2 = Calendar.getInstance();  
	   try {  
	       c1.setTime(df.parse(date1));  
	       c2.setTime(df.parse(date2));  
	   } catch (Exception e) {  
	       // If parsing fails, the message is printed and the affected calendar keeps the current
	       // time, so the count reflects today's month.
	       System.out.println("wrong occured");  
	   }  
	   // Counts the months from date1 through date2 inclusive; "…-3" to "…-5" loops three times,
	   // and the step below turns that into 2.
	   while (!c1.after(c2)) {         // 循环对比，直到相等，n 就是两个日期的差(月/1) 
	       n++;  
	       c1.add(Calendar.MONTH, 1);  // 循环一次日期加1（月）再进行比较 
	   }  
	   // When date1 is later than date2 the loop never runs and the result is -1, which makes
	   // setTotal's count 0 and its total 0.
	   n = n-1;  
	   
	   return n;  	  
	}
	
	
}

/*
 * Shows a report form with a radio group of report kinds and a text box, and on the title bar's
 * right button posts the report to one of two server endpoints chosen by the "type" intent extra.
 * The reported item comes from the "info" extra, cast to BarterInfo for type 1 or
 * NeighborhordCarpoolInfo for type 2. A successful response shows a toast and finishes the
 * activity.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.BarterInfo;
import com.dalritor.whwyt.bean.NeighborhordCarpoolInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAccuseUI extends BaseActivity {
	public static final int FLAG_TYPE_GOODSBARTERER = 1;
	public static final int FLAG_TYPE_CARPOOL = 2;
	private RadioGroup radioGroup;
	private EditText editContent;
	/**
	 * Read from the "type" extra in onCreate and defaults to -1 when absent, which matches neither
	 * constant.
	 */
	private int flag_type ;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_barterer_accuse,true,true,1);
		setTitle("举报", "提交");
		initViews();
		flag_type = getIntent().getIntExtra("type",-1);
	}
	
	private void initViews(){
		radioGroup = (RadioGroup) findViewById(R.id.rg_accuse_type);
		editContent = (EditText)findViewById(R.id.edt_accuse_content);
	}
	
	@Override
	protected void handleTitleBarRightButtonEvent() {
		// Any flag other than the two constants starts neither save, so only the super call below
		// runs.
		if(flag_type == FLAG_TYPE_GOODSBARTERER){
			saveGoodsBarterAccuseInfo();
		}else if(flag_type == FLAG_TYPE_CARPOOL){
			saveCarpoolAccuseInfo();
		}
		// Runs right after the dispatch, whether the checks stopped the save or a request was
		// started.
		super.handleTitleBarRightButtonEvent();
	}
	
	private void saveGoodsBarterAccuseInfo(){
		int index = radioGroup.getCheckedRadioButtonId();
		// getCheckedRadioButtonId returns -1 when no button is checked, so nothing is sent and the
		// user is prompted.
		if(index == -1){
			ToastUtils.show(mContext, "请选择举报的类型");
			return;
		}
		// The code sent is the checked button's position in the group, not its view id: with the
		// third button checked, typecode is 2, so reordering the buttons in the layout changes the
		// codes.
		int typecode = radioGroup.indexOfChild(radioGroup.findViewById(index));
		// The caller must put a BarterInfo under "info"; its id is read below without a null
		// check.
		BarterInfo info = (BarterInfo)getIntent().getSerializableExtra("info");
		String content = editContent.getText().toString().trim();
		JSONObject joParams = new JSONObject();
		JsonHelper.put(joParams, "userid",
				CommUtils.getUserId(mContext));
		JsonHelper.put(joParams, "uuid",
				CommUtils.getDeviceId(mContext));
		// Content is trimmed and then encoded; an empty text is not rejected.
		JsonHelper.put(joParams, "content",
				CommUtils.encode(content));
		JsonHelper.put(joParams, "barter_id",
				info.id);
		JsonHelper.put(joParams, "type_code",
				typecode);
		NetworkHelper helper = new NetworkHelper(mContext,
				joParams, CommonURL.tipBarterInfo) {
			@Override
			public void onLoadDataSucc(String response)
					throws JSONException {
				ToastUtils.show(mContext, "举报成功");
				finish();
			}
		};
		helper.setPromptMess("保存中");
		helper.postDelay(500L);
	}
	
	private void saveCarpoolAccuseInfo(){
		int index = radioGroup.getCheckedRadioButtonId();
		if(index == -1){
			ToastUtils.show(mContext, "请选择举报的类型");
			return;
		}
		int typecode = radioGroup.indexOfChild(radioGroup.findViewById(index));
		// Same rule as the barter path: the "info" extra must hold a NeighborhordCarpoolInfo.
		NeighborhordCarpoolInfo  info = (NeighborhordCarpoolInfo)getIntent().getSerializableExtra("info");
		String content = editContent.getText().toString().trim();
		JSONObject joParams = new JSONObject();
		JsonHelper.put(joParams, "userid",
				CommUtils.getUserId(mContext));
		JsonHelper.put(joParams, "uuid",
				CommUtils.getDeviceId(mContext));
		JsonHelper.put(joParams, "neighorhordCarpool_id",
				info.id);
		JsonHelper.put(joParams, "content",
				CommUtils.encode(content));
		JsonHelper.put(joParams, "type_code",
				typecode);
		NetworkHelper helper = new NetworkHelper(mContext,
				joParams, CommonURL.tipCarInfo) {
			@Override
			public void onLoadDataSucc(String response)
					throws JSONException {
				ToastUtils.show(mContext, "举报成功");
				finish();
			}
		};
		helper.setPromptMess("保存中");
		helper.post();
	}
}

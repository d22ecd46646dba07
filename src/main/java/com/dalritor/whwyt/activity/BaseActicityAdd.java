/*
 * Abstract base for "add" screens. It inflates a shared form with a type spinner, title and
 * content fields, and a picture-picking fragment. Subclasses supply the spinner types, the spinner
 * prompt, the request URL and the request params. saveNewData joins the picked image file names
 * with '#', adds them to the subclass params as max_img_name, posts to the subclass URL, and on
 * success shows a toast and finishes.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.SpinnerCusAdapter;
import com.dalritor.whwyt.bean.TypeInfo;
import com.dalritor.whwyt.fragment.PictureAddFragment;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.utils.ImageItem;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.EditTextInScrollview;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActicityAdd extends BaseActivity {
	protected Spinner spnType;
	protected EditText editTitle;
	public EditTextInScrollview editContent;
	protected TextView textTitleHint, textTypeHint, textContentHint;
	protected View parentView;
	private LinearLayout layout_title;
	private FrameLayout frame ;

	private PictureAddFragment frag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = LayoutInflater.from(mContext).inflate(R.layout.base_activity_add, null);
		setContentView(parentView, false, true, 1);
		// initViews calls the subclass's getTypeData and getHintTitle, so subclasses must answer
		// them before any of their own onCreate code after super runs.
		initViews();
		// The fragment is looked up first so that one restored by the FragmentManager after
		// recreation is reused. A new one is added only when none exists, which avoids stacking
		// two.
		frag = (PictureAddFragment) fm.findFragmentById(R.id.picture_add);
		if (frag == null) {
			ArrayList<ImageItem> listInfos = new ArrayList<ImageItem>();
			frag = PictureAddFragment.newInstance();
			fm.beginTransaction().add(R.id.picture_add, frag).commit();
		}
	}
	
	@Override
	protected boolean isShowDialogOnKeyBack() {
		return true;
	}

	public void initViews() {
		frame  = (FrameLayout) findViewById(R.id.picture_add);
		layout_title = (LinearLayout) findViewById(R.id.layout_title);
		spnType = (Spinner) findViewById(R.id.spn_type_selecter);
		textTitleHint = (TextView) findViewById(R.id.tv_title_hint);
		textTypeHint = (TextView) findViewById(R.id.tv_type_hint);
		textContentHint = (TextView) findViewById(R.id.tv_content_hint);
		editTitle = (EditText) findViewById(R.id.edt_title);
		editContent = (EditTextInScrollview) findViewById(R.id.edt_content);
		ScrollView scroll_view =(ScrollView)findViewById(R.id.scroll_view);
		editContent.setParent_scrollview(scroll_view);
		// The spinner's entries and prompt both come from the abstract methods below.
		spnType.setAdapter(new SpinnerCusAdapter(mContext, getTypeData()));
		spnType.setPrompt(getHintTitle());
	}
	
	/**
	 * 初始化数据类型
	 * */
	public abstract ArrayList<TypeInfo.TypeCode> getTypeData();
	
	public abstract String getReqURL();
	
	public abstract JSONObject getReqParams();
	
	public abstract String getHintTitle();
	
	protected void setPictureShowState(boolean isShow){
		if (isShow) {
		// Hiding uses GONE rather than INVISIBLE, so the frame takes up no space in the form.
		frame.setVisibility(View.VISIBLE);
		}else {
			frame.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 保存数据
	 * */
	protected void saveNewData(){
		// Only file names are sent, not full paths; each File is built just to take its name. For
		// example, picks at /x/a.jpg and /y/b.jpg give "a.jpg#b.jpg". With no picks the string
		// stays empty.
		StringBuffer maxImgName = new StringBuffer();
		ArrayList<File> fileImg =new ArrayList<File>();
		for (int i=0;i<frag.getListData().size();i++){
			fileImg.add(new File(frag.getListData().get(i).getImagePath()));
			if (i==0) {
				maxImgName.append(fileImg.get(i).getName());
				}else {
					maxImgName.append("#").append(fileImg.get(i).getName());
				}
		}
		// The object returned by getReqParams is changed in place when the max_img_name key is
		// added.
		JSONObject params = getReqParams();
		JsonHelper.put(params, "max_img_name", maxImgName.toString());
		NetworkHelper helper = new NetworkHelper(mContext, params, getReqURL()) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				// The toast and finish happen only in the success callback, so the screen stays
				// open until the post succeeds.
				ToastUtils.show(mContext, getResources().getString(R.string.upload_succ));
				finish();
			}
		};
		
		helper.post();
	}
	
	protected void resetTitleTopMargin(int size){
			// The cast requires layout_title to sit inside a LinearLayout. size is in dp and is
			// converted to pixels with DensityUtil before it becomes the top margin.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout_title.getLayoutParams();
	        params.topMargin = DensityUtil.dip2px(mContext,size);
	        layout_title.setLayoutParams(params);
	}
}

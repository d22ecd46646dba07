/*
 * Form for publishing a new barter item. onCreate inflates the layout and binds the views. It
 * fills the type spinner and attaches a PictureAddFragment, unless the container already holds
 * one, as it does after recreation. The title bar's right button calls saveBarterInfo, which
 * validates the title and description. It then posts encoded text, user and area data, the chosen
 * type code, a phone-visibility flag and '#'-joined image file names to CommonURL.saveBarterInfo.
 * On success it shows a toast and finishes the screen. initViews must run before initDialogFrag,
 * because the latter sets the spinner's adapter.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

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

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBarterAddActivity extends BaseActivity {
	private EditText editGoodsTitle;
	private EditTextInScrollview editGoodsDesc;
	private Spinner spnGoodsType;
	private CheckBox cbPublicState;

	private View parentView;

	private PictureAddFragment frag;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.goods_barterer_new,
				null);
		setContentView(parentView, false, true, 1);
		initViews();
		// Must follow initViews; spnGoodsType is still null before it.
		initDialogFrag();
		// A non-null result means a restored fragment is already in the container, so no second
		// one is added.
		frag = (PictureAddFragment) fm
				.findFragmentById(R.id.picture_add);
		if (frag == null) {
			ArrayList<ImageItem> listImage = new ArrayList<ImageItem>();
			frag = PictureAddFragment.newInstance();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.picture_add, frag).commit();
		}

		setTitle("新建发布", "提 交");

		
	}

	@Override
	protected boolean isShowDialogOnKeyBack() {
		return true;
	}

	@Override
	protected void handleTitleBarRightButtonEvent() {
		// saveBarterInfo runs only when CommUtils.isNotFastDoubleClick returns true. The base handler
		// runs either way.
		if (CommUtils.isNotFastDoubleClick()) {
			saveBarterInfo();
		}

		super.handleTitleBarRightButtonEvent();
	}

	private void initViews() {
		editGoodsTitle = (EditText) findViewById(R.id.barter_new_title);
		editGoodsDesc = (EditTextInScrollview) findViewById(R.id.barter_new_desc);
		final ScrollView scrollview = (ScrollView) findViewById(R.id.barter_new_scorllview);
		editGoodsDesc.setParent_scrollview(scrollview);
		spnGoodsType = (Spinner) findViewById(R.id.barter_new_spn_type_selecter);
		cbPublicState = (CheckBox) findViewById(R.id.barter_new_mobile_public_state);
		
		
	}

	/**
	 * Only the first failing check is reported: an empty title hides any problem with the
	 * description.
	 */
	public void saveBarterInfo() {
		String goodsTitle = editGoodsTitle.getText().toString().trim();
		String goodsDesc = editGoodsDesc.getText().toString().trim();

		if (TextUtils.isEmpty(goodsTitle)) {
			ToastUtils.show(mContext, "标题不能为空");
		} else if (TextUtils.isEmpty(goodsDesc)) {
			ToastUtils.show(mContext, "物品描述不能为空");
		} else {
			JSONObject joParams = new JSONObject();
			// userInfo is dereferenced without a check, so a user record must exist.
			UserInfo userInfo = CommUtils.getUserInfo(mContext);
			try {
				joParams.put("userid", userInfo.user_id);
				joParams.put("uuid", CommUtils.getDeviceId(mContext));
				joParams.put("area_code", userInfo.area_code);
				joParams.put("title", CommUtils.encode(goodsTitle));
				joParams.put("content", CommUtils.encode(goodsDesc));
				// The spinner must hold TypeInfo.TypeCode items and have a selection; the cast and
				// field read need both.
				joParams.put("type_code", ((TypeInfo.TypeCode) spnGoodsType
						.getSelectedItem()).type_code);
				// 1 when checked and 0 otherwise, the same "0"/"1" scheme the detail screen reads
				// from tel_open_status.
				joParams.put("tel_open_status", cbPublicState.isChecked() ? 1
						: 0);

				//图片处理
				joParams.put("min_img_name", "");
						StringBuffer maxImgName = new StringBuffer();
				ArrayList<File> files = new ArrayList<File>();
				// Only file names are joined, not full paths. For example, paths a/x.jpg and
				// b/y.jpg give "x.jpg#y.jpg"; zero images give "".
				for (int i = 0; i < frag.getListData().size(); i++) {
					files.add(new File(frag.getListData().get(i).getImagePath()));
					if(i == 0){
						maxImgName.append(files.get(0).getName());
					}else{
						maxImgName.append("#")
						.append(files.get(i).getName());
					}
				}
				joParams.put("max_img_name", maxImgName.toString());

			} catch (JSONException e) {
				// A JSONException is only printed, and the post below still goes out with the keys
				// set up to that point.
				e.printStackTrace();
			}

			//提交发布信息
			NetworkHelper helper = new NetworkHelper(mContext, joParams,
					CommonURL.saveBarterInfo) {

				@Override
				public void onLoadDataSucc(String response)
						throws JSONException {
					ToastUtils.show(GoodsBarterAddActivity.this.mContext, "信息发布成功");
					// The screen closes only on success; on failure it stays open for another try.
					GoodsBarterAddActivity.this.finish();
				}

				@Override
				public void onLoadDataSuccFailed(JSONObject joResponse)
						throws JSONException {
					// Failure handling is left to NetworkHelper's default.
					super.onLoadDataSuccFailed(joResponse);
				}
			};
			helper.post();
		}
	}

	private void initDialogFrag() {
		ArrayList<TypeInfo.TypeCode> mTypeData = new ArrayList<>();
		mTypeData.clear();
		// Loads type group 6 into a fresh list that backs the spinner adapter.
		mTypeData.addAll(CommUtils.getTypeList(mContext, 6));
		spnGoodsType.setAdapter(new SpinnerCusAdapter(mContext, mTypeData));
		spnGoodsType.setPrompt("请选择物品类型");
	}
}

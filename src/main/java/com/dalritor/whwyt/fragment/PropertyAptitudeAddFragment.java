/*
 * Builds a form for adding a qualification entry from a title field, a length-tracking description
 * field and a child PictureAddFragment placed into pp_container. Tapping the save button runs
 * save(), which joins the picked images' file names, checks both text fields, and posts the
 * encoded values with the user's property_id, userid and device uuid to addVallageNaturlInfo. On
 * success it broadcasts the string "PropertyAptitudeListFragment" over EventBus so the list screen
 * reloads, then finishes the host activity. Activity results received here are passed on to the
 * picture child.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.SimpleBackActivity;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.EditTextWithListenerLength;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyAptitudeAddFragment extends BaseFragment {

	@ViewInject(R.id.pp_property_aptitude_title)
	private EditText editTitle;

	@ViewInject(R.id.pp_property_aptitude_describe)
	private EditTextWithListenerLength editDesc;

	/**
	 * Created in initView, which onViewCreated calls; save() and onActivityResult both skip their
	 * work while it is still null.
	 */
	private PictureAddFragment pictureFrag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = getViews(inflater, R.layout.pp_property_aptitude_add, container,
				true, 2);
		setTitleLeft(getResources().getString(
				R.string.actionbar_title_property_aptitude));
		ViewUtils.inject(this, view);

		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView(view);

	}

	@Override
	public void onActivityCreated( @Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only a SimpleBackActivity host gets setDialogIsShow(true); a host of any other type is
		// left unchanged.
		if (mContext instanceof SimpleBackActivity) {
			((SimpleBackActivity) mContext).setDialogIsShow(true);
		}
	}

	@Override
	protected boolean isShowDialogOnKeyBack() {
		return true;
	}

	public void initView(View view) {
		pictureFrag = new PictureAddFragment();
		// The upload directory prefix is set on the picture fragment before the transaction
		// attaches it.
		pictureFrag.setOss_upload_dir_path("vallage/");
		getChildFragmentManager().beginTransaction()
				.add(R.id.pp_container, pictureFrag).commit();
	}

	/**
	 * Nothing happens if the picture fragment was never created. Image names are gathered before
	 * the text checks, so an aborted save still walks the list. Zero pictures is allowed and
	 * yields an empty vallage_naturl_pic.
	 */
	private void save() {
		if (pictureFrag != null) {
			String vallage_naturl_name = editTitle.getText().toString().trim();
			String vallage_naturl_detail = editDesc.getEditTextContent();

			// picture file names joined with '#'
			StringBuffer maxImgName = new StringBuffer();
			ArrayList<File> files = new ArrayList<File>();

			// Only the last path segment of each entry's path is kept.
			for (int i = 0; i < pictureFrag.getListData().size(); i++) {
				files.add(new File(pictureFrag.getListData().get(i)
						.getImagePath()));

				// Example: paths /sdcard/a/x.jpg and /sdcard/b/y.png give "x.jpg#y.png". The first
				// name gets no leading separator, so a single picture gives just "x.jpg".
				if (i == 0) {					
					maxImgName.append(files.get(0).getName());
				} else {
					maxImgName.append("#").append(files.get(i).getName());
				}

			}

			// A false result stops save before any request is built. The title is checked after
			// trimming, and the description is checked as getEditTextContent returns it.
			if (!CommUtils.validateValueEmpty(mContext, vallage_naturl_name,
					"请填写资质名称")) {
				return;
			}
			if (!CommUtils.validateValueEmpty(mContext, vallage_naturl_detail,
					"请填写资质描述")) {
				return;
			}
			PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
			JSONObject jsonObject = new JSONObject();
			JsonHelper.put(jsonObject, "property_id", userInfo.property_id);
			JsonHelper.put(jsonObject, "userid", userInfo.user_id);
			JsonHelper.put(jsonObject, "uuid", CommUtils.getDeviceId(mContext));
			// Name and detail pass through CommUtils.encode, which the list and detail screens
			// undo with CommUtils.decode. The joined picture names are sent without encoding.
			JsonHelper.put(jsonObject, "vallage_naturl_name", CommUtils.encode(vallage_naturl_name));
			JsonHelper.put(jsonObject, "vallage_naturl_pic", maxImgName.toString());
			JsonHelper.put(jsonObject, "vallage_naturl_detail", CommUtils.encode(vallage_naturl_detail));

			NetworkHelper helper = new NetworkHelper(mContext, jsonObject, ApiUrls.addVallageNaturlInfo) {
				@Override
				public void onLoadDataSucc(String response)throws JSONException {
					ToastUtils.show(mContext, "增加资质成功");
					// This string must equal the one
					// PropertyAptitudeListFragment.onEventMainThread compares against, or the list
					// will not reload.
					EventBus.getDefault().post("PropertyAptitudeListFragment");
					// Closes the host activity once the success toast and the refresh event have
					// been issued.
					mContext.finish();
				}

				@Override
				public void onRequetFailed() {
					super.onRequetFailed();
				}
			};
			helper.post();

		}

	}

	/**
	 * xUtils binds this private handler to the save button id through the annotation, so only that
	 * injection calls it.
	 */
	@OnClick({ R.id.pp_property_aptitude_save	})
	private void btnClick(View v) {
		switch (v.getId()) {
		case R.id.pp_property_aptitude_save:
			save();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handed on whatever its request code; the picture fragment decides which
		// ones it handles.
		if (pictureFrag != null) {
			pictureFrag.onActivityResult(requestCode, resultCode, data);
		}
	}

}

/*
 * Form for creating a public facility: the user picks a village from a spinner, types a name and
 * description, and attaches pictures through a child PictureAddFragment. On save, the picture file
 * names are joined with "#", both text fields are checked for emptiness and encoded, and the JSON
 * is posted through NetworkHelper. On success it posts "PublicFacilityListFragment" on EventBus so
 * the list reloads, then finishes the host activity. onCreateView must inject the views before
 * onViewCreated calls initView, which uses the spinner. Activity results are passed on to the
 * child picker.
 */
package com.dalritor.whwyt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.SimpleBackActivity;
import com.dalritor.whwyt.adapter.CommSpinnerAdapter;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.VallageInfob;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <ul>
 * <li>Description: 新增公共设施</li>
 * </ul>
 */
public class PublicFacilityAddFragment extends BaseFragment {

	/**
	 * The child picture picker. The one already held by pp_container is reused when present.
	 */
	private PictureAddFragment frag;

    /**
     * Filled in initView with the vallageInfo list of the stored user info.
     */
    @ViewInject(R.id.pp_public_facility_spn_vallage)
    private Spinner spnVallage;
	@ViewInject(R.id.pp_public_facility_name)
	private EditText editTitle;// 设施名称
    @ViewInject(R.id.pp_public_facility_describe)
	private EditTextWithListenerLength editDesc;// 设施描述

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_property_public_facility_add,
				container, true, 2);
		setTitleLeft(getResources().getString(
				R.string.actionbar_title_property_public_facility));

		// Injection has to run here, before onViewCreated calls initView; otherwise spnVallage
		// would still be null there.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	public void initView(View view) {

		// After recreation the child manager already holds the picker, so it is looked up first;
		// adding unconditionally would put a second picker into pp_container.
		Fragment existsFragment = getChildFragmentManager().findFragmentById(
				R.id.pp_container);
		if (existsFragment == null) {
			frag = new PictureAddFragment();
			// The upload directory is set only on a picker created here, not on one that is found
			// already present.
			frag.setOss_upload_dir_path("vallage/");
			getChildFragmentManager().beginTransaction()
					.add(R.id.pp_container, frag).commit();
		} else {
			frag = (PictureAddFragment) existsFragment;
		}

        PropertyUserInfo p = CommUtils.getPropertyUserInfo(mContext);

        MySpinnerVallageAdapter adapter = new MySpinnerVallageAdapter(mContext, p.vallageInfo);
        spnVallage.setAdapter(adapter);
        spnVallage.setPrompt("请选择小区");
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The flag is set only when the host is a SimpleBackActivity; other hosts skip it.
		if (mContext instanceof SimpleBackActivity){
			((SimpleBackActivity)mContext).setDialogIsShow(true);
		}
	}

	@Override
	protected boolean isShowDialogOnKeyBack() {
		return true;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results delivered to this fragment are handed to the picker; if no picker exists yet
        // they are dropped.
        if (frag != null) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
	 * 新增公共设施
	 */
	private void addVallagePublicInfo() {

		// With no picker there is no picture list to read, so nothing is sent.
		if (frag == null) {
			return;
		}

        // With no village in the spinner nothing is sent.
        VallageInfob vallageInfo = (VallageInfob) spnVallage.getSelectedItem();
        if (vallageInfo == null) {
            ToastUtils.show(mContext, "请选择小区");
            return;
        }
        // The id is sent as a string, whatever its type in VallageInfob.
        String vallage_id = String.valueOf(vallageInfo.vallage_id);
		String vallage_naturl_name = editTitle.getText().toString().trim();
		String vallage_public_detail = editDesc.getEditTextContent();

		ArrayList<File> listFiles = new ArrayList<File>();
		StringBuffer maxImgName = new StringBuffer();
		// Only file names are sent, not paths; for example, pictures a.jpg, b.jpg and c.jpg give
		// "a.jpg#b.jpg#c.jpg", and no pictures give an empty string.
		for (int i = 0; i < frag.getListData().size(); i++) {

			listFiles
					.add(new File(frag.getListData().get(i).getImagePath()));

			if (i == 0) {
				maxImgName.append(listFiles.get(0).getName());
			} else {
				maxImgName.append("#").append(listFiles.get(i).getName());
			}
		}

		// Because && short-circuits, only the first empty field's message is shown; the name is
		// trimmed here, while the description is used exactly as getEditTextContent returns it.
		boolean isValidation = CommUtils.validateValueEmpty(mContext,
				vallage_naturl_name, "请输入设施名称")
				&& CommUtils.validateValueEmpty(mContext,
						vallage_public_detail, "请输入设施描述");

		if (isValidation) {

			PropertyUserInfo userInfo = CommUtils
					.getPropertyUserInfo(mContext);

			JSONObject jo = new JSONObject();
			JsonHelper.put(jo, "property_id", userInfo.property_id);
			JsonHelper.put(jo, "vallage_id", vallage_id);
			JsonHelper.put(jo, "userid", userInfo.user_id);
			JsonHelper.put(jo, "uuid", CommUtils.getDeviceId(mContext));
			JsonHelper.put(jo, "vallage_public_pic", maxImgName.toString());
			// Both text fields pass through CommUtils.encode before sending; the list screens decode
			// them when showing them.
			JsonHelper.put(jo, "vallage_public_name",
					CommUtils.encode(vallage_naturl_name));
			JsonHelper.put(jo, "vallage_public_detail",
					CommUtils.encode(vallage_public_detail));


			// The request is built and posted only after validation passes; otherwise the form
			// stays open with its input unchanged.
			NetworkHelper helper = new NetworkHelper(mContext, jo,
					ApiUrls.addVallagePublicInfo) {

				@Override
				public void onLoadDataSucc(String response) throws JSONException {
					ToastUtils.show(PublicFacilityAddFragment.this.mContext, "增加公共设施成功");

					// 通知公共设施List界面更新
					EventBus.getDefault().post("PublicFacilityListFragment");
					// The host activity closes only on success; onRequetFailed just defers to the
					// base handling and leaves the form open.
					PublicFacilityAddFragment.this.mContext.finish();
				}

				@Override
				public void onRequetFailed() {
					super.onRequetFailed();

				}

			};
			helper.post();

		}

	}

	@OnClick({ R.id.pp_public_facility_save })
	private void btnClick(View v) {
		switch (v.getId()) {
		case R.id.pp_public_facility_save:
			addVallagePublicInfo();
			break;

		default:
			break;
		}
	}

    /**
     * Shows each village by its decoded vallage_name, in both the closed spinner and its
     * drop-down.
     */
    public class MySpinnerVallageAdapter extends CommSpinnerAdapter<VallageInfob> {

        public MySpinnerVallageAdapter(Context mContext, List<VallageInfob> data) {
            super(mContext, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new view is inflated on every call and convertView is not reused.
            TextView textView = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_spinner_convert_view, null);
            textView.setTextColor(mContext.getResources().getColor(
                    R.color.font_dark_gray_333));

            textView.setText(CommUtils.decode(data
                    .get(position).vallage_name));

            return textView;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            TextView textView = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_spinner_drop_down_view, null);

            textView.setText(CommUtils.decode(data.get(position).vallage_name));
            return textView;
        }
    }
}

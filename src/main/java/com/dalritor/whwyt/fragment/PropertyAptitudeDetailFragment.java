/*
 * Shows one qualification entry read-only. The item passed under the "key1" argument has its name
 * and detail decoded into two text views. When the item carries pictures, the hidden picture area
 * is revealed and a PictureShowFragment holding the picture list is attached.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.PropertyAptitudeInfo;
import com.dalritor.whwyt.utils.CommUtils;

public class PropertyAptitudeDetailFragment extends BaseFragment {

	@ViewInject(R.id.pp_pa_level)
	private TextView textLevel;

	@ViewInject(R.id.pp_pa_desc)
	private TextView textDesc;

	@ViewInject(R.id.picture_show)
	private FrameLayout layoutPictureShow;
	private Fragment pictureShow;

	private PropertyAptitudeInfo info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = getViews(inflater, R.layout.pp_property_aptitude, container,
				true, 2);
		setTitleLeft(getResources().getString(
				R.string.actionbar_title_property_aptitude));
		ViewUtils.inject(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bindView();
	}

	public void bindView() {
	// PropertyAptitudeListFragment.onItemClick puts this argument; the cast requires it to be a
	// PropertyAptitudeInfo.
	info =  (PropertyAptitudeInfo) getArguments().getSerializable("key1");
	
	textDesc.setText(CommUtils.decode(info.vallage_naturl_detail));
	textLevel.setText(CommUtils.decode(info.vallage_naturl_name));
	
	// With no pictures the method returns here, leaving picture_show at its layout visibility and
	// adding no child fragment.
	if (info.pic_path.size()==0){
		return;
	}
	layoutPictureShow.setVisibility(View.VISIBLE);
	
	// Reusing a child the manager already holds stops a second PictureShowFragment from being
	// stacked when the view is rebuilt.
	pictureShow = getChildFragmentManager().findFragmentById(
			R.id.picture_show);
	if (pictureShow == null) {
		pictureShow = PictureShowFragment.newInstance(info.pic_path);
		getChildFragmentManager().beginTransaction()
				.add(R.id.picture_show, pictureShow).commit();
	}
	
	}

}

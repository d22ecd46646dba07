/*
 * Shows one public facility that arrives in the arguments under "key1": its decoded description
 * goes into a text view. If it has any pictures, the picture container is made visible and a
 * PictureShowFragment is hosted in it. bindView runs from onViewCreated, after onCreateView has
 * injected the views.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.PublicFacilityInfo;
import com.dalritor.whwyt.utils.CommUtils;

/**
 * 公共设施详情
 */
public class PublicFacilityDetailFragment extends BaseFragment {

	private PublicFacilityInfo info;
	@ViewInject(R.id.pp_public_facility_desc)
	private TextView textDesc;
	
	@ViewInject(R.id.picture_show)
	private FrameLayout layoutPictureShow;
	
	private Fragment pictureShow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_public_facility, container, true, 2);
		setTitleLeft(getResources().getString(R.string.actionbar_title_property_public_facility));
		
        ViewUtils.inject(this,view);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindView();
	}

	public void bindView() {
		Bundle bund = getArguments();
		// The arguments must hold a PublicFacilityInfo under "key1", which is how
		// PublicFacilityListFragment.onItemClick passes the clicked row.
		info = (PublicFacilityInfo) bund.getSerializable("key1");
		
		textDesc.setText(CommUtils.decode(info.vallage_public_detail));
		
		// With an empty pic_path the container keeps the visibility set in the layout and no child
		// fragment is added.
		if (info.pic_path.size()==0){
			return;
		}
		
		layoutPictureShow.setVisibility(View.VISIBLE);
		// A child restored after recreation is reused rather than adding a second one to the same
		// container.
		pictureShow = getChildFragmentManager().findFragmentById(R.id.picture_show);
		if(pictureShow==null){
			pictureShow = PictureShowFragment.newInstance(info.pic_path);
			getChildFragmentManager().beginTransaction().add(R.id.picture_show,pictureShow).commit();
		}
	}


}

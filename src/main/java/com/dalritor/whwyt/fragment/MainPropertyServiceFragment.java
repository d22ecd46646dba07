/*
 * Builds the property-service home menu: a 3-column grid whose entries depend on the logged-in
 * user's type, where each entry opens a SimpleBack page. onCreateView inflates the layout and
 * injects the PullToRefreshGridView. initView runs later, in onActivityCreated, so the injected
 * field is ready by then. The int constants are not positions but tags stored in each
 * GridViewItem. The click listener reads the tag back from the tapped item and switches on it, so
 * reordering or removing entries does not change where the remaining ones lead.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.PropertyServiceFunctionAdapter;
import com.dalritor.whwyt.bean.GridViewItem;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MainPropertyServiceFragment extends BaseFragment {

	@ViewInject(R.id.pulltorefresh_gridview)
	private PullToRefreshGridView ptrGridview;

	/**
	 * Menu tags carried by GridViewItem and matched in the click switch. Each value must stay
	 * distinct, or two entries would open the same page.
	 */
	public static final int property_service_personal = 1;
	public static final int property_aptitude = 2;
	public static final int property_public_facility = 3;
	public static final int property_owc = 4;
	public static final int property_vallage_info = 5;
	public static final int property_owner_info = 6;
	public static final int property_complaint_accept = 7;
	public static final int property_manager_box = 8;
	public static final int property_repair_accept = 9;
	public static final int property_property_notice = 10;
	public static final int property_suggest_box = 11;
	public static final int property_payment = 12;
	public static final int property_owner_auditing = 13;
	public static final int property_detail_info = 14;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_main_ps, container, false, 2);
		setTitle("物业服务");
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	protected boolean isShowDialogOnKeyBack() {
		return true;
	}

	/**
	 * 初始化gridview
	 */
	public void initView() {
		// Pulling is disabled, so the wrapper only hosts the inner GridView obtained below and
		// never triggers a refresh.
		ptrGridview.setMode(PullToRefreshBase.Mode.DISABLED);
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		// With no stored user info the grid gets no adapter and stays empty.
		if (userInfo != null) {
			GridView gridview = ptrGridview.getRefreshableView();
			// With 3 columns, the list order below is the display order, left to right: the first
			// three entries form the top row.
			gridview.setNumColumns(3);
			List<GridViewItem> mGridViewListData = new ArrayList<GridViewItem>();
			// User type "0" gets 14 entries, which fill 5 rows (4 full rows and 2 cells in the
			// last). Type "1" gets 10 entries over 4 rows (1 cell in the last). It leaves out the
			// company info, qualification, committee and payment entries and uses community
			// wording for some titles. Any other type yields an empty list and a blank grid.
			if ("0".equals(userInfo.user_type)) {
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_property_info, "物业公司信息", property_detail_info));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_service_personal, "物业服务人员", property_service_personal));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_aptitude, "物业资质", property_aptitude));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_public_facility, "公共设施", property_public_facility));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_owc, "业委会", property_owc));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_vallage_info, "小区信息", property_vallage_info));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_owner_info, "业主信息", property_owner_info));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_complaint_accept, "投诉受理", property_complaint_accept));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_manager_box, "经理信箱", property_manager_box));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_repair_accept, "报修受理", property_repair_accept));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_property_notice, "物业通知", property_property_notice));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_suggest_box, "意见征集", property_suggest_box));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_payment, "物业费催缴", property_payment));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_owner_auditing, "业主注册审核", property_owner_auditing));
			} else if ("1".equals(userInfo.user_type)) {
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_service_personal, "社区服务人员", property_service_personal));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_public_facility, "公共设施", property_public_facility));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_vallage_info, "社区信息", property_vallage_info));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_owner_info, "业主信息", property_owner_info));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_complaint_accept, "投诉受理", property_complaint_accept));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_manager_box, "社区信箱", property_manager_box));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_repair_accept, "报修受理", property_repair_accept));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_property_notice, "社区通知", property_property_notice));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_suggest_box, "意见征集", property_suggest_box));
				mGridViewListData.add(new GridViewItem(R.drawable.pp_ps_owner_auditing, "业主注册审核", property_owner_auditing));
			}
			// The anonymous subclass only supplies the cell layout used for every grid item.
			PropertyServiceFunctionAdapter mAdapter = new PropertyServiceFunctionAdapter(mContext, mGridViewListData) {
				@Override
				protected int getConvertViewId() {
					return R.layout.item_gridview2;
				}
			};
			mAdapter.setPecent(8.0F);
			gridview.setAdapter(mAdapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Dispatch follows the tag of the tapped item, not its position, because the
					// two user types place the same function at different positions.
					GridViewItem gItem = (GridViewItem) parent.getAdapter().getItem(position);
					Intent intent = new Intent();
					switch (gItem.getTag()) {
					case property_aptitude:// 物业资质
						UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_APTITUDE_LIST);
						break;
					case property_detail_info:
						UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_DETAIL_INFO);
						break;
					case property_complaint_accept:// 投诉受理
						UIHelper.showSimpleBack(mContext, SimpleBackPage.COMPLAINT_ACCEPT);
						break;
					case property_manager_box:// 经理信箱
						UIHelper.showSimpleBack(mContext, SimpleBackPage.MANAGER_BOX_LIST);
						break;
					case property_owc:// 业委会
						UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_OWNER_COMMITTEE);
						break;
					case property_owner_info:// 业主信息
						// Owner info first goes to the village selection page, passing
						// "owner_info" in the bundle under key1.
						Bundle bundle = new Bundle();
						bundle.putString("key1", "owner_info");
						UIHelper.showSimpleBack(mContext, SimpleBackPage.SELECT_VALLAGE, bundle);
						break;
					case property_payment:
						UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_PAYMENT_LIST);
						break;
					case property_property_notice:// 物业通知
						UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_PROPERTY_NOTICE);
						break;
					case property_repair_accept:// 报修受理
						UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_REPAIR_ACCEPT);
						break;
					case property_service_personal:// 物业服务人员
						UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_SERVICE_PERSONAL);
						break;
					case property_public_facility:// 公共设施
						UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_PUBLIC_LIST_FACILITY);
						break;
					case property_vallage_info:// 小区信息
						UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_VALLAGE_INFO);
						break;
					case property_suggest_box:// 意见征集
						UIHelper.showSimpleBack(mContext, SimpleBackPage.SUGGEST_CONSULTATION);
						break;
					// Tags without a case leave the screen unchanged.
					default:
						break;
					}
				}
			});
		}
	}
}

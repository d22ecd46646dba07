/*
 * Builds the property-service home screen, which has a grid of function tiles and an advert
 * carousel above it. Each tile carries one of the integer tag constants, and a click switches on
 * that tag to open the matching screen or, for complaints, a type-choice dialog. Adverts come from
 * the stored user info, sorted by weight, and feed a RollViewPager sized to the screen width.
 * Rolling starts and stops as the fragment resumes, pauses, is hidden or shown, or is destroyed.
 * onActivityCreated must load userInfo before getImgurl runs, because getImgurl reads it without a
 * null check.
 */
package com.dalritor.whwyt.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.CommunityNotificationActivity;
import com.dalritor.whwyt.activity.ComplaintAddActivity;
import com.dalritor.whwyt.activity.ManangerMailBoxAddActivity;
import com.dalritor.whwyt.activity.OneKeyHelperUI;
import com.dalritor.whwyt.activity.OwnersCommitteeMainActivity;
import com.dalritor.whwyt.activity.RepairsNewUI;
import com.dalritor.whwyt.activity.SuggestionConsultationActivity;
import com.dalritor.whwyt.activity.VallageAbstractActivity;
import com.dalritor.whwyt.adapter.PropertyServiceFunctionAdapter;
import com.dalritor.whwyt.bean.GridViewItem;
import com.dalritor.whwyt.bean.PropertyAdvertImgPath;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.view.BadgeView;
import com.dalritor.whwyt.view.RollViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PropertyServiceFragment extends BaseFragment {
	/**
	 * Tile tags are matched in the click switch. House_Hold_Service, Pay_Ment_Service and
	 * Request_Code_Mess are not assigned to any tile here, so they would fall into the default
	 * branch.
	 */
	public static final int MESSAGENOTIFICATIONSERVICE = 1;
	public static final int Repairs_Service = 2;
	public static final int Complaint_Service = 3;
	public static final int Owner_Committee = 4;
	public static final int Manager_OnLine = 5;
	public static final int One_Key_Help_Service = 6;
	public static final int Vallage_Service = 7;
	public static final int House_Hold_Service = 9;
	public static final int Pay_Ment_Service = 10;
	public static final int Request_Code_Mess = 11;
	public static final int Suggestion_Consultation = 12;

	@ViewInject(R.id.gv_property_service_function)
	private GridView mGridView;
	private List<GridViewItem> mGridViewListData;
	private BadgeView mBadgeView;

	private RollViewPager mViewPager;
	private ArrayList<View> pointList;
	@ViewInject(R.id.rl_top_picture)
	private RelativeLayout rlTopPicture;
	@ViewInject(R.id.ll_viewpager_lazy)
	private LinearLayout mViewPagerLay;

	private PropertyServiceFunctionAdapter mAdapter;

	private UserInfo userInfo;
	@ViewInject(R.id.point_group)
	private LinearLayout pointGroup;

	/**
	 * Holds the index picked in the complaint dialog between the choice click and the confirm
	 * click.
	 */
	private int selectItem = 0;

	private boolean isClearUnReadMessCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.main_property_service,
				container, true, 1);
		setTitle("物业服务");
		// The xUtils injection fills the @ViewInject fields from this view. Every later use of
		// mGridView, rlTopPicture, mViewPagerLay and pointGroup depends on it.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initGridView();
		this.userInfo = CommUtils.getUserInfo(this.mContext);
		getImgurl();

	}

	private void initGridView() {
		mGridViewListData = new ArrayList<GridViewItem>();
		mGridViewListData.add(new GridViewItem(R.drawable.ps_vallage_abstract,
				"小区概况", Vallage_Service));
		mGridViewListData.add(new GridViewItem(R.drawable.ps_vallage_message,
				"社区通知", MESSAGENOTIFICATIONSERVICE));
		mGridViewListData.add(new GridViewItem(R.drawable.ps_repairs, "在线报修",
				Repairs_Service));
		mGridViewListData.add(new GridViewItem(R.drawable.ps_complaint, "在线投诉",
				Complaint_Service));
		mGridViewListData.add(new GridViewItem(R.drawable.ps_owners_committee,
				"业委会", Owner_Committee));
		mGridViewListData.add(new GridViewItem(R.drawable.ps_manager_line,
				"经理热线", Manager_OnLine));
		mGridViewListData.add(new GridViewItem(R.drawable.ps_help, "一键求助",
				One_Key_Help_Service));
		mGridViewListData.add(new GridViewItem(R.drawable.ps_suggest_box, "意见征集",
				Suggestion_Consultation));
		mAdapter = new PropertyServiceFunctionAdapter(mContext,
				mGridViewListData);
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatch uses the item's tag, not its position, so tiles can be reordered or
				// removed without changing the switch.
				GridViewItem item = mGridViewListData.get(position);
				switch (item.getTag()) {
				case MESSAGENOTIFICATIONSERVICE:
					mContext.startActivity(new Intent(mContext,
							CommunityNotificationActivity.class));
					break;
				case Vallage_Service:
					startToActivity(VallageAbstractActivity.class);
					break;
				case Repairs_Service:
					startToActivity(RepairsNewUI.class);
					break;
				case Complaint_Service:
					showAlterDialogComplaint();
					break;
				case Owner_Committee:
					startToActivity(OwnersCommitteeMainActivity.class);
					break;
				case Manager_OnLine:
					startToActivity(ManangerMailBoxAddActivity.class);
					break;
				case One_Key_Help_Service:
					startToActivity(OneKeyHelperUI.class);
					break;
				case Suggestion_Consultation:
					startToActivity(SuggestionConsultationActivity.class);
					break;
				default:
					break;
				}
			}
		});
	}

	private void initPoint(int size) {
		pointList = new ArrayList<View>();
		pointGroup.removeAllViews();
		// A single page gets no indicator dots and leaves pointList empty. Zero pages also produce
		// no dots, because the loop never runs.
		if (size != 1) {
			for (int i = 0; i < size; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(mContext, 8),
						DensityUtil.dip2px(mContext, 8));
				// The dots are sized in dp via DensityUtil, but the 8 passed to setMargins is raw
				// pixels, so spacing varies with screen density.
				params.setMargins(8, 0, 8, 0);
				View point = new View(mContext);
				if (i == 0) {
					point.setBackgroundResource(R.drawable.point_focured);
				} else {
					point.setBackgroundResource(R.drawable.point_nomal);
				}
				point.setLayoutParams(params);
				pointGroup.addView(point);
				pointList.add(point);
			}
		}
	}

	private void initRollViewPager(ArrayList<String> urlList) {

		int displayWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTopPicture
				.getLayoutParams();
		// The banner height keeps a 1.82 width-to-height ratio. For a 1080 px screen, 1080 / 1.82
		// = 593.4, which truncates to 593 px.
		params.height = (int) (displayWidth / 1.82);
		rlTopPicture.setLayoutParams(params);

		int size = urlList.size();
		initPoint(size);

		mViewPager = new RollViewPager(mContext, pointList,
				BitmapTools.options_top_picture, R.drawable.point_focured,
				R.drawable.point_nomal, new RollViewPager.OnPagerClickCallback() {

					@Override
					public void onPagerClick(int position) {
					}
				});
		mViewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mViewPager.setUriList(urlList);
		mViewPager.startRoll();
		// Clearing the container first means a repeated call replaces the carousel instead of
		// stacking a second one.
		mViewPagerLay.removeAllViews();
		mViewPagerLay.addView(mViewPager);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the auto-scroll so it does not keep running after the fragment is gone.
		if (mViewPager != null) {
			mViewPager.stopRoll();
		}

	}

	public BadgeView getBadgeView() {
		return mBadgeView;
	}

	public void getImgurl() {

		if (this.userInfo.property_advert_img_path != null
				&& this.userInfo.property_advert_img_path.size() != 0) {
			// Sort ads by weight; entries with an empty weight sort after weighted ones
			Collections.sort(this.userInfo.property_advert_img_path,
					new Comparator() {

						@Override
						public int compare(Object lhs, Object rhs) {
							PropertyAdvertImgPath ad1 = (PropertyAdvertImgPath) lhs;
							PropertyAdvertImgPath ad2 = (PropertyAdvertImgPath) rhs;

							// Example: weights "3", "" and "1" sort to "1", "3", "". Any weight
							// that is neither empty nor an integer string makes Integer.valueOf
							// throw NumberFormatException during the sort.
							boolean empty1 = ad1.advert_weight.equals("");
							boolean empty2 = ad2.advert_weight.equals("");
							if (empty1 || empty2) {
								return empty1 == empty2 ? 0 : (empty1 ? 1 : -1);
							}

							int num1 = Integer.valueOf(ad1.advert_weight);
							int num2 = Integer.valueOf(ad2.advert_weight);
							return num1 - num2;
						}
					});
		}

		ArrayList<String> urlList = new ArrayList<String>();
		// A null advert list gives an empty URL list, and the carousel is still created with no
		// dots.
		if (this.userInfo.property_advert_img_path != null) {
			for (PropertyAdvertImgPath picurl : this.userInfo.property_advert_img_path) {
				urlList.add(picurl.advert_img_path);
			}
		}
		initRollViewPager(urlList);
	}

	private void showAlterDialogComplaint() {
		final String complaintTypes[] = { "物业", "非物业" };
		// The reset matches the preselected index 0. Without it, confirming straight away would
		// reuse the choice from the previous dialog.
		this.selectItem = 0;
		Dialog alertDialog = new AlertDialog.Builder(this.mContext)
				.setTitle("你选择投诉类型")
				.setSingleChoiceItems(complaintTypes, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								selectItem = which;
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setNegativeButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent itComplaint = new Intent(
								PropertyServiceFragment.this.mContext,
								ComplaintAddActivity.class);
						// Dialog index 0 maps to type 1 and index 1 maps to type 2. Any other
						// value leaves the type extra unset.
						if (PropertyServiceFragment.this.selectItem == 0) {
							itComplaint.putExtra("type", 1);
						} else if (PropertyServiceFragment.this.selectItem == 1) {
							itComplaint.putExtra("type", 2);
						}
						PropertyServiceFragment.this
								.startActivity(itComplaint);

					}
				}).create();
		alertDialog.show();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Rolling follows visibility when the fragment is switched in or out without being paused.
		if (mViewPager != null) {
			if (!hidden) {
				mViewPager.startRoll();
			} else {
				mViewPager.stopRoll();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The isHidden checks stop a hidden fragment from restarting the carousel on resume.
		// onHiddenChanged handles rolling while it is hidden.
		if (mViewPager != null && !isHidden()) {
			mViewPager.stopRoll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mViewPager != null && !isHidden()) {
			mViewPager.startRoll();
		}
	}

	@Override
	public String getFragmentName() {
		return null;
	}
}

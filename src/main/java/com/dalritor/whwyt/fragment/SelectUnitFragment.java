/*
 * Lists units one to four plus "其它" for a building chosen earlier, and sends the tap to a
 * destination picked by a flag string. onCreate reads the seat, village id and flag from arguments
 * key1 to key3, in the order SelectSeatFragment writes them. onCreateView then builds the list. A
 * tap under the register-user or personal-info-setting flag starts an activity with the unit and
 * seat. The two owner-info flags open list pages with bundled arguments, and any other flag does
 * nothing.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.PersonalInfoSettingUI;
import com.dalritor.whwyt.activity.RegisterUserActivity;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.utils.UIHelper;

import java.util.ArrayList;

public class SelectUnitFragment extends BaseFragment {
	private CommAdapter<String> mAdapter;
	private ArrayList<String> mListData;
	/**
	 * SelectSeatFragment compares its flag against these same constants, so changing a value
	 * changes routing on both pages.
	 */
	public static final String flag_owner_info = "owner_info";
	public static final String flag_owner_info_payment = "owner_info_payment";
	public static final String flag_register_user = "register_user";
	public static final String flag_personal_info_setting = "personal_info_setting";
	private String seat;
	private String vallageId;
	private String flag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, or onCreate throws before the view is built.
		seat = getArguments().getString("key1");
		vallageId = getArguments().getString("key2");
		flag = getArguments().getString("key3");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.ptrl_listvew, null, true,
				CustomApplication.versionType);
		setTitleLeft("选择单元");
		PullToRefreshListView ptrlList = (PullToRefreshListView) view.findViewById(R.id.ptrl_listview);
		initView(ptrlList);
		return view;
	}
	
	public void initView(View view){
		PullToRefreshListView ptrlList = (PullToRefreshListView) view;
		ptrlList.setMode(PullToRefreshBase.Mode.DISABLED);
		ptrlList.getRefreshableView().setFooterDividersEnabled(true);
		mListData = new ArrayList<String>();
		for (int i = 1; i<= 4; i++) {
			mListData.add("第" + i + "单元");
		}
		mListData.add("其它");
		mAdapter = new CommAdapter<String>(mContext, mListData, R.layout.item_list1) {
			@Override
			public void convert(ViewHolder helper, String item) {
				helper.setText(R.id.tv_list1_text, item);
			}
		};

		ptrlList.setAdapter(mAdapter);
		ptrlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String unit = (String) parent.getAdapter().getItem(position);
				// Only this first test tolerates a null flag; the branches after it call
				// flag.equals, so they need a non-null flag.
				if(flag_register_user.equals(flag)){
					Intent intent = new Intent(mContext,RegisterUserActivity.class);
					intent.putExtra("select_seat_unit", "unit");
					intent.putExtra("key1", unit);
					intent.putExtra("key2", seat);
					mContext.startActivity(intent);
					return;
				}
				Bundle args = new Bundle();
				// The two list pages take different layouts: the owner-info list gets a leading
				// "1" in key1, with seat, unit and village in key2 to key4. The payment list gets
				// seat, unit and village in key1 to key3.
				if( flag.equals(flag_owner_info))
				{
					args.putString("key1", "1");
					args.putString("key2", seat);
					args.putString("key3", unit);
					args.putString("key4", vallageId);
					UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_OWNER_INFO_LIST, args);
				}else if( flag.equals(flag_owner_info_payment))
				{
					args.putString("key1", seat);
					args.putString("key2", unit);
					args.putString("key3", vallageId);
					UIHelper.showSimpleBack(mContext, SimpleBackPage.PROPERTY_PAYMENT_OWNER_INFO_LIST, args);
				}else if(flag.equals(flag_personal_info_setting)){//权属人修改信息
					Intent intent = new Intent(mContext,PersonalInfoSettingUI.class);
					// Both activity routes send the same extras: "select_seat_unit" set to "unit",
					// the unit in key1 and the seat in key2. The "其它" shortcut on the seat page
					// sends only key1.
					intent.putExtra("select_seat_unit", "unit");
					intent.putExtra("key1", unit);
					intent.putExtra("key2", seat);
					mContext.startActivity(intent);
					return;
				}
				
			}
		});
	}
}

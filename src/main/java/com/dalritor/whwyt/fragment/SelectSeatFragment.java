/*
 * Shows a fixed list of building labels that cannot be pulled to refresh, and routes the tapped
 * label onward. onCreateView builds the list through initView and then reads the village id and
 * the flag from arguments "key1" and "key2". The click handler reads those fields only when a row
 * is tapped. If the flag is the register-user or personal-info-setting constant and "其它" is
 * tapped, it starts the matching activity with that label. Every other tap opens the
 * unit-selection page with the seat, the village id and the flag.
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

public class SelectSeatFragment extends BaseFragment {
	private CommAdapter<String> mAdapter;
	private ArrayList<String> mListData;
	/**
	 * Both fields stay null when the fragment has no arguments; a tap then matches neither flag
	 * branch and still reaches the unit page.
	 */
	private String vallageId;
	private String flag;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.ptrl_listvew, null, true,
				CustomApplication.versionType);
		setTitleLeft("选择楼栋");
		PullToRefreshListView ptrlList = (PullToRefreshListView) view.findViewById(R.id.ptrl_listview);
		// initView runs before the arguments are read, which works because the list setup never
		// touches vallageId or flag.
		initView(ptrlList);
		Bundle args = getArguments();
		if (args != null) {
			vallageId = args.getString("key1");
			flag = args.getString("key2");
		}
		return view;
	}
	
	public void initView(View view){
		PullToRefreshListView ptrlList = (PullToRefreshListView) view;
		ptrlList.setMode(PullToRefreshBase.Mode.DISABLED);
		ptrlList.getRefreshableView().setFooterDividersEnabled(true);
		mListData = new ArrayList<String>();
		// The list always has 26 rows: "第1栋" through "第20栋", then A to E, then "其它".
		for (int i = 1; i<= 20; i++) {
			mListData.add("第" + i + "栋");
		}
		mListData.add("A栋");
		mListData.add("B栋");
		mListData.add("C栋");
		mListData.add("D栋");
		mListData.add("E栋");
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
				String seat = (String) parent.getAdapter().getItem(position);
				// The constant is the receiver of equals, so a null flag is false here rather than
				// throwing.
				if(SelectUnitFragment.flag_register_user.equals(flag)){
					if("其它".equals(seat)){
						Intent intent = new Intent(mContext,RegisterUserActivity.class);
						intent.putExtra("select_seat_unit", "seat");
						intent.putExtra("key1", seat);
						mContext.startActivity(intent);
						return;
					}
				}else if(SelectUnitFragment.flag_personal_info_setting.equals(flag)){
					if("其它".equals(seat)){
						Intent intent = new Intent(mContext,PersonalInfoSettingUI.class);
						intent.putExtra("select_seat_unit", "seat");
						intent.putExtra("key1", seat);
						mContext.startActivity(intent);
						return;
					}
				}
				
				// The keys shift by one here: the seat goes in key1, the village id moves from
				// key1 to key2, and the flag from key2 to key3, which is the order
				// SelectUnitFragment.onCreate reads them.
				Bundle args = new Bundle();
				args.putString("key1", seat);
				args.putString("key2", vallageId);
				args.putString("key3", flag);
				UIHelper.showSimpleBack(mContext, SimpleBackPage.SELECT_UNIT, args);
			}
		});
	}
}

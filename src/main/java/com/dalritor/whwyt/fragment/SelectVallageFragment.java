/*
 * Lists the villages in the stored property-user info, showing each one's decoded name. Tapping a
 * village opens the seat-selection page. The flag arrives as argument key1 and is passed on as
 * key2, next to the village id in key1, which is where SelectSeatFragment reads them.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.UIHelper;

import java.util.ArrayList;

public class SelectVallageFragment extends BaseFragment {
	private CommAdapter<VallageInfob> mAdapter;
	private ArrayList<VallageInfob> mListData;
	private String flag;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.ptrl_listvew, null, true,
				2);
		setTitleLeft("选择小区");
		PullToRefreshListView ptrlList = (PullToRefreshListView) view.findViewById(R.id.ptrl_listview);
		initView(ptrlList);
		// initView has already run here; the flag is only read later inside the click handler, so
		// this order works.
		Bundle args = getArguments();
		if (args != null) {
			flag = args.getString("key1");
		}
		return view;
	}
	
	public void initView(View view){
		PullToRefreshListView ptrlList = (PullToRefreshListView) view;
		ptrlList.setMode(PullToRefreshBase.Mode.DISABLED);
		ptrlList.getRefreshableView().setFooterDividersEnabled(true);
		// userInfo.vallageInfo is read with no null check, so this page needs stored user info
		// with a non-null village list.
		PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
		mListData = new ArrayList<VallageInfob>();
		// The entries are copied into a fresh list, so the adapter holds its own list and not the
		// user info's.
		mListData.addAll(userInfo.vallageInfo);
		mAdapter = new CommAdapter<VallageInfob>(mContext, mListData, R.layout.item_list1) {
			@Override
			public void convert(ViewHolder helper, VallageInfob item) {
				// Names go through CommUtils.decode before display; the id is never shown.
				helper.setText(R.id.tv_list1_text, CommUtils.decode(item.vallage_name));
			}
		};

		ptrlList.setAdapter(mAdapter);
		ptrlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VallageInfob vallage = (VallageInfob) parent.getAdapter().getItem(position);
				Bundle args = new Bundle();
				// The village id is turned into a string and becomes key1 for the seat page.
				args.putString("key1", String.valueOf(vallage.vallage_id));
				args.putString("key2", flag);
				UIHelper.showSimpleBack(mContext, SimpleBackPage.SELECT_SEAT, args);
			}
		});
	}
}

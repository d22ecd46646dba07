/*
 * Lets the user pick an owner type from a fixed two-entry list, "业主" or "租户", and returns the
 * chosen text to the caller with result code 1 under the extra "key1", then closes. The
 * pull-to-refresh list is used as a plain list, with refreshing turned off.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;

import java.util.ArrayList;

public class RegisterOwnerTypeActivity extends BaseActivity {

	private CommAdapter<String> mAdapter;
	private ArrayList<String> mListData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ptrl_listvew, false, true, 1);
		setTitle("选择业主类型");
		PullToRefreshListView ptrlList = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
		initView(ptrlList);
	}

	public void initView(View view) {
		PullToRefreshListView ptrlList = ((PullToRefreshListView) view);
		// Refreshing is disabled because the two entries are fixed.
		ptrlList.setMode(PullToRefreshBase.Mode.DISABLED);
		ptrlList.getRefreshableView().setFooterDividersEnabled(true);

		mListData = new ArrayList<String>();
		mListData.add("业主");
		mListData.add("租户");

		mAdapter = new CommAdapter<String>(mContext, mListData, R.layout.item_list1) {

			@Override
			public void convert(ViewHolder helper, String item) {
				helper.setText(R.id.tv_list1_text, item);
			}
		};
		ptrlList.setAdapter(mAdapter);

		ptrlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The chosen entry is read back from the adapter by its position, so the text
				// returned is exactly the label shown.
				String ownerType = (String) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("key1", ownerType);
				// The caller must match result code 1 and read the choice from "key1".
				setResult(1, intent);
				finish();
			}
		});

	}

}

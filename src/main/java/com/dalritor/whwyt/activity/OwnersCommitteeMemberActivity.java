/*
 * Sets up a pull-to-refresh list of committee sessions, each row showing its session name. Tapping
 * a row opens OwnersCommitteeMemberListActivity with that session's id under "key1". Rows are
 * drawn by a CommAdapter from mXListData. createRequestParams builds a JSON body keyed by the
 * stored user's village id.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.bean.OwcNemberBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业委会成员--届次列表
 */
public class OwnersCommitteeMemberActivity extends BaseActivity 
{
	private PullToRefreshListView mXListView;
	private CommAdapter<OwcNemberBean.OwcNemberInfo> mAdapter;
	private List<OwcNemberBean.OwcNemberInfo> mXListData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_with_list);
		setTitle("业委会成员");
		initViews();
	}

	private void initViews() {
		mXListView = (PullToRefreshListView) findViewById(R.id.xListView);
		// The same list object is handed to the adapter, so its contents are what the rows show.
		mXListData = new ArrayList<OwcNemberBean.OwcNemberInfo>();
		mAdapter = new CommAdapter<OwcNemberBean.OwcNemberInfo>(mContext,
				mXListData, R.layout.item_list1) {
			@Override
			public void convert(ViewHolder helper, OwcNemberBean.OwcNemberInfo item) 
			{
				helper.setText(R.id.tv_list1_text, item.sessionName);
			}
		};
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// The item is read through the parent's adapter rather than mXListData. When the
				// pull-to-refresh list wraps the adapter with header rows, this keeps the position
				// mapped to the right item.
				OwcNemberBean.OwcNemberInfo item = (OwcNemberBean.OwcNemberInfo) parent.getAdapter().getItem(position);
				Intent mIntent = new Intent(mContext, OwnersCommitteeMemberListActivity.class);
				// The receiving screen reads this as an int with a default of -1.
				mIntent.putExtra("key1", item.sessionId);
				startActivity(mIntent);
			}
		});
	}

	// 创建网络请求参数
	private JSONObject createRequestParams(int lastNum) {
		// Requires a stored user, since user is dereferenced without a null check.
		UserInfo user = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("vallageId", user.vallage_id);
		} catch (JSONException e) {
			// On failure the exception is only logged, and the object is returned without the key.
			e.printStackTrace();
		}
		return joParams;
	}

}

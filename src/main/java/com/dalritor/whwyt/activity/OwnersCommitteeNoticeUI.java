/*
 * Lists committee notices in a pull-to-refresh list, with the picture slot hidden, showing title,
 * content and a minute-precision publish time. Tapping a row passes the whole notice object to
 * OwnersCommitteeNoticeDetailUI under "key1". The adapter draws its rows from mXListData.
 * createRequestParams builds a request body holding the stored user's village id and the given
 * lastNum.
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
import com.dalritor.whwyt.bean.OwcNoticeBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业委会 通知
 */
public class OwnersCommitteeNoticeUI extends BaseActivity 
{
	private PullToRefreshListView mXListView;
	private CommAdapter<OwcNoticeBean.OwncNoticeInfo> mAdapter;
	private List<OwcNoticeBean.OwncNoticeInfo> mXListData;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_with_list);
		initViews();
		setTitle("业委会通知");
	}

	private void initViews() {
		mXListView = (PullToRefreshListView) findViewById(R.id.xListView);
		// This list is shared with the adapter, which renders rows from it.
		mXListData = new ArrayList<OwcNoticeBean.OwncNoticeInfo>();
		mAdapter = new CommAdapter<OwcNoticeBean.OwncNoticeInfo>(mContext,
				mXListData, R.layout.item_comm_list_with_picture) {
			@Override
			public void convert(ViewHolder helper, OwcNoticeBean.OwncNoticeInfo item) {
				// Set to GONE on every bind, so no notice row ever shows the picture view of this
				// shared layout.
				helper.getView(R.id.item_picture).setVisibility(View.GONE);
				helper.setText(R.id.item_content, item.content);
				helper.setText(R.id.item_title, item.title);
				// The stored time has seconds; reformatting to minutes trims them for display.
				Date date = TimeTools.stringToDate(item.createDate, "yyyy-MM-dd HH:mm:ss");
				String timeStr = TimeTools.dateToString(date, "yyyy-MM-dd HH:mm");
				helper.setText(R.id.item_time, "发布时间："+timeStr);
			}
		};
		mXListView.setAdapter(mAdapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Read through the parent's adapter so header rows added by the pull-to-refresh
				// list do not shift the position.
				OwcNoticeBean.OwncNoticeInfo item = (OwcNoticeBean.OwncNoticeInfo) parent.getAdapter().getItem(position);
				Intent mIntent = new Intent(mContext, OwnersCommitteeNoticeDetailUI.class);
				// Sent as a Serializable extra; the detail screen casts getSerializableExtra back
				// to this type.
				mIntent.putExtra("key1", item);
				startActivity(mIntent);
			}
		});
	}

	// 创建网络请求参数
	private JSONObject createRequestParams(int lastNum) {
		// Requires a stored user; there is no null check before reading vallage_id.
		UserInfo user = CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("vallageId", user.vallage_id);
			// lastNum is copied into the body unchanged.
			joParams.put("lastNum", lastNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return joParams;
	}

}

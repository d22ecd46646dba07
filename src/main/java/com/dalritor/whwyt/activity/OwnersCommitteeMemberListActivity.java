/*
 * A list screen built on BaseListActivity for one committee session. The session id arrives under
 * "key1" from the sessions list. getRequestURLAndParams puts the stored user's village id and that
 * session id into a JSON body.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;

import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.OwncMemberBean;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业委会成员列表
 */
public class OwnersCommitteeMemberListActivity extends
		BaseListActivity<OwncMemberBean.MemberInfo>
{
	private int sessionId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Read after super.onCreate. If the extra is missing, the id is -1 and would be sent as
		// sessionId -1.
		sessionId = getIntent().getIntExtra("key1", -1);
	}			

	@Override
	protected ListBaseAdapter<OwncMemberBean.MemberInfo> getListAdapter() 
	{
		return null;
	}

	@Override
	protected List<OwncMemberBean.MemberInfo> parseList(BaseBeanWithList response) 
	{
		return null;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() 
	{
		CommUtils.getUserInfo(mContext);
		JSONObject joParams = new JSONObject();
		try {
			// Requires a stored user; the result of getUserInfo is dereferenced directly.
			joParams.put("vallageId", CommUtils.getUserInfo(mContext).vallage_id);
			joParams.put("sessionId", sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}

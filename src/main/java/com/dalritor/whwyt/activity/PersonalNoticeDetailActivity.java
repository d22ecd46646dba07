/*
 * Shows the detail of one personal notice. The notice passed under the "key1" extra supplies the
 * type code and id for a request to the server, and the reply's "expensesCallInfo" object fills
 * the title, time and content views. Views are injected in onCreate before initData, because the
 * callback writes into them.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.ExpensesCallInfo;
import com.dalritor.whwyt.bean.PersonalNotice;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.TimeTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人通知
 *
 */
public class PersonalNoticeDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_message_detail_title)
	private TextView textTitle;
	@ViewInject(R.id.tv_message_detail_time)
	private TextView textCreateDate;
	@ViewInject(R.id.tv_message_detail_content)
	private TextView textContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail,true,true,1);
		ViewUtils.inject(this);
		setTitle("消息详情");
		initData();
	}

	private void initData() {
		JSONObject params = new JSONObject();
        // Expects the Serializable PersonalNotice put under "key1" by PersonalNoticeListActivity.
        // If the extra is absent, info is null and the next lines throw.
        PersonalNotice info = (PersonalNotice) getIntent().getSerializableExtra("key1");
        JsonHelper.put(params, "userid", CommUtils.getUserId(mContext));
        JsonHelper.put(params, "uuid", CommUtils.getDeviceId(mContext));
        JsonHelper.put(params, "personal_notice_type_code", info.personal_notice_type_code);
        JsonHelper.put(params, "personal_notice_id", info.personal_notice_id);

		NetworkHelper helper = new NetworkHelper(mContext, params,
                CommonURL.getPersonalNoticeInfo) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
                JSONObject jsonObj = new JSONObject(response);
                // The detail is parsed from the reply's "expensesCallInfo" field into
                // ExpensesCallInfo, not into a PersonalNotice.
                ExpensesCallInfo info = GsonUtils.jsonToBean(jsonObj.getString("expensesCallInfo"), ExpensesCallInfo.class);
				bindView(info);
			}
		};

		helper.post();
	}

    private void bindView(ExpensesCallInfo info) {

        // Title and content are stored encoded and decoded here, and the creation date is
        // reformatted by TimeTools.
        textTitle.setText(CommUtils.decode(info.title));
        textCreateDate.setText(TimeTools.strTimeToString(info.create_date));
        textContent.setText(CommUtils.decode(info.content));
    }

}

/*
 * Lists the user's personal notices on top of BaseListActivity. The base class drives loading:
 * this class supplies the request URL and parameters, pulls the list out of the parsed response,
 * and provides a row adapter showing each notice's title and date. Tapping a row opens
 * PersonalNoticeDetailActivity with that notice.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.PersonalNotice;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人通知列表
 *
 */
public class PersonalNoticeListActivity extends
        BaseListActivity<PersonalNotice> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的通知");
	}

	@Override
	protected ListBaseAdapter<PersonalNotice> getListAdapter() {
		return new ListBaseAdapter<PersonalNotice>() {

            class ViewHolderNotice {
                public TextView textTitle;
                public TextView textTime;

            }
			@Override
			protected View getRealView(int position, View convertView, ViewGroup parent) {
                ViewHolderNotice holder;
				// A recycled row is reused only if it carries a holder tag. Otherwise a new row is
				// inflated and tagged.
				if (convertView == null || convertView.getTag() == null) {
                    holder = new ViewHolderNotice();
					convertView = View.inflate(PersonalNoticeListActivity.this.mContext,R.layout.item_notice_list, null);
                    holder.textTitle = (TextView) convertView.findViewById(R.id.item_notice_title);
                    holder.textTime = (TextView) convertView.findViewById(R.id.item_notice_create_date);
					convertView.setTag(holder);
				} else {
                    holder = (ViewHolderNotice) convertView.getTag();
				}

				PersonalNotice info = getItem(position);
                // A null item leaves the row showing whatever a recycled view held before.
                if (info != null) {
                    holder.textTitle.setText(CommUtils.decode(info.personal_notice_title));
                    holder.textTime.setText(TimeTools.strTimeToString(info.create_date));
                }
				return convertView;
			}
		};
	}

	@Override
	protected List<PersonalNotice> parseList(BaseBeanWithList response) {
		// The notices come from the response's personalNotice field.
		return response.personalNotice;
	}

	@Override
	protected RequestURLAndParamsBean getRequestURLAndParams() {
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", CommUtils.getUserId(mContext));
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			// Requests the default listing with no time range: both start_time and end_time are
			// sent as empty strings.
			joParams.put("operate_type", "default");
			joParams.put("start_time", "");
			joParams.put("end_time", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// mHandler comes from the base class and is passed along with the URL and parameters.
		return new RequestURLAndParamsBean(CommonURL.getPersonalNoticeList, joParams,mHandler);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {
        super.onItemClick(parent, view, position);
        PersonalNotice info = (PersonalNotice) parent.getAdapter().getItem(position);

        Intent intent = new Intent(mContext, PersonalNoticeDetailActivity.class);
        // Passes the whole notice as a Serializable extra under "key1", which the detail screen
        // reads back.
        intent.putExtra("key1", info);
        startActivity(intent);
    }
}

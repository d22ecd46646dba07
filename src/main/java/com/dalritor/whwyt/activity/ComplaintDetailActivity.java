/*
 * Shows one complaint passed as the "key1" extra: its title, creation time, content, acceptance
 * state, optional pictures and an evaluation fragment. Fragments are added only when the container
 * found through fm holds none. The evaluation fragment is an anonymous EvaluateFragment. It builds
 * the evaluate request from this complaint and, once the evaluation is saved, writes the new
 * status into the complaint and posts the complaint object on the default EventBus.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.bean.CompaintInfo;
import com.dalritor.whwyt.bean.PicturePath;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.fragment.EvaluateFragment;
import com.dalritor.whwyt.fragment.PictureShowFragment;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintDetailActivity extends BaseActivity {

	private LinearLayout layoutContent;
	private TextView textComplaintContent;
	private TextView textAcceptDate;
	private TextView textAcceptRemark;
	private TextView textComplaintTitle;
	private TextView textCreateTime;
	private CompaintInfo complaintInfo;
	private EvaluateFragment fragEvaluate;
	private ArrayList<PicturePath> listPhotos = new ArrayList<PicturePath>();
	private CommAdapter<PicturePath> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved fragments: the anonymous EvaluateFragment can't be rebuilt from them, and is added again below.
		super.onCreate(null);
		// The content layout is hidden in initViews and shown again in bindView, which runs right
		// after it.
		setContentView(R.layout.complaint_detail, true, true, 1);
		setTitle("投诉详情");
		initViews();
		bindView();
	}

	public void initViews() {
		layoutContent = (LinearLayout) findViewById(R.id.layout_content);
		layoutContent.setVisibility(View.GONE);
		textComplaintContent = (TextView) findViewById(R.id.complaint_detail_complaint_content);
		textAcceptDate = (TextView) findViewById(R.id.complaint_detail_accept_date);
		textAcceptRemark = (TextView) findViewById(R.id.complaint_detail_accept_remark);
		textComplaintTitle = (TextView) findViewById(R.id.detail_title_title);
		textCreateTime = (TextView) findViewById(R.id.detail_title_create_time);
	}

	public void bindView() {
		// The extra must be a CompaintInfo; its fields are read without null checks.
		complaintInfo = (CompaintInfo) getIntent().getSerializableExtra("key1");
		layoutContent.setVisibility(View.VISIBLE);
		textComplaintTitle.setText(CommUtils.decode(complaintInfo.compaint_title));
		textCreateTime.setText(TimeTools.strTimeToString(complaintInfo.create_date));

		textComplaintContent.setText(CommUtils.decode(complaintInfo.compaint_content));
		// Only status "2" shows a date, the formatted accept_date. Every other status shows the
		// waiting text.
		textAcceptDate.setText("2".equals(complaintInfo.accept_status) ? TimeTools
				.strTimeToString(complaintInfo.accept_date) : "该投诉还没被受理，请耐心等待");
		// Status 0 and 1 show fixed texts and 2 shows the decoded remark. Any other value leaves
		// the remark view as the layout set it.
		if ("0".equals(complaintInfo.accept_status)) {
			textAcceptRemark.setText("该投诉还没被受理，请耐心等待");
		} else if ("1".equals(complaintInfo.accept_status)) {
			textAcceptRemark.setText("该投诉正在处理中");
		} else if ("2".equals(complaintInfo.accept_status)) {
			textAcceptRemark.setText(CommUtils.decode(complaintInfo.accept_remark));
		}
		// pic_path must be a non-null list. The picture container is shown only when it has at
		// least one entry.
		if (complaintInfo.pic_path.size() != 0) {
			findViewById(R.id.picture_show).setVisibility(View.VISIBLE);

			PictureShowFragment frag = (PictureShowFragment) fm.findFragmentById(R.id.picture_show);
			if (frag == null) {
				frag = PictureShowFragment.newInstance(complaintInfo.pic_path);
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.add(R.id.picture_show, frag).commit();
			}
		}
		fragEvaluate = (EvaluateFragment) fm.findFragmentById(R.id.evolution);
		if (fragEvaluate == null) {
			// evaluate_status is parsed with Integer.valueOf, so a non-numeric string throws
			// NumberFormatException here.
			fragEvaluate = new EvaluateFragment(CommonURL.evaluateCompaintInfo,
					Integer.valueOf(complaintInfo.evaluate_status)) {
				@Override
				public JSONObject createReqParams(int feedbackStatus) {
					JSONObject jsonParams = new JSONObject();
					UserInfo userInfo = CommUtils.getUserInfo(mContext);
					try {
						jsonParams.put("compaint_id", complaintInfo.compaint_id);
						jsonParams.put("userid", userInfo.user_id);
						jsonParams.put("uuid", CommUtils.getDeviceId(mContext));
						jsonParams.put("property_id", userInfo.property_id);
						jsonParams.put("evaluate_status", feedbackStatus);
						jsonParams.put("evaluate_remark", CommUtils.encode(""));

					} catch (JSONException e) {
						e.printStackTrace();
					}
					return jsonParams;
				}

				@Override
				protected void flushData(int feedbackStatus) {
					// Writes the new status into the same complaintInfo object this screen shows,
					// then posts that object so EventBus subscribers receive the update.
					complaintInfo.evaluate_status = String.valueOf(feedbackStatus);
					EventBus.getDefault().post(complaintInfo);
				}
			};

			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.evolution, fragEvaluate).commit();
		}
	}

}

/*
 * Shows one repair request, passed in as a RepairInfo under "key1" by the repairs list. The
 * activity fills in the title, dates, status remark and content, adds a picture fragment when
 * there are photos, and adds an evaluation fragment. The evaluation fragment builds its request
 * from this repairInfo and, after an evaluation, writes the new status back and posts the
 * RepairInfo on EventBus. RepairsListActivity receives that post and updates its copy.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.RepairInfo;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.fragment.EvaluateFragment;
import com.dalritor.whwyt.fragment.PictureShowFragment;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修描述界面
 */
public class RepairsDetailActivity extends BaseActivity {

	private TextView textRepairTitle;
	private TextView textCreateTime;
	private TextView textAcceptTime;
	private TextView textRepairContent;
	private TextView textAcceptRemark;
	private LinearLayout layoutContent;

	private RepairInfo repairInfo;

	/**
	 * Kept so that it is the same instance that is added to R.id.evolution; the subclass below
	 * needs access to repairInfo.
	 */
	private EvaluateFragment fragEvolution;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved fragments: the anonymous EvaluateFragment can't be rebuilt from them, and is added again below.
		super.onCreate(null);
		// initViews must run after setContentView, and bindView after initViews, because bindView
		// writes into the views found there.
		setContentView(R.layout.repair_detail, true, true, 1);
		initViews();
		setTitle("报修详情");
		bindView();
	}

	private void bindView() {
		repairInfo = (RepairInfo) this.getIntent()
				.getSerializableExtra("key1");
		// The content layout starts hidden in initViews and is shown only here, once the data is
		// bound.
		layoutContent.setVisibility(View.VISIBLE);
		textRepairTitle.setText(CommUtils.decode(repairInfo.repair_title));
		textCreateTime.setText(TimeTools.strTimeToString(repairInfo.create_date));
		// An empty accept_date means the repair is not accepted yet, so a waiting message is shown
		// instead of a time.
		textAcceptTime
				.setText(TextUtils.isEmpty(repairInfo.accept_date) ? "该报修还没被受理，请耐心等待"
						: TimeTools.strTimeToString(repairInfo.accept_date));
		// Status "0" means waiting and "1" means in progress, and "2" shows the handler's decoded
		// remark. Any other value leaves the remark text as the layout set it.
		if ("0".equals(repairInfo.accept_status)) {
			textAcceptRemark.setText("该报修还没被受理，请耐心等待");
		} else if ("1".equals(repairInfo.accept_status)) {
			textAcceptRemark.setText("该报修正在处理中");
		} else if ("2".equals(repairInfo.accept_status)) {
			textAcceptRemark.setText(CommUtils
					.decode(repairInfo.accept_remark));
		}
		textRepairContent.setText(CommUtils
				.decode(repairInfo.repair_content));

		// The picture container is shown only when there are photos. The fragment is added only if
		// none is in the container yet.
		if (repairInfo.pic_path.size() != 0) {
			findViewById(R.id.picture_show).setVisibility(View.VISIBLE);
			PictureShowFragment frag = (PictureShowFragment) fm
					.findFragmentById(R.id.picture_show);
			if (frag == null) {
				frag = PictureShowFragment.newInstance(repairInfo.pic_path);
				fm.beginTransaction().add(R.id.picture_show, frag).commit();
			}
		}

		fragEvolution = (EvaluateFragment) fm.findFragmentById(R.id.evolution);
		if (fragEvolution == null) {
			// evaluate_status is parsed with Integer.valueOf, which throws NumberFormatException
			// if it is not a whole number.
			fragEvolution = new EvaluateFragment(CommonURL.evaluateRepairInfo,
					Integer.valueOf(repairInfo.evaluate_status)) {

				@Override
				public JSONObject createReqParams(int feedbackStatus) {
					JSONObject jsonParams = new JSONObject();
					UserInfo userInfo = CommUtils.getUserInfo(mContext);
					try {
						jsonParams.put("repair_id", RepairsDetailActivity.this.repairInfo.repair_id);
						jsonParams.put("userid", userInfo.user_id);
						jsonParams.put("uuid", CommUtils.getDeviceId(mContext));
						jsonParams.put("property_id", userInfo.property_id);
						jsonParams.put("evaluate_status",
								CommUtils.encode(String.valueOf(feedbackStatus)));
						jsonParams.put("evaluate_remark",
								"");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					return jsonParams;
				}

				@Override
				protected void flushData(int feedbackStatus) {
					// Updates the in-memory status and posts repairInfo;
					// RepairsListActivity.onEventMainThread picks it up to update its list entry.
					RepairsDetailActivity.this.repairInfo.evaluate_status = String.valueOf(feedbackStatus);
					EventBus.getDefault().post(RepairsDetailActivity.this.repairInfo);
				}
			};
			fm.beginTransaction().add(R.id.evolution, fragEvolution).commit();
		}
	}

	/**
	 * Finds the views and hides the content layout until bindView has data to show.
	 */
	public void initViews() {
		layoutContent = ((LinearLayout) findViewById(R.id.layout_content));
		layoutContent.setVisibility(View.GONE);
		textRepairTitle = (TextView) findViewById(R.id.detail_title_title);
		textCreateTime = (TextView) findViewById(R.id.detail_title_create_time);
		textAcceptTime = (TextView) findViewById(R.id.repair_detail_accept_date);
		textRepairContent = (TextView) findViewById(R.id.repair_detail_repair_content);
		textAcceptRemark = (TextView) findViewById(R.id.repari_detail_accept_remark);
	}

}

/*
 * Shows one house-service request, handed over as a HouseInfo in the "key1" intent extra, together
 * with its acceptance state and an evaluation panel. accept_status "0", "1" and "2" choose the
 * remark text, and only "2" inflates the accepting company's block and shows the accept date. The
 * evaluation panel is an anonymous EvaluateFragment that builds its own request body. After an
 * evaluation it writes the new status into houseInfo and posts that object on EventBus, and
 * HouseServiceListActivity uses it to update its matching row.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.HouseInfo;
import com.dalritor.whwyt.fragment.EvaluateFragment;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseServiceDetailActivity extends BaseActivity {

	/**服务标题*/
	private TextView textTitle;
	/**创建时间*/
	private TextView textCreateTime;
	/**内容*/
	private TextView textContent;
	/**受理时间*/
	private TextView textAcceptTime;
	/**受理情况*/
	private TextView textAcceptRemark;
	private EvaluateFragment fragEvolution;
	
	private HouseInfo houseInfo;
	private ImageView imgTel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved fragments: the anonymous EvaluateFragment can't be rebuilt from them, and is added again below.
		super.onCreate(null);
		
		setContentView(R.layout.layout_house_service_detail, true, true, 1);
		initViews();
		initData();
		
		setTitle("家政服务详情");
	}
	
	public void initViews() {
		textTitle = (TextView) findViewById(R.id.detail_title_title);
		textCreateTime = (TextView) findViewById(R.id.detail_title_create_time);
		
		textContent = (TextView) findViewById(R.id.house_service_detail_content);
		textAcceptTime = (TextView) findViewById(R.id.house_service_detail_accept_date);
		textAcceptRemark = (TextView) findViewById(R.id.house_service_accept_remark);
		
		imgTel = (ImageView) findViewById(R.id.iv_tel);
		
	}
	
	private void initData() {
		// The extra must be a HouseInfo, because bindView reads its fields without a null check.
		houseInfo = (HouseInfo) getIntent().getSerializableExtra("key1");
		bindView(houseInfo);
	}
	
	public void bindView(final HouseInfo info) {
		textTitle.setText(CommUtils.decode(info.houseservice_title));
		textCreateTime.setText(TimeTools.strTimeToString(info.create_date));
		textContent.setText(CommUtils.decode(info.houseservice_content));
		//已受理时显示受理企业信息
		if ("2".equals(info.accept_status)) {
			// This must run at most once, since ViewStub.inflate removes the stub from the layout
			// and a second findViewById for it would return null.
			inflateCommpanyView(info);
		}
		// The accept date appears only for status "2"; every other status shows the waiting
		// message here instead.
		textAcceptTime.setText(("2".equals(info.accept_status)?TimeTools.strTimeToString(info.accept_date):"该服务还没被受理，请耐心等待"));
		// Status values other than "0", "1" and "2" leave the remark as the layout defines it.
		if ("0".equals(info.accept_status)) {
			textAcceptRemark.setText("该服务还没被受理，请耐心等待");
		}else if ("1".equals(info.accept_status)) {
			textAcceptRemark.setText("该服务正在处理中");
		}else if ("2".equals(info.accept_status)) {
			textAcceptRemark.setText(CommUtils.decode(info.accept_remark));
		}
		
		// An existing fragment in the container is reused; a new one is created and added only
		// when the container is empty.
		fragEvolution = (EvaluateFragment) fm.findFragmentById(R.id.evolution);
		if (fragEvolution == null) {
			// evaluate_status must be a numeric string, since Integer.valueOf throws
			// NumberFormatException otherwise.
			fragEvolution = new EvaluateFragment(CommonURL.evaluateHouseServiceInfo, Integer.valueOf(info.evaluate_status)) {
				@Override
				public JSONObject createReqParams(int status) {
					JSONObject param = new JSONObject();
					try {
						param.put("houseservice_id", info.houseservice_id);
						param.put("userid", CommUtils.getUserId(mContext));
						param.put("uuid", CommUtils.getDeviceId(mContext));
						param.put("evaluate_status", status);
						// The remark is always an encoded empty string; only the status comes from
						// the user's choice.
						param.put("evaluate_remark", CommUtils.encode(""));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return param;
				}

				@Override
				protected void flushData(int status) {
					// houseInfo is the same object as info here. After the update it is posted on
					// the bus so the list screen can copy the new status into its row.
					houseInfo.evaluate_status = String.valueOf(status);
					EventBus.getDefault().post(houseInfo);
				}
			};
			
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.evolution, fragEvolution).commit();
		}
	}
	
	
	/**
	 * 弹出受理企业信息
	 */
	private void inflateCommpanyView(final HouseInfo info) {
		ViewStub stuCommpany = (ViewStub) findViewById(R.id.stub_accept_commpany);
		LinearLayout layoutCommpany = (LinearLayout) stuCommpany.inflate();
		
		TextView tvAcceptCommpany = (TextView) layoutCommpany.findViewById(R.id.tv_accept_company);
		TextView tvAcceptBusinner = (TextView) layoutCommpany.findViewById(R.id.tv_accept_businner);
		TextView tvAcceptBusinnerMobile = (TextView) layoutCommpany.findViewById(R.id.tv_accept_businner_mobile);
		ImageView ivTel = (ImageView) layoutCommpany.findViewById(R.id.iv_tel);

		tvAcceptCommpany.setText((TextUtils.isEmpty(info.accept_company_name)?"暂无":CommUtils.decode(info.accept_company_name)));
		tvAcceptBusinner.setText((TextUtils.isEmpty(info.accept_businner_name)?"暂无":CommUtils.decode(info.accept_businner_name)));
		// The mobile number is shown as stored, without decoding, unlike the company and contact
		// names.
		tvAcceptBusinnerMobile.setText((TextUtils.isEmpty(info.accept_businner_mobile)?"暂无":info.accept_businner_mobile));
		
		ivTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The call uses the raw mobile field, not the displayed text.
				CommUtils.callTel(mContext, info.accept_businner_mobile);
			}
		});
	}
}

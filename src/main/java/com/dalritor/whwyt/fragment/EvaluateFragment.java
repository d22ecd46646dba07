/*
 * Shared rating panel for pages that let a user rate service as good, general or bad. A subclass
 * passes the submit URL and the current rating to the constructor and supplies the request body
 * through createReqParams. onCreateView finds the radio buttons and calls flushEvolutionView,
 * which either enables rating or shows the stored rating read-only. The save button maps the
 * checked radio to a rating value, submitEvolution posts it, and on success the panel locks and
 * flushData lets the subclass refresh.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalritor.app.R;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
public abstract class EvaluateFragment extends BaseFragment implements OnClickListener{
	/**
	 * These values are what createReqParams receives and what flushEvolutionView expects for an
	 * item that is already rated.
	 */
	public static final int evaluate_good = 3;   // 评价--好
	public static final int evaluate_general = 2;   // 评价--一般
	public static final int evaluate_bad = 1;   // 评价--不好
	
	private View mRootView;
	private RadioGroup radioGroupEvolution;                          // 评价布局
	private RadioButton radioEvltGeneral,radioEvltBad,radioEvltGood; // 评价radio
	private Button btnEvaluateSave;
	
	/**
	 * -1 leaves the panel as the layout defines it, 0 means not yet rated, and 1 to 3 are a stored
	 * rating.
	 */
	private int evolutionState = -1;
	private String url;
	
	public EvaluateFragment(String url,int evolutionState) {
		super();
		this.url = url;
		this.evolutionState = evolutionState;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = getViews(inflater, R.layout.frag_evaluate, container, false, 1);
		radioGroupEvolution = (RadioGroup) mRootView.findViewById(R.id.evaluate_radio_group);
		radioEvltGood = (RadioButton) mRootView.findViewById(R.id.evaluate_radio_good);
		radioEvltGeneral = (RadioButton) mRootView.findViewById(R.id.evaluate_radio_general);
		radioEvltBad = (RadioButton) mRootView.findViewById(R.id.evaluate_radio_bad);
		btnEvaluateSave = (Button) mRootView.findViewById(R.id.evaluate_btn_save);
		btnEvaluateSave.setOnClickListener(this);
		// Runs only after all views are found, since it enables or checks them.
		flushEvolutionView(evolutionState);
		return mRootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 
	 * 方法说明：刷新评价界面
	 *
	 * @param evlState
	 */
	public void flushEvolutionView(int evlState){
		// Apart from -1 and 0, any value locks the panel and hides the button; only 1, 2 and 3
		// also check a radio.
		if(evlState == -1){
			return;
		}
		if(evlState == 0){
			setEvolutionState(true);
			inlateBtnBottom();
		}else{
			setEvolutionState(false);
			btnEvaluateSave.setVisibility(View.GONE);
			switch (evlState) {
				case evaluate_good:
					radioEvltGood.setChecked(true);
					break;
				case evaluate_general:
					radioEvltGeneral.setChecked(true);
					break;
				case evaluate_bad:
					radioEvltBad.setChecked(true);
					break;
			} 
		}
	}
	
	private void inlateBtnBottom() {
	}

	/**
	 * 
	 * 方法说明：刷新评价显示
	 *
	 * @param evlState
	 */
	private void setEvolutionState(final boolean evlState) {
		radioGroupEvolution.setEnabled(evlState);
		radioEvltGood.setEnabled(evlState);
		radioEvltGeneral.setEnabled(evlState);
		radioEvltBad.setEnabled(evlState);
	}

	/**
	 * 
	 * 方法说明：提交评价信息
	 *
	 * @param feedbackStatus
	 */
	public void submitEvolution(final int feedbackStatus) {

			// Posts to the URL given to the constructor, with a body the subclass builds for this
			// rating.
			NetworkHelper helper = new NetworkHelper(mContext,createReqParams(feedbackStatus),url) {
				@Override
				public void onLoadDataSucc(String json) throws JSONException {
					setEvolutionState(false);
					btnEvaluateSave.setVisibility(View.GONE);
					flushData(feedbackStatus);
					
					ToastUtils.show(mContext, "评价成功");
				}
			};
			helper.setPromptMess("保存中");
			// The request is sent after a 500 ms delay, with the saving prompt shown.
			helper.postDelay(500);
	}
	
	/**
	 * 提交评价参数
	 */
	public abstract JSONObject createReqParams(int feedbackStatus);

	@Override
	public void onClick(View v) {
		// With nothing checked the id is -1, which falls to default and only asks the user to
		// choose.
		switch (radioGroupEvolution.getCheckedRadioButtonId()) {
			case R.id.evaluate_radio_good:
				submitEvolution(evaluate_good);
				break;
			case R.id.evaluate_radio_general:
				submitEvolution(evaluate_general);
				break;
			case R.id.evaluate_radio_bad:
				submitEvolution(evaluate_bad);
				break;
			default:
				ToastUtils.show(mContext, "请选择评价内容");
				break;
		}
	}
	
	/**
	 * 当评价完毕刷新界面时候 
	 */
	protected void flushData(int feedbackStatus) {
	};
}

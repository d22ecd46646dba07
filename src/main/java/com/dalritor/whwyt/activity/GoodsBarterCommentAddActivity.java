/*
 * Screen for writing either a comment (status "1") or a reply (status "2") on a barter post. It
 * reads barter_id, status, comment_id and createOrRelp_user_id from the intent and sets the title
 * from status. On submit it posts the encoded text together with those values to
 * CommonURL.saveBarterCommentInfo. On success it posts an EventBus event and finishes. For a
 * comment the event is an empty String, which GoodsBarterDetailActivity's String handler receives.
 * For a reply it is a Map holding comment_id and the raw response.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalritor.app.R;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBarterCommentAddActivity extends BaseActivity{
	private EditText edtCommentContent;
	private Button btnCommentSubmit;
	
	private String barter_id;
	
	/** 1表示评论二表示回复 */
	private String status;
	/** 评论项的id */
	private String comment_id;
	private String createOrRelp_user_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_barterer_comment_add, false, true, 1);
		// Must run before the title check, which reads status; the extra "status" has to be
		// present, since equals is called on it.
		initParams();
		initViews();
		// Any status other than "1" or "2" leaves the title unset.
		if(status.equals("1")){
			setTitle("评论");
		}else if(status.equals("2")){
			setTitle("回复");
		}
	}

	private void initParams() {
		Intent intent = getIntent();
		barter_id = intent.getStringExtra("barter_id");
		status = intent.getStringExtra("status");
		comment_id = intent.getStringExtra("comment_id");
		createOrRelp_user_id = intent.getStringExtra("createOrRelp_user_id");
	}

	private void initViews() {
		edtCommentContent = (EditText) findViewById(R.id.edt_comment_content);
		btnCommentSubmit = (Button) findViewById(R.id.btn_comment_submit);
		
		CommUtils.attachTextWatcherAndButton(edtCommentContent, btnCommentSubmit);
		
		btnCommentSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitGoodsBarterComment();				
			}
		});
	}
	
	public void submitGoodsBarterComment(){
		String commContent = edtCommentContent.getText().toString().trim();
		
		if(!CommUtils.validateValueEmpty(mContext, commContent, "请输入回复内容")){
			return;
		}
		
		JSONObject joParams = new JSONObject();
		try {
			joParams.put("userid", CommUtils.getUserId(mContext));
			joParams.put("uuid", CommUtils.getDeviceId(mContext));
			// Encoded with CommUtils.encode; the detail screen decodes stored text with
			// CommUtils.decode.
			joParams.put("content", CommUtils.encode(commContent));
			joParams.put("barter_id", barter_id);
			joParams.put("status", status);
			joParams.put("comment_id", comment_id);
			joParams.put("createOrRelp_user_id", createOrRelp_user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//提交评论
		NetworkHelper helper = new NetworkHelper(mContext, joParams,
				CommonURL.saveBarterCommentInfo) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				// Uses the status read at start-up, so the event type matches the title that was
				// shown.
				if("1".equals(status)){
					//评论,用来刷新评论部分,仅仅刷新评论部分
					EventBus.getDefault().post("");
				}else if("2".equals(status)){
					//回复,用来刷新评论的记录,以及原先的评论有回复
					Map<String, Object> map = new HashMap<>();
					// Subscribers tell which comment gained a reply by "comment_id", with the
					// server response under "info".
					map.put("comment_id", comment_id);
					map.put("info", response);
					EventBus.getDefault().post(map);
				}
				// Runs for any status once the request succeeds, even when no event was posted.
				GoodsBarterCommentAddActivity.this.finish();
			}
		};
		helper.post();
	}
}

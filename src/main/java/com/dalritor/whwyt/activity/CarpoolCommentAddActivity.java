/*
 * Screen for writing either a comment on a carpool post (status "1") or a reply to a comment
 * (status "2"), using ids passed in the launching intent. The submit button is tied to the text
 * field through attachTextWatcherAndButton. A click checks the trimmed text and posts it, with the
 * intent ids, to saveCarCommentInfo. On success an EventBus event is posted, an empty string for a
 * comment or a map holding comment_id and the raw response for a reply, and the screen closes.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.AsyncTask;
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

public class CarpoolCommentAddActivity extends BaseActivity{
	
	private EditText edtCommentContent;
	private Button btnCommentSubmit;
	private String neighorhordCarpool_id;
	private String status;
	private String comment_id;
	
	private String createOrRelp_user_id;
	/**
	 * Timestamps used only for the console timing lines printed in the success callback.
	 */
	Long start,middle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_barterer_comment_add,false,true,1);
		initParams();
		// "1" sets the comment title and "2" the reply title. Any other value leaves the title
		// unchanged.
		if (status.equals("1")) {
			setTitle("评论");
		} else if (status.equals("2")) {
			setTitle("回复");
		}
		initViews();
	}
	
	/**
	 * 初始化参数
	 */
	private void initParams(){
		// All extras are read as strings once, before the views are set up, and a missing extra
		// leaves its field null.
		Intent intent=getIntent();
		neighorhordCarpool_id=intent.getStringExtra("neighorhordCarpool_id");
		status=intent.getStringExtra("status");
		comment_id=intent.getStringExtra("comment_id");
		createOrRelp_user_id=intent.getStringExtra("createOrRelp_user_id");
	}
	
	private void initViews(){
		edtCommentContent=(EditText)findViewById(R.id.edt_comment_content);
		btnCommentSubmit=(Button)findViewById(R.id.btn_comment_submit);
		CommUtils.attachTextWatcherAndButton(edtCommentContent, btnCommentSubmit);//与按钮绑定
		btnCommentSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitCarpoolComment();
			}
		});
	}
	
	public void submitCarpoolComment() {
		String commContent = edtCommentContent.getText().toString().trim();
		// The request is built and sent only when this check returns true. The message string is
		// passed in for the empty case.
		if (CommUtils.validateValueEmpty(mContext, commContent, "请输入内容")) {
			JSONObject joParams=new JSONObject();
			try {
				joParams.put("userid", CommUtils.getUserId(mContext));
				joParams.put("uuid", CommUtils.getDeviceId(mContext));
				// Content is encoded, as the comment list decodes it.
				joParams.put("content", CommUtils.encode(commContent));
				joParams.put("neighorhordCarpool_id", neighorhordCarpool_id);
				joParams.put("status", status);
				joParams.put("comment_id", comment_id);
				joParams.put("createOrRelp_user_id", createOrRelp_user_id);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			NetworkHelper mSetApNetworkHelper=new NetworkHelper(mContext, joParams,CommonURL.saveCarCommentInfo){
				@Override
				public void onLoadDataSucc(final String response) throws JSONException {
					// The event is posted from doInBackground, off the main thread. Each
					// subscriber then receives it according to its own thread mode.
					new AsyncTask<String, String, String>() {
						@Override
						protected String doInBackground(String... params) {
							if ("1".equals(status)) {
								EventBus.getDefault().post("");
							} else if ("2".equals(status)) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("comment_id", comment_id);
								map.put("info", response);
								EventBus.getDefault().post(map);
							}

							// Set after posting, so the "pre" line shows the gap between the
							// background work ending and onPostExecute starting.
							start = System.currentTimeMillis();
							return "";
						}

						@Override
						protected void onPostExecute(String result) {
							middle = System.currentTimeMillis();
							System.out.println("=====pre:"
									+ (middle - start));
							CarpoolCommentAddActivity.this
									.finish();
							System.out.println("=====end:"
									+ (System.currentTimeMillis() - middle));
						}
					}.execute("");
					// Closes the screen straight after starting the task, without waiting for the
					// event to be posted.
					CarpoolCommentAddActivity.this.finish();
				};
			};
			// Sets the message shown while the request is running.
			mSetApNetworkHelper.setPromptMess("保存中");
			mSetApNetworkHelper.post();
		}
	}
	
}

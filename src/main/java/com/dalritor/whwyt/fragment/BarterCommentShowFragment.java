/*
 * Loads a barter listing's comments from the server and shows one view per comment, each with its
 * own reply list, inside a container that every load replaces. onCreate registers with EventBus
 * and reads the barter id; onViewCreated starts initCommentInfo, whose success callback parses a
 * BarterInfo and either builds the views in MyAsyncTast or shows the no-comments hint. initViews
 * fills three maps keyed by the comment id as a string. onEventMainThread uses those maps to
 * insert a newly posted reply, and CommentRefreshHandler uses them to refresh that reply list.
 * Marking a barter completed and notityDataSetChanged both rerun the whole load.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.activity.GoodsBarterCommentAddActivity;
import com.dalritor.whwyt.activity.GoodsBarterDetailActivity;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.bean.BarterInfo;
import com.dalritor.whwyt.bean.CommentInfo;
import com.dalritor.whwyt.bean.ReplyInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.OnCommentLoadCompleted;
import com.dalritor.whwyt.utils.TimeTools;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.WholeListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BarterCommentShowFragment extends Fragment {

	/**
	 * Set by casting the host in onCreate, so the fragment must be attached to a
	 * GoodsBarterDetailActivity; initViews also reads that activity's scrollView.
	 */
	private GoodsBarterDetailActivity mContext;
	private int barterId;
	/**
	 * Replaced on each successful load; the reply button reads data.create_user_id when clicked,
	 * so it uses the latest load, not the BarterInfo the view was built from.
	 */
	private BarterInfo data;
	private RelativeLayout rootLoading;
	private OnCommentLoadCompleted listener;
	private LinearLayout rootContainer;
	/**
	 * Reassigned for every comment in initViews, so after the loop it holds only the last
	 * comment's reply area; each comment's own area is kept in mapListViews.
	 */
	private RelativeLayout layoutListview;
	/**
	 * All three maps use String.valueOf(comment_id) as the key, e.g. comment 42 becomes "42". The
	 * event's comment_id must use the same form to match. The three maps are public because
	 * CommentRefreshHandler reads them.
	 */
	public Map<String, BaseAdapter> mapAdapters = new HashMap<String, BaseAdapter>();
	public Map<String, CommentInfo> mapDatas = new HashMap<String, CommentInfo>();
	public Map<String, View> mapListViews = new HashMap<String, View>();
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so messages sent from the
	 * event callback are handled on that thread.
	 */
	Handler handler = new CommentRefreshHandler(this);

	public BarterCommentShowFragment() {

	}

	/**
	 * The id is stored under "key1" in the arguments Bundle, which onCreate reads back.
	 */
	public static BarterCommentShowFragment newInstance(int barterId) {
		BarterCommentShowFragment fragment = new BarterCommentShowFragment();
		Bundle args = new Bundle();
		args.putInt("key1", barterId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets EventBus deliver Map events to onEventMainThread; it is paired with
		// the unregister in onDestroy.
		EventBus.getDefault().register(this);
		mContext = (GoodsBarterDetailActivity) this.getActivity();
		Bundle args = getArguments();
		// Without arguments barterId stays 0 and is sent as barter_id 0.
		if (args != null) {
			barterId = args.getInt("key1");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.comment_loading, null);
		rootLoading = (RelativeLayout) rootView
				.findViewById(R.id.comment_layout_loading);
		rootContainer = (LinearLayout) rootView
				.findViewById(R.id.comment_layout_container);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The load starts only once onCreateView has looked up rootLoading and rootContainer,
		// because the success callback writes to both.
		initCommentInfo();			
	}

	/**
	 * Posts barter_id, userid and uuid to the barter comment endpoint. Every call rebuilds all
	 * comment views from the response rather than patching the ones already shown.
	 */
	private void initCommentInfo() {
		JSONObject joParams = new JSONObject();
		JsonHelper.put(joParams, "barter_id", barterId);
		JsonHelper.put(joParams, "userid", CommUtils.getUserId(mContext));
		JsonHelper.put(joParams, "uuid", CommUtils.getDeviceId(mContext));
		NetworkHelper helper = new NetworkHelper(mContext, joParams,
				CommonURL.getBarterCommentInfo) {

			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				JSONObject jsonResponse = new JSONObject(response);
				// The barterInfo field is itself read as a JSON string and mapped by Gson. If the
				// field is missing, getString throws JSONException out of onLoadDataSucc.
				data = GsonUtils.jsonToBean(jsonResponse.getString("barterInfo"),
						BarterInfo.class);
				// With at least one comment, the loading overlay is hidden and the views are
				// built. With none, the overlay stays visible but its progress bar is hidden and
				// the hint text is set.
				if (data.commentInfo.size() > 0) {
					rootLoading.setVisibility(View.GONE);
					new MyAsyncTast(data).execute("");
				} else {
					rootLoading.findViewById(R.id.comment_progerss_bar)
							.setVisibility(View.GONE);
					((TextView) rootLoading.findViewById(R.id.comment_text_hint))
							.setText("暂无评论");
				}
				
				if(listener != null) {
					// The listener receives true only when the load returned at least one comment;
					// if no listener was set, this step is skipped.
					listener.onLoadCompleted((data.commentInfo.size() > 0));
				}				
			}

		};
		// No dialog is shown here, because the inflated layout carries its own progress bar.
		helper.setShowProgressDialog(false);
		helper.post();
	}

	/**
	 * Builds the comment views in doInBackground and hands the single resulting container to
	 * onPostExecute, which runs on the UI thread.
	 */
	class MyAsyncTast extends AsyncTask<String, String, View> {

		private BarterInfo barterInfo;

		public MyAsyncTast(BarterInfo info) {
			barterInfo = info;
		}

		@Override
		protected void onPostExecute(View result) {
			super.onPostExecute(result);
			// Clearing first makes a reload replace the previous comment views instead of stacking
			// a second copy under them.
			rootContainer.removeAllViews();
			rootContainer.addView(result);
		}

		@Override
		protected View doInBackground(String... params) {
			View view = initViews(barterInfo);
			return view;
		}

	}

	/**
	 * Returns a vertical LinearLayout with one comment_info_show view per comment, in the order
	 * the server sent them. For each comment it also registers the adapter, the data and the reply
	 * area in the three maps.
	 */
	private View initViews(final BarterInfo barterInfo) {
		LinearLayout container = new LinearLayout(mContext);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
		// content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);

		// Clearing drops entries from the previous load; mapListViews is not cleared, and its
		// entries are overwritten by key.
		mapAdapters.clear();
		mapDatas.clear();

		ArrayList<CommentInfo> commInfos = barterInfo.commentInfo;
		for (int i = 0; i < commInfos.size(); i++) {
			final CommentInfo commInfo = commInfos.get(i);

			View view = LayoutInflater.from(mContext).inflate(
					R.layout.comment_info_show, null);
			TextView textUsername = (TextView) view
					.findViewById(R.id.comment_text_username);
			TextView textCreateDate = (TextView) view
					.findViewById(R.id.comment_text_create_date);
			TextView textCommentContent = (TextView) view
					.findViewById(R.id.comment_comment_content);
			final ImageButton imgBtnNew = (ImageButton) view
					.findViewById(R.id.comment_imgbtn_new);
			final ImageButton imgBtnCallTel = (ImageButton) view
					.findViewById(R.id.comment_imgbtn_call_tel);
			final ImageButton imgBtnCompleted = (ImageButton) view
					.findViewById(R.id.comment_imgbtn_completed);
			WholeListView listReplyContent = (WholeListView) view
					.findViewById(R.id.comment_list_show);

			layoutListview = (RelativeLayout) view
					.findViewById(R.id.comment_layout3);

			listReplyContent.setParent_scrollview(mContext.scrollView);

			// The current user's own comments show a fixed label instead of the decoded user name.
			textUsername
					.setText((CommUtils.getUserId(mContext) == commInfo.comment_user_id) ? "我"
							: CommUtils.decode(commInfo.comment_user_name));
			textCreateDate.setText(TimeTools
					.getDescriptionTimeFromTimestampStrTime(commInfo.comment_date));
			textCommentContent.setText(CommUtils
					.decode(commInfo.comment_content));


			// 状态为2时隐藏完成和回复按钮
			if ("2".equals(barterInfo.status)) {
				imgBtnCompleted.setVisibility(View.GONE);
				imgBtnNew.setVisibility(View.GONE);
			}

			// Only the barter's creator sees the completed button, and only while the status is
			// not "2". Example: the creator viewing status "1" sees it; any other user does not.
			if (barterInfo.create_user_id == CommUtils.getUserId(mContext)
					&& !"2".equals(barterInfo.status)) {
				imgBtnCompleted.setVisibility(View.VISIBLE);
			} else {
				imgBtnCompleted.setVisibility(View.GONE);
			}

			// Opens the add screen in reply mode ("2") for this comment. If the viewer created the
			// barter, the reply targets the commenter; otherwise it targets the creator. Example:
			// creator 7 and commenter 12 means user 7 replies to 12 and user 12 replies to 7.
			imgBtnNew.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(mContext,
							GoodsBarterCommentAddActivity.class);
					it.putExtra("barter_id", String.valueOf(barterId));
					// 回复状态
					it.putExtra("status", "2");
					it.putExtra("comment_id",
							String.valueOf(commInfo.comment_id));
					it.putExtra(
							"createOrRelp_user_id",
							(data.create_user_id == CommUtils
									.getUserId(mContext)) ? String
									.valueOf(commInfo.comment_user_id) : String
									.valueOf(data.create_user_id));
					startActivity(it);
				}
			});
			imgBtnCallTel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CommUtils.callTel(mContext, commInfo.comment_user_mobile);
				}
			});
			// Posts the barter id with this commenter as done_user_id. On success both buttons are
			// hidden at once, then initCommentInfo reloads so every comment view reflects the new
			// status.
			imgBtnCompleted.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					JSONObject joParams = new JSONObject();
					JsonHelper.put(joParams, "barter_id", barterId);
					JsonHelper.put(joParams, "done_user_id",
							commInfo.comment_user_id);
					JsonHelper.put(joParams, "userid",
							CommUtils.getUserId(mContext));
					JsonHelper.put(joParams, "uuid",
							CommUtils.getDeviceId(mContext));
					NetworkHelper helper = new NetworkHelper(mContext,
							joParams, CommonURL.dealBarterInfo) {
						@Override
						public void onLoadDataSucc(String response)
								throws JSONException {
							imgBtnCompleted.setVisibility(View.GONE);
							imgBtnNew.setVisibility(View.GONE);
							initCommentInfo();
							ToastUtils.show(mContext, "操作成功");
						}
					};
					helper.setShowProgressDialog(true);
					helper.setPromptMess("保存中");
					helper.post();
				}
			});
			
			// A comment with no replies starts with its reply area hidden; CommentRefreshHandler
			// shows it when the first reply arrives.
			if(commInfo.reply.size() == 0) {
				layoutListview.setVisibility(View.GONE);
			}
			// The adapter wraps commInfo.reply itself, so a reply that onEventMainThread adds to
			// that list appears after notifyDataSetChanged.
			CommAdapter<ReplyInfo> adapter = new CommAdapter<ReplyInfo>(
					mContext, commInfo.reply, R.layout.item_comment_reply) {
				
				@Override
				public void convert(ViewHolder helper, ReplyInfo item) {
					helper.setText(R.id.reply_username,
							(CommUtils.getUserId(mContext) == item.reply_user_id) ? "我"
									: CommUtils.decode(item.reply_user_name));
					helper.setText(R.id.reply_create_date,
							TimeTools.getDescriptionTimeFromTimestampStrTime(
									item.reply_date));
					helper.setText(R.id.reply_content,
							CommUtils.decode(item.reply_content));
				}
			};
			mapAdapters.put(String.valueOf(commInfo.comment_id), adapter);
			mapDatas.put(String.valueOf(commInfo.comment_id), commInfo);
			mapListViews.put(String.valueOf(commInfo.comment_id), layoutListview);
			listReplyContent.setAdapter(adapter);
			// Adding at index i keeps the views in the same order as the list.
			container.addView(view, i);
		}
		return container;
	}
	
	/**
	 * Public hook that reruns the full load.
	 */
	public void notityDataSetChanged() {
		initCommentInfo();
	}
	
	public void setOnCommentLoadCompleted(OnCommentLoadCompleted listener) {
		this.listener = listener;		
	}
	
	//接收评论对象
	public void onEventMainThread(Map<String, Object> map) {
		String comment_id = (String) map.get("comment_id");
		String response =(String) (map.get("info"));
		
		try {
			JSONObject jsonObject = new JSONObject(response);
			ReplyInfo info = new ReplyInfo();
			info.reply_content = jsonObject
					.getString("commentOrReply_content");
			info.reply_date = jsonObject.getString("commentOrReply_time");
			info.reply_user_id = CommUtils.getUserId(mContext);
			if (mapDatas.containsKey(comment_id) && mapAdapters.containsKey(comment_id)) {
				CommentInfo commentInfo = mapDatas.get(comment_id);
				// Inserting at index 0 puts the newest reply at the top of the list.
				commentInfo.reply.add(0, info);
           	 	// View updates are handed to the handler's thread; what 1 matches the handler's
           	 	// only case.
           	 	handler.sendMessageDelayed(handler.obtainMessage(1, comment_id), 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}
}

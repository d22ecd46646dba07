/*
 * Shows a carpool's comments and their replies inside CarpoolDetailActivity, which the fragment
 * casts its activity to. initCommentInfo posts the carpool id to getCarCommentInfo. On success it
 * either shows an empty hint or starts MyAsyncTast, whose initViews builds one row per comment and
 * puts the result into rootContainer. While building, initViews records each comment's reply
 * adapter, comment data and reply container in three maps keyed by the comment id as a string.
 * onEventMainThread looks up those maps when a new reply arrives by EventBus, prepends the reply
 * and asks handler to refresh that row. Marking a carpool complete, or calling
 * notityDataSetChanged, reloads everything through initCommentInfo.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dalritor.whwyt.activity.CarpoolCommentAddActivity;
import com.dalritor.whwyt.activity.CarpoolDetailActivity;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.bean.CommentInfo;
import com.dalritor.whwyt.bean.NeighborhordCarpoolInfo;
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

public class CarpoolCommentShowFragment extends Fragment {

	/**
	 * Read from argument "key1" in onCreate and stays 0 when no arguments were set. Each load
	 * sends it as neighorhordCarpool_id.
	 */
	private int carpoolId;
	private LinearLayout rootContainer;
	/**
	 * Set in onCreate by casting the host activity, so the fragment must be attached to a
	 * CarpoolDetailActivity; initViews also reads that activity's scrollView.
	 */
	private CarpoolDetailActivity mContext;
	/**
	 * Last carpool loaded. The reply button reads create_user_id from this field when clicked, so
	 * after a reload it uses the newest response.
	 */
	private NeighborhordCarpoolInfo mCarpoolInfo;
	/**
	 * Keyed by String.valueOf(comment_id). initViews clears this map and mapDatas, then refills
	 * them. onEventMainThread acts only when a key is present in all three maps.
	 */
	public Map<String, BaseAdapter> mapAdapters = new HashMap<String, BaseAdapter>();
	public Map<String, CommentInfo> mapDatas = new HashMap<String, CommentInfo>();
	/**
	 * Reply container (comment_layout3) of each comment, so handler can reveal it when a first
	 * reply arrives.
	 */
	public Map<String, View> mapListViews = new HashMap<String, View>();

	/**
	 * Puts the carpool id under argument "key1", which onCreate reads back.
	 */
	public static CarpoolCommentShowFragment newInstance(int carId) {
		CarpoolCommentShowFragment fragment = new CarpoolCommentShowFragment();
		Bundle args = new Bundle();
		args.putInt("key1", carId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Optional callback, told after each successful load whether the carpool has any comments.
	 */
	private OnCommentLoadCompleted listener;
	/**
	 * Loading panel holding the progress bar and the hint text. It is hidden once comments exist;
	 * otherwise it stays, with the hint replaced.
	 */
	private RelativeLayout rootLoading;

	/**
	 * Message what 1 carries a comment_id string. It reveals that comment's reply container and
	 * refreshes its adapter. It runs on the thread that created the fragment, so view changes from
	 * events go through here.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String comment_id = (String) msg.obj;
				BaseAdapter adapter = mapAdapters.get(comment_id);
				View layoutListView = mapListViews.get(comment_id);
				// A comment with no replies starts with its container GONE, so the first reply
				// added by an event has to reveal it.
				if (layoutListView.getVisibility() == View.GONE) {
					layoutListView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				break;
			default:

				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy. Between the two, onEventMainThread
		// receives new-reply maps.
		EventBus.getDefault().register(this);
		mContext = (CarpoolDetailActivity) getActivity();
		Bundle args = getArguments();
		if (args != null) {
			carpoolId = args.getInt("key1");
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

		initCommentInfo();
	}

	/**
	 * Sends carpoolId with the user id and device id, and shows no progress dialog. On success the
	 * "carInfo" field is parsed by Gson into mCarpoolInfo. With 3 comments, the loading panel
	 * hides and 3 rows are built in the background. With 0 comments, only the progress bar hides
	 * and the "暂无评论" hint appears. The listener is told in both cases.
	 */
	public void initCommentInfo() {
		JSONObject joParams = new JSONObject();
		JsonHelper.put(joParams, "neighorhordCarpool_id", carpoolId);
		JsonHelper.put(joParams, "userid", CommUtils.getUserId(mContext));
		JsonHelper.put(joParams, "uuid", CommUtils.getDeviceId(mContext));
		NetworkHelper nwh = new NetworkHelper(mContext, joParams,
				CommonURL.getCarCommentInfo) {

			@Override
			public void onLoadDataSucc(String result) throws JSONException {

				JSONObject jsonObject = new JSONObject(result);
				String jString = jsonObject.getString("carInfo");
				mCarpoolInfo = GsonUtils.jsonToBean(jString,
						NeighborhordCarpoolInfo.class);
				if (mCarpoolInfo.commentInfo.size() > 0) {
					rootLoading.setVisibility(View.GONE);
					new MyAsyncTast(mCarpoolInfo).execute("");
				} else {
					rootLoading.findViewById(R.id.comment_progerss_bar)
							.setVisibility(View.GONE);
					((TextView) rootLoading
							.findViewById(R.id.comment_text_hint))
							.setText("暂无评论");
				}
				if (listener != null) {
					listener.onLoadCompleted(mCarpoolInfo.commentInfo.size() > 0);
				}

			}

		};
		nwh.setShowProgressDialog(false);
		nwh.post();
	}

	/**
	 * Keeps the carpool object it was given, so a later reload that reassigns mCarpoolInfo does
	 * not change what this task builds. onPostExecute removes any earlier result from
	 * rootContainer before adding the new layout.
	 */
	class MyAsyncTast extends AsyncTask<String, String, View> {

		NeighborhordCarpoolInfo CarpoolInfo;

		public MyAsyncTast(NeighborhordCarpoolInfo mCarpoolInfo) {
			this.CarpoolInfo = mCarpoolInfo;
		}

		@Override
		protected void onPostExecute(View result) {
			super.onPostExecute(result);
			rootContainer.removeAllViews();
			rootContainer.addView(result);
		}

		@Override
		protected View doInBackground(String... params) {
			return initViews(CarpoolInfo);
		};
	}

	/**
	 * Builds a vertical LinearLayout holding one inflated comment_info_show row per comment, in
	 * list order. It fills each row's texts, wires its buttons and attaches its reply list. The
	 * layout is returned for MyAsyncTast to attach.
	 */
	private View initViews(final NeighborhordCarpoolInfo carInfo) {
		LinearLayout layoutRoot = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutRoot.setLayoutParams(params);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		mapAdapters.clear();
		mapDatas.clear();
		final ArrayList<CommentInfo> commInfos = carInfo.commentInfo;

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
			ImageButton imgBtnCallTel = (ImageButton) view
					.findViewById(R.id.comment_imgbtn_call_tel);
			final ImageButton imgBtnCompleted = (ImageButton) view
					.findViewById(R.id.comment_imgbtn_completed);
			WholeListView listReplyContent = (WholeListView) view
					.findViewById(R.id.comment_list_show);
			final RelativeLayout layoutListview = (RelativeLayout) view
					.findViewById(R.id.comment_layout3);
			listReplyContent.setParent_scrollview(mContext.scrollView);

			// A comment written by the current user shows "我"; any other shows the decoded user
			// name.
			textUsername
					.setText(commInfo.comment_user_id == CommUtils
							.getUserId(mContext) ? "我"
							: CommUtils.decode(commInfo.comment_user_name));
			textCreateDate.setText(TimeTools
					.getDescriptionTimeFromTimestampStrTime(commInfo.comment_date));
			textCommentContent.setText(CommUtils
					.decode(commInfo.comment_content));

			// Status "2" hides both the reply button and the complete button. The next block then
			// sets the complete button again on its own.
			if ("2".equals(carInfo.status)) {
				imgBtnCompleted.setVisibility(View.GONE);
				imgBtnNew.setVisibility(View.GONE);
			}

			// 仅发起人可在未完成时标记完成
			if (carInfo.create_user_id == CommUtils.getUserId(mContext)
					&& !"2".equals(carInfo.status)) {
				imgBtnCompleted.setVisibility(View.VISIBLE);
			} else {
				imgBtnCompleted.setVisibility(View.GONE);
			}

			// Opens the add-comment screen as a reply to this comment, with status "2". If the
			// current user created the carpool, the reply goes to the commenter; otherwise it goes
			// to the creator. For example, creator 5 viewing a comment by user 9 sends 9, and user
			// 9 viewing the same row sends 5.
			imgBtnNew.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext,
							CarpoolCommentAddActivity.class);
					it.putExtra("neighorhordCarpool_id",
							String.valueOf(commInfo.neighorhordCarpool_id));
					it.putExtra("status", "2");
					it.putExtra("comment_id",
							String.valueOf(commInfo.comment_id));
					it.putExtra("createOrRelp_user_id",
							mCarpoolInfo.create_user_id == CommUtils
									.getUserId(mContext) ? String
									.valueOf(commInfo.comment_user_id) : String
									.valueOf(mCarpoolInfo.create_user_id));
					startActivity(it);
				}
			});

			imgBtnCallTel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CommUtils.callTel(mContext,
							commInfo.comment_user_mobile);
				}
			});

			// Posts this commenter as done_user_id to dealCarInfo and shows a saving dialog. On
			// success it hides this row's buttons, then reloads all comments, which rebuilds every
			// row.
			imgBtnCompleted.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JSONObject joParams = new JSONObject();
					JsonHelper.put(joParams, "neighorhordCarpool_id",
							commInfo.neighorhordCarpool_id);
					JsonHelper.put(joParams, "done_user_id",
							commInfo.comment_user_id);
					JsonHelper.put(joParams, "userid",
							CommUtils.getUserId(mContext));
					JsonHelper.put(joParams, "uuid",
							CommUtils.getDeviceId(mContext));
					NetworkHelper nwh = new NetworkHelper(mContext, joParams,
							CommonURL.dealCarInfo) {

						@Override
						public void onLoadDataSucc(String result)
								throws JSONException {
							imgBtnCompleted.setVisibility(View.GONE);
							imgBtnNew.setVisibility(View.GONE);

							initCommentInfo();
							ToastUtils.show(mContext, "操作成功");
						}
					};
					nwh.setShowProgressDialog(true);
					nwh.setPromptMess("保存中");
					nwh.post();
				}
			});

			// With no replies, the reply area starts hidden; handler reveals it when an event adds
			// a reply.
			if (commInfo.reply.size() == 0) {
				layoutListview.setVisibility(View.GONE);
			}
			// Reply rows follow the same "我" rule as comments, and show the decoded name, a
			// relative time and the decoded content.
			BaseAdapter adapter = new CommAdapter<ReplyInfo>(mContext,
					commInfo.reply, R.layout.item_comment_reply) {
				@Override
				public void convert(ViewHolder helper, ReplyInfo item) {
					helper.setText(
							R.id.reply_username,
							CommUtils.getUserId(mContext) == item.reply_user_id ? "我"
									: CommUtils.decode(item.reply_user_name));
					helper.setText(
							R.id.reply_create_date,
							TimeTools
									.getDescriptionTimeFromTimestampStrTime(item.reply_date));
					helper.setText(R.id.reply_content,
							CommUtils.decode(item.reply_content));

				}
			};
			// All three maps use the same key, String.valueOf(comment_id), matching the string id
			// that events and handler messages carry.
			mapAdapters.put(String.valueOf(commInfo.comment_id), adapter);
			mapDatas.put(String.valueOf(commInfo.comment_id), commInfo);
			mapListViews.put(String.valueOf(commInfo.comment_id),
					layoutListview);
			listReplyContent.setAdapter(adapter);
			layoutRoot.addView(view, i);
		}

		return layoutRoot;
	}

	/**
	 * Public entry point that reloads the comments from the server by calling initCommentInfo.
	 */
	public void notityDataSetChanged() {
		initCommentInfo();
	}

	public void setOnCommentLoadCompleted(OnCommentLoadCompleted listener) {
		this.listener = listener;
	}

	/**
	 * Runs on the main thread. The map needs "comment_id" and "info", where info is
	 * JSON with commentOrReply_content and commentOrReply_time. The reply gets the current user's
	 * id, so it renders as "我". It is inserted at 0, so the newest shows first. Unknown comment
	 * ids are ignored. Malformed JSON is printed and dropped.
	 */
	public void onEventMainThread(Map<String, Object> map) {
		String comment_id = (String) map.get("comment_id");
		String str = (String) map.get("info");
		try {
			JSONObject jsonObject = new JSONObject(str);

			ReplyInfo replyInfo = new ReplyInfo();
			replyInfo.reply_content = jsonObject
					.getString("commentOrReply_content");
			replyInfo.reply_date = jsonObject.getString("commentOrReply_time");
			replyInfo.reply_user_id = CommUtils.getUserId(mContext);

			if (mapDatas.containsKey(comment_id)
					&& mapAdapters.containsKey(comment_id)
					&& mapListViews.containsKey(comment_id)) {
				CommentInfo commentInfo = mapDatas.get(comment_id);
				commentInfo.reply.add(0, replyInfo);
				// Even with a delay of 0, the refresh is queued through handler and the views are
				// not changed inside this call.
				handler.sendMessageDelayed(
						handler.obtainMessage(1, comment_id), 0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

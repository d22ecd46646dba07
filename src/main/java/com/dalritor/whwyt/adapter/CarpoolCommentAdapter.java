/*
 * Shows the comments on one carpool post as list rows, each with its replies underneath and action
 * buttons that depend on whether the current user created the post and whether the post is
 * finished. The adapter works directly on the post's own comment list, so addCommentData and
 * addReplyInfo change the post bean and then redraw. In getView, the reply button opens
 * CarpoolCommentAddActivity, the phone button dials the commenter, and the complete button opens a
 * confirmation dialog. Confirming it calls dealCarInfo, which posts to the server. On success
 * dealCarInfo marks the post finished and that commenter as the doner, then rebinds. Replies are
 * drawn as HTML whose img tags getImgGetter resolves into a spacer or a divider.
 */
package com.dalritor.whwyt.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.activity.CarpoolCommentAddActivity;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.CommentInfo;
import com.dalritor.whwyt.bean.NeighborhordCarpoolInfo;
import com.dalritor.whwyt.bean.ReplyInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.TimeTools;
import com.dalritor.whwyt.view.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarpoolCommentAdapter extends BaseAdapter {
	List<CommentInfo> mCommentList;
	FragmentActivity mContext;
	NeighborhordCarpoolInfo carpoolInfo;
	/**
	 * Reused search key: addReplyInfo sets only its comment_id and then looks it up with indexOf,
	 * so no new object is made per reply.
	 */
	CommentInfo temp = new CommentInfo();

	public CarpoolCommentAdapter(FragmentActivity mContext, NeighborhordCarpoolInfo carpoolInfo) {
		this.mContext = mContext;
		// The reference is shared rather than copied, so adding a comment here also adds it to
		// carpoolInfo.commentInfo.
		this.mCommentList = carpoolInfo.commentInfo;
		this.carpoolInfo = carpoolInfo;
	}

	/* 添加评论信息 */
	public void addCommentData(CommentInfo commentInfo) {
		mCommentList.add(commentInfo);
		this.notifyDataSetChanged();
	}

	/* 添加回复消息 */
	public void addReplyInfo(String comment_id, ReplyInfo reply) {
		// A non-numeric id throws NumberFormatException, and an id with no matching comment gives
		// index -1, which makes get throw; the reply is inserted at position 0 so the newest reply
		// is listed first.
		temp.comment_id = Integer.parseInt(comment_id);
		int index = mCommentList.indexOf(temp);
		mCommentList.get(index).reply.add(0, reply);
		this.notifyDataSetChanged();
	}

	public List<CommentInfo> getmCommentList() {
		return mCommentList;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list instead of failing.
		return mCommentList == null ? 0 : mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentInfo commInfo = mCommentList.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated with no parent, so the row's root layout params from XML are not applied
			// against the ListView.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_info_show, null);
			holder.textUsername = (TextView) convertView.findViewById(R.id.comment_text_username);// 评论用户名
			holder.imgHeader = (CircleImageView) convertView.findViewById(R.id.comment_header_icon);// 用户头像
			holder.textCreateDate = (TextView) convertView.findViewById(R.id.comment_text_create_date);// 评论时间
			holder.textCommentContent = (TextView) convertView.findViewById(R.id.comment_comment_content);// 评论内容

			holder.imgBtnNew = (ImageButton) convertView.findViewById(R.id.comment_imgbtn_new);// 回复
			holder.imgBtnCallTel = (ImageButton) convertView.findViewById(R.id.comment_imgbtn_call_tel);// 拨打电话
			holder.imgBtnCompleted = (ImageButton) convertView.findViewById(R.id.comment_imgbtn_completed);// 已完成
			holder.textReplyContent = (TextView) convertView.findViewById(R.id.comment_list_show);// 回复列表显示

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Ids are compared as strings, so this works whatever numeric types the beans use; the
		// current user's own comments are labelled "我" instead of their decoded name.
		holder.textUsername.setText(String.valueOf(commInfo.comment_user_id).equals(String.valueOf(CustomApplication.getUserinfo().user_id)) ? "我" : CommUtils.decode(commInfo.comment_user_name));
		holder.textCreateDate.setText(TimeTools.getDescriptionTimeFromTimestampStrTime(commInfo.comment_date));
		holder.textCommentContent.setText(CommUtils.decode(commInfo.comment_content));

		ImageLoader.getInstance().displayImage(commInfo.comment_user_head_pic, holder.imgHeader, BitmapTools.options_header);

		/**
		 * 如果是自己的信息 ，那么出现 回复，拨打电话，已完成 三个功能键。
		 * 对方的信息  则只显示回复键
		 */
		if (carpoolInfo.create_user_id == CustomApplication.getUserinfo().user_id) {
			// Rows are recycled, so every branch sets all three buttons. When the current user
			// created the post and status is "2" (finished), the buttons appear only on the
			// doner's comment, with the complete button disabled. While the post is open they
			// appear on every comment. Other users only ever get the reply button, and once the
			// post is finished only on the doner's comment.
			if ("2".equals(carpoolInfo.status)) { //该拼车已完成
				if ("1".equals(commInfo.is_doner)) {//是已完成人
					holder.imgBtnCompleted.setVisibility(View.VISIBLE);
					holder.imgBtnNew.setVisibility(View.VISIBLE);
					holder.imgBtnCallTel.setVisibility(View.VISIBLE);

					holder.imgBtnCompleted.setEnabled(false);
					holder.imgBtnCompleted.setBackgroundResource(R.drawable.comment_barter_completion);
				} else { //不是已完成人
					holder.imgBtnCompleted.setVisibility(View.GONE);
					holder.imgBtnNew.setVisibility(View.GONE);
					holder.imgBtnCallTel.setVisibility(View.GONE);
				}
			} else {
				holder.imgBtnCompleted.setVisibility(View.VISIBLE);
				holder.imgBtnNew.setVisibility(View.VISIBLE);
				holder.imgBtnCallTel.setVisibility(View.VISIBLE);

			}
		} else {
			if ("2".equals(carpoolInfo.status)) { //该拼车已完成
				if ("1".equals(commInfo.is_doner)) {//是已完成人
					holder.imgBtnNew.setVisibility(View.VISIBLE);
					holder.imgBtnCompleted.setVisibility(View.GONE);
					holder.imgBtnCallTel.setVisibility(View.GONE);
				} else { //不是已完成人
					holder.imgBtnNew.setVisibility(View.GONE);
					holder.imgBtnCompleted.setVisibility(View.GONE);
					holder.imgBtnCallTel.setVisibility(View.GONE);
				}
			} else {
				holder.imgBtnNew.setVisibility(View.VISIBLE);
				holder.imgBtnCompleted.setVisibility(View.GONE);
				holder.imgBtnCallTel.setVisibility(View.GONE);
			}
		}

		// Listeners are set again on each bind because the holder's buttons are reused by other
		// positions; each closure captures this row's commInfo.
		holder.imgBtnNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext,CarpoolCommentAddActivity.class);
				it.putExtra("neighorhordCarpool_id", String.valueOf(carpoolInfo.id));
				it.putExtra("status", "2");// 回复
				it.putExtra("comment_id", String.valueOf(commInfo.comment_id));
				// The creator replies to the commenter, while anyone else replies to the post's
				// creator.
				it.putExtra("createOrRelp_user_id", carpoolInfo.create_user_id == CustomApplication.getUserinfo().user_id
						? String.valueOf(commInfo.comment_user_id) : String.valueOf(carpoolInfo.create_user_id));
				// Started with request code 21, so the result comes back to the hosting activity's
				// onActivityResult.
				mContext.startActivityForResult(it, 21);
			}
		});

		holder.imgBtnCallTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommUtils.callTel(mContext, commInfo.comment_user_mobile);
			}
		});

		// A final copy is needed so the nested anonymous listener can capture the holder.
		final Holder finalHolder = holder;
		holder.imgBtnCompleted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dealCarInfo(commInfo, finalHolder);
					}
				}, null);
			}
		});

		// Rows with a null or empty reply list hide the reply text entirely.
		if (commInfo.reply == null || commInfo.reply.size() == 0) {//如果回复信息为空，则隐藏回复内容。
			holder.textReplyContent.setVisibility(View.GONE);
		} else {
			holder.textReplyContent.setVisibility(View.VISIBLE);
		}

		/*初始化 回复内容的显示*/
		initReplyContent(commInfo.reply, holder.textReplyContent);

		return convertView;
	}

	/* 把拼车设置为已完成*/
	private void dealCarInfo(final CommentInfo commInfo, final Holder holder) {
		NetworkHelper networkHelper;
		JSONObject joParams = new JSONObject();
		// Sends the post id, the commenter chosen as doner, and the current user and device id as
		// the request body.
		JsonHelper.put(joParams, "neighorhordCarpool_id", commInfo.neighorhordCarpool_id);
		JsonHelper.put(joParams, "done_user_id", commInfo.comment_user_id);
		JsonHelper.put(joParams, "userid", CustomApplication.getUserinfo().user_id);
		JsonHelper.put(joParams, "uuid", CustomApplication.getDeviceId_2());
		networkHelper = new NetworkHelper(mContext, joParams, CommonURL.dealCarInfo) {
			@Override
			public void onLoadDataSucc(String data) throws JSONException {
				// Updates the button at once, then changes the model so that the rebind triggered
				// by notifyDataSetChanged applies the finished-post rules from getView.
				holder.imgBtnCompleted.setImageResource(R.drawable.comment_barter_completion);
				holder.imgBtnCompleted.setEnabled(false);
				carpoolInfo.status = "2";//拼车信息为已完成

				commInfo.is_doner = "1";//评论信息为已完成人

				notifyDataSetChanged();
				CommUtils.showToast(mContext, "操作成功");
			}
		};
		// Shows a blocking progress dialog with the text "保存中" while the POST runs.
		networkHelper.setShowProgressDialog(true);
		networkHelper.setPromptMess("保存中");
		networkHelper.post();
	}

	/* 初始化 回复内容的显示*/
	private void initReplyContent(List<ReplyInfo> replyData, TextView replyContent) {
		// Each reply becomes: the name in dark text, a small grey relative time, a line break, a
		// spacer image, the content, then a break and a divider image.
		StringBuffer sb = new StringBuffer();

		if (replyData != null) {
			for (ReplyInfo r : replyData) {
				sb.append("<font color=\"#333333\" >");
				sb.append(String.valueOf(r.reply_user_id).equals(String.valueOf(CustomApplication.getUserinfo().user_id)) ? "我" : CommUtils.decode(r.reply_user_name));
				sb.append("</font>");
				sb.append("&nbsp;");
				sb.append("<font color=\"#666666\" >"+"  "+"<small>");

				sb.append(TimeTools.getDescriptionTimeFromTimestampStrTime(r.reply_date));

				sb.append("</small></font><br>");

				sb.append("<img src=\"spacing\"/>");
				sb.append("<font color=\"#333333\" >");
				sb.append(CommUtils.decode(r.reply_content));
				sb.append("</font>");
				sb.append("<br><img src=\"divider\"/>");
			}
		}
		// "".endsWith(s) is true only when s is empty, so no replies gives empty text. Otherwise
		// everything from the last "<br>" on is cut, which drops the divider after the final
		// reply; for one reply, "...content</font><br><img src=\"divider\"/>" becomes
		// "...content</font>".
		replyContent.setText("".endsWith(sb.toString()) ? "" : Html.fromHtml(sb.substring(0, sb.lastIndexOf("<br>")), getImgGetter(mContext), null));
	}

	/* 自定义 ImageGetter，  */
	public Html.ImageGetter getImgGetter(final Activity activity) {
		final Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				try {
					// Unrecognised sources keep this transparent drawable with its default zero
					// bounds, so they take no space.
					drawable = activity.getResources().getDrawable(android.R.color.transparent);
					if ("spacing".equals(source)) {//空格
						drawable = activity.getResources().getDrawable(android.R.color.transparent);
						// The spacer is a transparent strip the width of the screen and 5 dp tall,
						// giving a gap between a reply's header and its content.
						drawable.setBounds(0, 0, mContext.getResources().getDisplayMetrics().widthPixels, dp2px(mContext, 5));
					} else if ("divider".equals(source)) {//评论之间的 分割线
						drawable = activity.getResources().getDrawable(R.drawable.line_comment);
						drawable.setBounds(0, 0, mContext.getResources().getDisplayMetrics().widthPixels, dp2px(mContext, 18));//分割线占高18个dp
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
					// If a resource is missing, an empty BitmapDrawable is returned so
					// Html.fromHtml still gets a drawable.
					drawable = new BitmapDrawable();
				}
				return drawable;
			}
		};

		return imgGetter;
	}

	/**
	 * dp转换成像素
	 * @param cxt  上下文
	 * @param px
	 */
	public int dp2px(Context cxt, float px) {
		float scale = cxt.getResources().getDisplayMetrics().density;
		// Despite its name, the px argument is a dp value; adding 0.5 before the int cast rounds
		// to nearest, so 18 dp at density 1.5 gives 27.5 and then 27 px.
		return (int) (px * scale + 0.5);
	}

	/*显示dialog */
	public void showDialog(final View.OnClickListener positiveListener, final View.OnClickListener canceListener) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_barter_completed, null);
		Button btnOK = (Button) view.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		// The dialog cannot be dismissed by the back key or an outside tap, is 80% of the screen
		// width, and keeps its layout height because h is 1.0.
		final Dialog dialog = showDialog(view, false, 0.8, 1.0, Gravity.CENTER, R.style.dialogFloating);

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so a callback that does
				// network work leaves no dialog open.
				dialog.dismiss();
				if (positiveListener != null) {
					positiveListener.onClick(v);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (canceListener != null) {
					canceListener.onClick(v);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Only builds and sizes the dialog; the caller must call show().
	 */
	public Dialog showDialog(View v, boolean canceledOnTouchOutside, Double w, Double h, int gravity, int dialogstyle) {
		Dialog commentDialog = new Dialog(mContext, dialogstyle);
		commentDialog.setContentView(v);

		Window dialogWindow = commentDialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		/* 返回键能否取消dialog 与点击外部一致 */
		commentDialog.setCancelable(canceledOnTouchOutside);

		// Outside-tap cancelling uses the same flag as the back key above.
		commentDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);// 添加动画
		dialogWindow.setGravity(gravity);

		WindowManager m = mContext.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The width is a fraction of the display width; for example, a 1080 px screen with w 0.8
		// gives 864 px.
		p.width = (int) (d.getWidth() * w); // 宽度设置为屏幕宽度的 w 倍
		// Exactly 1.0 leaves the height as the window already has it. Any other h makes the height
		// proportional to the width, so width 864 with h 0.5 gives 432.
		if (h != 1.0) {
			p.height = (int) (p.width * h);
		}
		dialogWindow.setAttributes(p);
		return commentDialog;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Stored as the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	public class Holder {
		public TextView textUsername;//用户名
		public CircleImageView imgHeader;
		public TextView textCreateDate;
		public TextView textCommentContent;//评论内容
		public ImageView imgBtnNew;//新增
		public ImageView imgBtnCallTel;//电话
		public ImageView imgBtnCompleted;//完成
		public TextView textReplyContent;//回复显示
	}
}

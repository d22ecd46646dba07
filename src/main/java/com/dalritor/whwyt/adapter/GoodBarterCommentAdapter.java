/*
 * Binds a barter's comments to list rows. Each row shows the commenter, a relative time, the text
 * and an HTML block of replies, plus up to three buttons. Which buttons show depends on whether
 * the current user created the barter, on the barter's status and on the row's is_doner flag. The
 * reply button opens GoodsBarterCommentAddActivity for a result, and the phone button dials the
 * commenter. The completion button asks for confirmation through showDialog, and dealBarterInfo
 * then posts to the server. New comments, replies and completion change the shared list or
 * BarterInfo in place and call notifyDataSetChanged, so getView redraws every row.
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
import android.view.View.OnClickListener;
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
import com.dalritor.whwyt.activity.GoodsBarterCommentAddActivity;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.BarterInfo;
import com.dalritor.whwyt.bean.CommentInfo;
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

public class GoodBarterCommentAdapter extends BaseAdapter {
	private FragmentActivity mContext;
	/**
	 * This is the same list object as the BarterInfo's commentInfo, so adding here also changes
	 * the barter passed to the constructor.
	 */
	private List<CommentInfo> mCommentList;
	private BarterInfo barterInfo;
	/**
	 * This is a reused lookup key for addReplyInfo. Only comment_id is set on it, so the search
	 * depends on how CommentInfo's equals compares instances.
	 */
	CommentInfo temp = new CommentInfo();
	public List<CommentInfo> getmCommentList()
	{
		return mCommentList;
	}
	public GoodBarterCommentAdapter(FragmentActivity context, BarterInfo info) {
		mContext = context;
		this.mCommentList = info.commentInfo;
		this.barterInfo=info;
	}

	public void addCommentData(CommentInfo info) {
		mCommentList.add(info);
		this.notifyDataSetChanged();
	}

	/**
	 * comment_id must parse as an int, or parseInt throws NumberFormatException. If no comment
	 * matches, indexOf gives -1 and get throws IndexOutOfBoundsException. The reply goes in at
	 * index 0, so the newest reply is listed first.
	 */
	public void addReplyInfo(String comment_id, ReplyInfo replyInfo) {
		temp.comment_id = Integer.parseInt(comment_id);
		int index = mCommentList.indexOf(temp);
		mCommentList.get(index).reply.add(0, replyInfo);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		final CommentInfo commInfo = mCommentList.get(position);
		// Views are inflated and cached in a Holder only when nothing is recycled; otherwise the
		// tagged Holder is reused. Every field below must therefore be set on each call, so that
		// it overwrites the previous row's values.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_info_show, null);
			holder.textUsername = (TextView) convertView.findViewById(R.id.comment_text_username);
			holder.imgHeader = (CircleImageView) convertView.findViewById(R.id.comment_header_icon);
			holder.textCreateDate = (TextView) convertView.findViewById(R.id.comment_text_create_date);
			holder.textCommentContent = (TextView) convertView.findViewById(R.id.comment_comment_content);
			holder.imgBtnNew=(ImageButton)convertView.findViewById(R.id.comment_imgbtn_new);
			holder.imgBtnCallTel=(ImageButton)convertView.findViewById(R.id.comment_imgbtn_call_tel);
			holder.imgBtnCompleted=(ImageButton)convertView.findViewById(R.id.comment_imgbtn_completed);
			holder.textReplyContent = (TextView) convertView.findViewById(R.id.comment_list_show);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both ids go through String.valueOf, so the comparison works whatever their field types.
		// The current user sees the literal "我" instead of their own decoded name.
		holder.textUsername.setText(String.valueOf(commInfo.comment_user_id).equals(String.valueOf(CustomApplication.getUserinfo().user_id)) ? "我" : CommUtils.decode(commInfo.comment_user_name));
		holder.textCreateDate.setText(TimeTools.getDescriptionTimeFromTimestampStrTime(commInfo.comment_date));
		holder.textCommentContent.setText(CommUtils.decode(commInfo.comment_content));
		ImageLoader.getInstance().displayImage(commInfo.comment_user_head_pic, holder.imgHeader,
				BitmapTools.options_header);
		
		// For the owner, status "2" is the value dealBarterInfo sets after completion. In that
		// case only the row whose is_doner is "1" keeps its buttons, and its completion button is
		// disabled and shows the completed image. With any other status, every row shows all three
		// buttons.
		if (String.valueOf(barterInfo.create_user_id).equals(String.valueOf(CustomApplication.getUserinfo().user_id))) {// 自己发布的绿件
			if ("2".equals(barterInfo.status)) {
				if("1".equals(commInfo.is_doner)){
					holder.imgBtnCompleted.setVisibility(View.VISIBLE);
					holder.imgBtnNew.setVisibility(View.VISIBLE);
					holder.imgBtnCallTel.setVisibility(View.VISIBLE);
					holder.imgBtnCompleted.setEnabled(false);
					holder.imgBtnCompleted.setBackgroundResource(R.drawable.comment_barter_completion);
				}else{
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
			// Non-owners only ever get the reply button. Once status is "2", they get it only on
			// the completed row.
			if ("2".equals(barterInfo.status)) {
				if("1".equals(commInfo.is_doner)){
					holder.imgBtnNew.setVisibility(View.VISIBLE);
					holder.imgBtnCompleted.setVisibility(View.GONE);
					holder.imgBtnCallTel.setVisibility(View.GONE);
				}else{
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
		holder.imgBtnNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, GoodsBarterCommentAddActivity.class);
				it.putExtra("barter_id", String.valueOf(barterInfo.id));
				it.putExtra("status", "2");
				it.putExtra("comment_id", String.valueOf(commInfo.comment_id));
				// The target is the commenter when the owner replies, and the creator otherwise.
				// For example, if owner 7 replies to user 12 the value is "12", and if user 12
				// replies it is "7".
				it.putExtra("createOrRelp_user_id",String.valueOf(barterInfo.create_user_id).equals(String.valueOf(CustomApplication.getUserinfo().user_id))? String.valueOf(commInfo.comment_user_id):String.valueOf(barterInfo.create_user_id));
				// Request code 10 is delivered to the hosting FragmentActivity's onActivityResult.
				mContext.startActivityForResult(it, 10);
			}
		});
		holder.imgBtnCallTel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommUtils.callTel(mContext, commInfo.comment_user_mobile);
			}
		});
		final Holder finalHolder=holder;
		holder.imgBtnCompleted.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null cancel listener means the cancel button only dismisses the dialog.
				showDialog(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dealBarterInfo(commInfo,finalHolder);
					}
				}, null);
			}
		});

		if (commInfo.reply == null || commInfo.reply.size() == 0) {
			holder.textReplyContent.setVisibility(View.GONE);
		} else {
			holder.textReplyContent.setVisibility(View.VISIBLE);
		}
		// This runs even when the reply view is hidden, so a recycled row's old replies are
		// replaced with empty text.
		initReplyContent(commInfo.reply, holder.textReplyContent);

		return convertView;
	}
	
	/**
	 * The barter and the commenter are marked done only on a successful response. Setting status
	 * "2" and is_doner "1" then makes notifyDataSetChanged redraw every row in the completed
	 * layout.
	 */
	private void dealBarterInfo(final CommentInfo commInfo,final Holder holder){
		JSONObject joParams=new JSONObject();
		JsonHelper.put(joParams, "barter_id", barterInfo.id);
		JsonHelper.put(joParams, "done_user_id", commInfo.comment_user_id);
		JsonHelper.put(joParams, "userid", CustomApplication.getUserinfo().user_id);
		JsonHelper.put(joParams, "uuid", CustomApplication.getDeviceId_2());
		NetworkHelper helper=new NetworkHelper(mContext,joParams,CommonURL.dealBarterInfo){
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				holder.imgBtnCompleted.setImageResource(R.drawable.comment_barter_completion);
				holder.imgBtnCompleted.setEnabled(false);
				barterInfo.status="2";
				commInfo.is_doner="1";
				notifyDataSetChanged();
				CommUtils.showToast(mContext, "操作成功");
			}
		};
		helper.setShowProgressDialog(true);
		helper.post();
	}

	/**
	 * Each reply becomes the name, a small grey relative time, a 5 dp spacer image, the decoded
	 * content, then a line break and a divider image.
	 */
	private void initReplyContent(List<ReplyInfo> replyData, TextView replyContent) {
		StringBuffer sb = new StringBuffer();
		if (replyData != null) {
			for (ReplyInfo info : replyData) {
				sb.append("<font color=\"#333333\" >");
				sb.append(String.valueOf(info.reply_user_id).equals(String.valueOf(CustomApplication.getUserinfo().user_id)) ? "我" : CommUtils.decode(info.reply_user_name));
				sb.append("</font>");
				sb.append("&nbsp;");
				sb.append("<font color=\"#666666\" >  <small>");
				sb.append(TimeTools.getDescriptionTimeFromTimestampStrTime(info.reply_date));
				sb.append("</small></font><br>");
				sb.append("<img src=\"spacing\"/>");
				sb.append("<font color=\"#333333\" >");
				sb.append(CommUtils.decode(info.reply_content));
				sb.append("</font>");
				sb.append("<br><img src=\"divider\"/>");

			}
		}
		// "".endsWith(s) is true only for an empty s, so no replies gives empty text. Otherwise
		// the text is cut before the last <br>, which drops the final divider: two replies render
		// as reply, divider, reply.
		replyContent.setText("".endsWith(sb.toString()) ? "" : Html.fromHtml(sb.substring(0, sb.lastIndexOf("<br>")),
				getImgGetter(mContext), null));

	}

	/**
	 * The "spacing" source becomes a transparent drawable as wide as the screen and 5 dp tall.
	 * "divider" becomes line_comment at 18 dp. Other sources stay transparent with empty bounds,
	 * and a missing resource yields an empty BitmapDrawable.
	 */
	public Html.ImageGetter getImgGetter(final Activity activity) {

		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				try {
					drawable = activity.getResources().getDrawable(android.R.color.transparent);
					if ("spacing".equals(source)) {
						drawable = activity.getResources().getDrawable(android.R.color.transparent);

						drawable.setBounds(0, 0, mContext.getResources().getDisplayMetrics().widthPixels, dp2px(mContext, 5));
					} else if ("divider".equals(source)) {
						drawable = activity.getResources().getDrawable(R.drawable.line_comment);
						drawable.setBounds(0, 0, mContext.getResources().getDisplayMetrics().widthPixels, dp2px(mContext, 18));
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
					drawable = new BitmapDrawable();
				}
				return drawable;
			};
		};

		return imgGetter;
	}

	public class Holder {
		public TextView textUsername;
		public CircleImageView imgHeader;
		public TextView textCreateDate;
		public TextView textCommentContent;
		public ImageView imgBtnNew;
		public ImageView imgBtnCallTel;
		public ImageView imgBtnCompleted;
		public TextView textReplyContent;
	}
	
	/**
	 * Both buttons dismiss the dialog before calling their listener. The dialog takes 80% of the
	 * display width, its height is unchanged, and it cannot be cancelled by back or by touching
	 * outside.
	 */
	public void showDialog(OnClickListener positiveListener, OnClickListener canceListener) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_barter_completed, null);
		Button btnOK = (Button) view.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		final Dialog dialog = showDialog(view, false, 0.8, 1.0, Gravity.CENTER, R.style.dialogFloating);

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (positiveListener != null)
					positiveListener.onClick(v);
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (canceListener != null)
					canceListener.onClick(v);
			}
		});

		dialog.show();

	}
	/**
	 * The width is w times the display width: 0.8 on a 1080 px display gives 864 px. An h of
	 * exactly 1.0 keeps the layout height; any other h sets the height to width times h. The
	 * dialog is returned unshown.
	 */
	public Dialog showDialog(View v, boolean canceledOnTouchOutside, Double w, Double h, int gravity, int dialogstyle) {
		Dialog commentDialog = new Dialog(mContext, dialogstyle);

		commentDialog.setContentView(v);
		Window dialogWindow = commentDialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		commentDialog.setCancelable(canceledOnTouchOutside);
		commentDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		dialogWindow.setGravity(gravity);

		WindowManager m = mContext.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (d.getWidth() * w);

		if (h.doubleValue() != 1.0) {
			p.height = (int) (p.width * h);
		}
		dialogWindow.setAttributes(p);

		return commentDialog;
	}
	
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. For example, 5 dp at density 3.0
	 * gives 15.5, which becomes 15, and at 2.75 it gives 14.25, which becomes 14.
	 */
	public int dp2px(Context cxt, float value) {
		final float scale = cxt.getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5);
	}
}

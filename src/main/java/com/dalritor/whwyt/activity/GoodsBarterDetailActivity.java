/*
 * Shows one barter post. The post comes either from the serialized extra "key2" or, when a
 * push_bussiness_id extra is present, from CommonURL.getBarterCommentInfo. In the second case the
 * content stays hidden until the response arrives. switchView styles the title bar from the "key1"
 * mode. initViewData adds a picture fragment when there are pictures, schedules the comment
 * fragment 500 ms later and binds the text fields. The comment button opens
 * GoodsBarterCommentAddActivity, whose empty-String EventBus event refreshes the comments here and
 * hides the button. onDestroy cancels the pending load and unregisters from EventBus.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.BarterInfo;
import com.dalritor.whwyt.fragment.BarterCommentShowFragment;
import com.dalritor.whwyt.fragment.PictureShowFragment;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.OnCommentLoadCompleted;
import com.dalritor.whwyt.utils.TimeTools;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBarterDetailActivity extends BaseActivity {
	
	/**
	 * Modes read from extra "key1" in switchView; any other value, including the default -1,
	 * leaves the title bar untouched.
	 */
	public static final int MineCreateMess = 1;
	public static final int MineCommentMess = 2;
	public static final int MineAllMess = 3;
	
    @ViewInject(R.id.detail_title_title)
	private TextView textTitle;
    @ViewInject(R.id.detail_title_create_time)
	private TextView textDate;
    @ViewInject(R.id.edt_goods_desc)
	private TextView textContent;
    @ViewInject(R.id.detail_create_user_mobile)
	private TextView textCallTel;
    @ViewInject(R.id.detail_create_user_name)
	private TextView textGoodsBartter;

	private BarterInfo barterInfo;
	
	@ViewInject(R.id.detail_call_tel)
	private ImageButton imgBtnCallTel;
	@ViewInject(R.id.detail_new_comment)
	private ImageButton imgBtnStartNewComment;
	@ViewInject(R.id.layout_bottom)
	public RelativeLayout layoutBottom;
	@ViewInject(R.id.detail_title_title)
	private TextView textCommentContent;
	@ViewInject(R.id.scorllview)
	public ScrollView scrollView;
	private PictureShowFragment frag;
	private BarterCommentShowFragment commentFrag;
	/**
	 * Created along with the activity on the main thread, so the delayed comment load runs on the
	 * main thread.
	 */
	private final Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_barterer_detail, true, true, 1);
		EventBus.getDefault().register(this);
		// Fills the @ViewInject fields and binds btnClick, so it must come before initViewData,
		// which uses those fields.
		ViewUtils.inject(this);
		switchView();
		Intent intent = getIntent();
		// A non-empty push id means the post is fetched over the network; otherwise the passed
		// BarterInfo is used directly.
		if(!TextUtils.isEmpty(intent.getStringExtra("push_bussiness_id"))){
			initCommentInfo(intent.getStringExtra("push_bussiness_id"));
		}else{
			barterInfo = (BarterInfo) intent.getSerializableExtra("key2");
			initViewData(barterInfo);
		}

	}

	private void initViewData(final BarterInfo barterInfo) {
		// Looks up an existing picture fragment first, so one restored after recreation is not
		// added twice.
		frag = (PictureShowFragment) fm.findFragmentById(R.id.picture_show);

			// The picture container is made visible only when there are pictures; otherwise the
			// layout's own visibility stays.
			if (barterInfo.pic_path.size() != 0) {
				findViewById(R.id.picture_show).setVisibility(View.VISIBLE);
				if (frag == null) {
					frag = PictureShowFragment.newInstance(barterInfo.pic_path);
					fm.beginTransaction().add(R.id.picture_show, frag).commit();

				}
			} 
			
			
			//延迟加载评论部分
			handler.removeCallbacksAndMessages(null);
			// Cancels any earlier pending load, so calling this method again schedules only one
			// fragment add.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					commentFrag = (BarterCommentShowFragment) fm.findFragmentById(R.id.barter_detail_comment_info);
					if(commentFrag == null){
						commentFrag = BarterCommentShowFragment.newInstance(barterInfo.id);
						// commitAllowingStateLoss is used because this runs 500 ms later, possibly
						// after the activity's state has been saved.
						fm.beginTransaction().add(R.id.barter_detail_comment_info, commentFrag).commitAllowingStateLoss();
						commentFrag.setOnCommentLoadCompleted(new OnCommentLoadCompleted() {
							
							@Override
							public void onLoadCompleted(boolean value) {
								// The new-comment button is hidden when the viewer's id equals the
								// creator's, when the post's status is "2", or when the fragment
								// reports true.
								if(CommUtils.getUserId(mContext) == barterInfo.create_user_id || "2".equals(barterInfo.status) || value){
									imgBtnStartNewComment.setVisibility(View.GONE);
								}else{
									imgBtnStartNewComment.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				}
			}, 500);
		
			// The text fields are bound at once; only the comment section waits for the delay.
			bindView(barterInfo);
	}

	@OnClick({R.id.detail_new_comment, R.id.detail_call_tel})
	private void btnClick(View view){
		Intent it = null;
		switch (view.getId()) {
		case R.id.detail_new_comment:
			it = new Intent(mContext, GoodsBarterCommentAddActivity.class);
			// Opens the editor in comment mode ("1") with an empty comment_id; the post's creator
			// is passed as the target user.
			it.putExtra("barter_id", String.valueOf(barterInfo.id));
			it.putExtra("status", "1"); // 1表示評論
			it.putExtra("comment_id", "");
			it.putExtra("createOrRelp_user_id", String.valueOf(barterInfo.create_user_id));
			startActivity(it);
			break;
		case R.id.detail_call_tel :
			CommUtils.callTel(mContext, barterInfo.create_user_mobile);
				break;
		default:
			break;
		
		}
		
	}

	private void bindView(BarterInfo item) {
		textTitle.setText(CommUtils.decode(item.title));
		textDate.setText(TimeTools.strTimeToString(item.create_date));
		textContent.setText(CommUtils.decode(item.content));
		// 0 不同意电话被查看 1 同意 手机号码被查看
		if(item.tel_open_status.equals("0")){
			textCallTel.setText("该用户隐藏了号码");
			imgBtnCallTel.setVisibility(View.GONE);
		}else if(item.tel_open_status.equals("1")){
			imgBtnCallTel.setVisibility(View.VISIBLE);
			textCallTel.setText(item.create_user_mobile);
		}
		textGoodsBartter.setText(CommUtils.decode(item.create_user_name));
	}

	private void switchView() {
		int type = getIntent().getIntExtra("key1", -1);
		switch (type) {
		case MineCreateMess:
			findViewById(R.id.layout_bottom).setVisibility(View.GONE);
			setTitle(true, "交换详情");
			break;
		case MineCommentMess:
			setTitle(true, "交换详情");
			break;
		case MineAllMess:
			// Only mode 3 turns the right button into a red report button with an icon and 5 dp of
			// padding.
			setTitle(true, "交换详情", R.color.transparent);
			Drawable left = getResources().getDrawable(R.drawable.report);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			rightButton.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));
			rightButton.setCompoundDrawables(left, null, null, null);
			rightButton.setText("举报");
			rightButton.setTextColor(getResources().getColor(R.color.font_red));
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleTitleBarRightButtonEvent() {
		Intent it = new Intent(mContext, CommentAccuseUI.class);
		// Type 1 plus the current post go to CommentAccuseUI.
		it.putExtra("type",1);
		it.putExtra("info",barterInfo);
		startActivity(it);
		super.handleTitleBarRightButtonEvent();
	}
	
	private void initCommentInfo(final String barter_id) {
		// Both views stay hidden until onLoadDataSucc has a post to show.
		scrollView.setVisibility(View.GONE);
		layoutBottom.setVisibility(View.GONE);
		JSONObject joParams = new JSONObject();
		JsonHelper.put(joParams, "barter_id", barter_id);
		JsonHelper.put(joParams, "userid", CommUtils.getUserId(mContext));
		JsonHelper.put(joParams, "uuid", CommUtils.getDeviceId(mContext));
		NetworkHelper network = new NetworkHelper(mContext, joParams, CommonURL.getBarterCommentInfo){

			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				JSONObject jsonResponse = new JSONObject(response);
				// The post is parsed from the "barterInfo" field of the response and then goes
				// through the same path as the intent case.
				barterInfo = GsonUtils.jsonToBean(jsonResponse.getString("barterInfo"), BarterInfo.class);
				initViewData(barterInfo);
				scrollView.setVisibility(View.VISIBLE);
				layoutBottom.setVisibility(View.VISIBLE);
			}
		};
		network.setShowProgressDialog(true);
		network.post();
	}
	
	/**监听评论页面发来的消息*/
	public void onEventMainThread(String value){
		// commentFrag is still null if the event arrives before the delayed load has run.
		if(commentFrag != null){
			commentFrag.notityDataSetChanged();
		}
		// After a comment is posted, the button is hidden without waiting for the fragment's
		// callback.
		imgBtnStartNewComment.setVisibility(View.GONE);
    }
	
	@Override
	protected void onDestroy() {
		// Removing callbacks first keeps the delayed fragment add from running on a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Shows one carpool post. The post comes either as a serialized object in the intent or, when the
 * intent carries a push business id, is fetched from the server by that id. Both paths end in
 * initViewData, which adds the picture and comment fragments and fills the text views. switchView
 * runs first and uses the integer extra "key1" to set up the title bar and decide whether the
 * bottom bar is shown. carpoolInfo is shared state read by the click handlers and the report
 * button. The activity registers with EventBus in onCreate and unregisters in onDestroy.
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
import com.dalritor.whwyt.bean.NeighborhordCarpoolInfo;
import com.dalritor.whwyt.fragment.CarpoolCommentShowFragment;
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

public class CarpoolDetailActivity extends BaseActivity {

	/**
	 * Values of the intent extra "key1" that switchView reads; CarpoolListActivity passes
	 * MineAllMess (3).
	 */
	public static final int MineCreateMess=1;
	public static final int MineCommentMess=2;
	public static final int MineAllMess=3;
	
	@ViewInject(R.id.detail_title_title)
	private TextView tvTitle;
	
	@ViewInject(R.id.detail_title_create_time)
	private TextView tvRepaeaseTime;
	
	@ViewInject(R.id.edt_goods_desc)
	private TextView tvDesc;
	
	@ViewInject(R.id.tv_carpool_type)
	private TextView tvType;
	
	@ViewInject(R.id.tv_carpool_start)
	private TextView tvStartPlace;
	
	@ViewInject(R.id.tv_carpool_end)
	private TextView tvEndPlace;
	
	@ViewInject(R.id.tv_carpool_time)
	private TextView tvStartTime;
	
	@ViewInject(R.id.tv_carpool_line_desc)
	private TextView tvLineDesc;
	
	@ViewInject(R.id.detail_create_user_name)
	private TextView tvCreatorName;
	
	@ViewInject(R.id.detail_create_user_mobile)
	private TextView tvMobile;
	
	@ViewInject(R.id.detail_call_tel)
	private ImageButton imgBtnCallTel;
	
	@ViewInject(R.id.detail_new_comment)
	private ImageButton imgBtnStartNewComment;

	@ViewInject(R.id.layout_bottom)
	public RelativeLayout layoutBottom;
	
	@ViewInject(R.id.scorllview)
	public ScrollView scrollView;
	/**
	 * Set only once the delayed runnable in initViewData has run, so it can still be null when an
	 * EventBus event arrives; onEventMainThread checks for that.
	 */
	private CarpoolCommentShowFragment commentFrag;
	/**
	 * Runs the delayed setup of the comment fragment; onDestroy clears its pending callbacks.
	 */
	private final Handler handler = new Handler();
	
	/**
	 * Comes from the "key2" extra or from the server response; btnClick and
	 * handleTitleBarRightButtonEvent read its id, creator and mobile.
	 */
	private NeighborhordCarpoolInfo carpoolInfo;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carpool_detail, true,true,1);
		ViewUtils.inject(this);
		// Paired with unregister in onDestroy; the String event handler below touches injected
		// views, so registration comes after inject.
		EventBus.getDefault().register(this);

		// Runs before any data is loaded, so the title bar is set up even while a push-triggered
		// request is still pending.
		switchView();
		Intent it=getIntent();
		
		// A non-empty push id takes priority over the serialized extra; in that case nothing is
		// bound until the request succeeds.
		if(!TextUtils.isEmpty(it.getStringExtra("push_bussiness_id")))
		{
			initCommentInfo(it.getStringExtra("push_bussiness_id"));
			
		}else
		{
			carpoolInfo = (NeighborhordCarpoolInfo) getIntent().getSerializableExtra("key2");
			initViewData(carpoolInfo);
		}
	}
	
	
	private void initViewData(final NeighborhordCarpoolInfo info)
	{
		//图片列表
		if(info.pic_path.size()!=0)
		{
			// The picture container is only shown when there is at least one picture.
			findViewById(R.id.picture_show).setVisibility(View.VISIBLE);
			// Reuses a fragment already attached to the container instead of adding a second copy.
			PictureShowFragment pictureShowFragment=(PictureShowFragment) fm.findFragmentById(R.id.picture_show);
			if(pictureShowFragment==null)
			{
				pictureShowFragment=PictureShowFragment.newInstance(info.pic_path);
				fm.beginTransaction().add(R.id.picture_show, pictureShowFragment).commit();
			}
		}
		// The comment fragment is added 500 ms later; commitAllowingStateLoss lets the commit go
		// through even if the activity's state has been saved by then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//评论列表
				commentFrag = (CarpoolCommentShowFragment) fm.findFragmentById(R.id.carpool_detail_comment_info);
				if(commentFrag ==null){
					commentFrag = CarpoolCommentShowFragment.newInstance(info.id);
					fm.beginTransaction().add(R.id.carpool_detail_comment_info, commentFrag).commitAllowingStateLoss();
					// The boolean from the fragment is combined with ownership and status to
					// decide whether the new-comment button is shown.
					commentFrag.setOnCommentLoadCompleted(new OnCommentLoadCompleted() {
						@Override
						public void onLoadCompleted(boolean value) {
							// The button is hidden when the current user created the post, when
							// status is "2", or when the fragment reports true. For example,
							// another user's post with status "1" and value false shows the
							// button.
							if(info.create_user_id==CommUtils.getUserId(mContext)||"2".equals(info.status)||value){
								imgBtnStartNewComment.setVisibility(View.GONE);
							}else{
								imgBtnStartNewComment.setVisibility(View.VISIBLE);
							}
						}
					});
					
				}
			}
		}, 500);
		bindView(info);
	}
	
	@OnClick({R.id.detail_new_comment,R.id.detail_call_tel})
	private void btnClick(View view)
	{
		switch (view.getId()) {
		case R.id.detail_new_comment:
			Intent it=new Intent(mContext,CarpoolCommentAddActivity.class);
			it.putExtra("neighorhordCarpool_id", String.valueOf(carpoolInfo.id));
			it.putExtra("status", "1");
			it.putExtra("comment_id", "");
			it.putExtra("createOrRelp_user_id", String.valueOf(carpoolInfo.create_user_id));
			startActivity(it);
			break;
		case R.id.detail_call_tel:
			CommUtils.callTel(mContext,carpoolInfo.create_user_mobile);
			break;
		default:
			break;
		}
	}
	
	public void bindView(NeighborhordCarpoolInfo info){
		tvTitle.setText(CommUtils.decode(info.title));
		tvRepaeaseTime.setText(TimeTools.strTimeToString(info.create_date));
		tvDesc.setText(CommUtils.decode(info.content));
		// type_name "1" maps to the has-car label; any other value, including null, gets the
		// carpool/no-car label.
		tvType.setText("1".equals(info.type_name)?"有车":"拼车/无车");
		tvStartPlace.setText(CommUtils.decode(info.start_place));
		tvEndPlace.setText(CommUtils.decode(info.end_place));
		tvLineDesc.setText(CommUtils.decode(info.line_info));
		// depart_date is optional; when it is empty, the start-time view keeps its text from the
		// layout.
		if(!TextUtils.isEmpty(info.depart_date)){
			tvStartTime.setText(TimeTools.strTimeToString(info.depart_date));
		}
		
		//判断用户是否隐藏了号码 1代表没有隐藏  0代表隐藏了
		if(info.tel_open_status.equals("0")){
			tvMobile.setText("该用户隐藏了号码");
			imgBtnCallTel.setVisibility(View.GONE);
		}else if(info.tel_open_status.equals("1")){
			imgBtnCallTel.setVisibility(View.VISIBLE);
			tvMobile.setText(info.create_user_mobile);
		}
		tvCreatorName.setText(CommUtils.decode(info.create_user_name));
	}
	/**
	 * 根据传递过来的参数，动态显示View.
	 */
	private void switchView()
	{
		// Defaults to -1 when the extra is absent; that value falls to the default branch and
		// leaves the title bar untouched.
		int type=getIntent().getIntExtra("key1", -1);
		switch (type) {
		case MineCreateMess:
			findViewById(R.id.layout_bottom).setVisibility(View.GONE);
			setTitle("拼车详情");
			break;
		case MineCommentMess:
			setTitle("拼车详情");
			break;
		case MineAllMess:
			setTitle("拼车详情", R.color.transparent);
    		// setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds
    		// variant, draws nothing for a drawable without bounds.
    		Drawable drawable = getResources().getDrawable(R.drawable.report);
    		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    		rightButton.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));
    		rightButton.setCompoundDrawables(drawable, null, null, null);
    		rightButton.setText("举报");
    		rightButton.setTextColor(getResources().getColor(R.color.font_red));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void handleTitleBarRightButtonEvent() {
		// Opens the report screen with type 2 and the whole carpoolInfo object, then delegates to
		// the base handling.
		Intent it=new Intent(mContext,CommentAccuseUI.class);
		it.putExtra("type", 2);
		it.putExtra("info", carpoolInfo);
		startActivity(it);
		
		super.handleTitleBarRightButtonEvent();
	}
	/**
	 * 根据推送传入的拼车id从服务器加载详情。
	 */
	public void initCommentInfo(String carpool_id)
	{
		// The content views stay hidden until the response arrives, so a layout without data is
		// never shown.
		scrollView.setVisibility(View.GONE);
		layoutBottom.setVisibility(View.GONE);
		JSONObject joParams=new JSONObject();
		JsonHelper.put(joParams, "neighorhordCarpool_id", carpool_id);
		JsonHelper.put(joParams, "userid", CommUtils.getUserId(mContext));
		JsonHelper.put(joParams, "uuid", CommUtils.getDeviceId(mContext));
    	
		NetworkHelper helper = new NetworkHelper(mContext,joParams,CommonURL.getCarCommentInfo) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				JSONObject jsonResponse = new JSONObject(response);
				// The "carInfo" field of the response is parsed and stored, so the later click
				// handlers work on the fetched object.
				carpoolInfo = GsonUtils.jsonToBean(jsonResponse.getString("carInfo"), NeighborhordCarpoolInfo.class);
				initViewData(carpoolInfo);
				scrollView.setVisibility(View.VISIBLE);
				layoutBottom.setVisibility(View.VISIBLE);
				}
			};
		helper.setShowProgressDialog(true);
		helper.post();
	}

	/**
	 * EventBus delivers any posted String here on the main thread; the value itself is ignored.
	 */
	public void onEventMainThread(String value) {
		if(commentFrag!=null)
		commentFrag.notityDataSetChanged();
		imgBtnStartNewComment.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		// Removes the pending comment-fragment runnable so it cannot touch the fragment manager
		// after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
}

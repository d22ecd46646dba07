/*
 * Lists door keys with a lock name, key number and validity, and makes each row's button a
 * door-open control through MiaodouKeyAgent. A click first checks Bluetooth and registers it
 * through the hosting activity if it is off. Otherwise, unless an opening is already running,
 * openDoor passes the lock to the SDK and anim spins the button. isOpening is set by openDoor and
 * cleared when the animation ends or new data arrives, so only one opening runs at a time across
 * all rows.
 */
package com.dalritor.whwyt.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.activity.OneKeyOpenDoorActivity;
import com.dalritor.whwyt.bean.LoadOpenDoorUIBean;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.List;

public class OneKeyListAdapter extends BaseAdapter {
	List<LoadOpenDoorUIBean.KeyInfoList> keyInfo;
	private Context mContext;
	public static final int ROTATE_START = 100;
	public static final int ROTATE_STOP = 200;
	protected boolean isOpening;
	/**
	 * Holds the last button animated, so the next anim call can clear its animation first.
	 */
	private View views;

	public OneKeyListAdapter(Context context) {
		mContext = context;
	}
	public void setData(List<LoadOpenDoorUIBean.KeyInfoList> keyInfoList) {
		keyInfo = keyInfoList;
		// Cleared here so that a new list never starts blocked by an opening from the old rows.
		isOpening = false;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return keyInfo == null ? 0 : keyInfo.size();
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_key_view_item, null);
			holder.pc_tv_account = (TextView) convertView.findViewById(R.id.pc_tv_account);
			holder.key_num = (TextView) convertView.findViewById(R.id.key_num);
			holder.key_time = (TextView) convertView.findViewById(R.id.key_time);
			holder.img_btn = (TextView) convertView.findViewById(R.id.img_btn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final LoadOpenDoorUIBean.KeyInfoList keyinfo = keyInfo.get(position);
		holder.pc_tv_account.setText(CommUtils.decode(keyinfo.lock_name));
		holder.key_num.setText(keyinfo.pid);
		holder.key_time.setText(keyinfo.validity);
		holder.img_btn.setDrawingCacheEnabled(true);

		final Holder finalHolder = holder;
		holder.img_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!MiaodouKeyAgent.checkBluetoothEnable()){
					register();
				}else{
					if(!isOpening){
						openDoor(v,finalHolder.img_btn,keyinfo);
					}
				}
			}
		});
		// Expired keys get red validity text and the unusable background. setClickable(false) must
		// come after setOnClickListener, because setting a listener makes the view clickable
		// again. Valid recycled rows regain clicks in the same way.
		if("1".equals(keyinfo.overTimed)){
			holder.key_time.setTextColor(0xFFFE4636);
			holder.img_btn.setBackgroundResource(R.drawable.onekey_key_unuser_bg);
			holder.img_btn.setClickable(false);
		}else{
			holder.key_time.setTextColor(0xFF666666);
			holder.img_btn.setBackgroundResource(R.drawable.onekey_key_normal_bg);
		}
		return convertView;
	}

	/**
	 * 开门
	 */
	public void openDoor(View v,TextView btn,LoadOpenDoorUIBean.KeyInfoList keyInfoItem) {
		isOpening = true;
		views = v;
		btn.setBackgroundResource(R.drawable.onekey_key_normal_bg_anim);
		btn.setText("");
		MiaodouKeyAgent.openDoor(mContext, "100211",CommUtils.decode( keyInfoItem.lock_name), keyInfoItem.cell_fly_id, keyInfoItem.lock_id);
		anim(v);
	}

	/**
	 * 注册开门服务
	 */
	public void register() {
		// The context is cast here, so the adapter must be built with a OneKeyOpenDoorActivity or
		// this throws ClassCastException.
		MiaodouKeyAgent.registerBluetooth((OneKeyOpenDoorActivity)mContext);
	}
	/**
	 * 加载转门的动画
	 */
	public void anim(View v) {
		// Any previous rotation is stopped first. When the new one ends, the button gets back its
		// normal background and the text "开门" that openDoor cleared, and isOpening is reset.
		cleanRotateDoorOpenView();
		Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.door_open_rotate_anim);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		rotateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isOpening = false;
				v.setBackgroundResource(R.drawable.onekey_key_normal_bg);
				((TextView) v).setText("开门");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		v.startAnimation(rotateAnimation);
	}
	/**
	 * 清除动画
	 */
	public void cleanRotateDoorOpenView() {
		if (views != null) views.clearAnimation();
	}
	
	
	public class Holder {
		public TextView pc_tv_account;
		public TextView key_num;
		public TextView key_time;
		public TextView img_btn;
	}
}

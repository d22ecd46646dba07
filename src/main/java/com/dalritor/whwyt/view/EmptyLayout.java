/*
 * A status overlay that shows one of four states: error, loading, no data, or hidden. Tapping it
 * runs the retry listener, but only in the error and no-data states. It starts in the loading
 * state.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalritor.app.R;

/**
 * 加载层: 1 加载出错(点击重试), 2 加载中, 3 没有数据, 4 隐藏
 */
public class EmptyLayout extends LinearLayout {

	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;

	private int mErrorState = NETWORK_LOADING;
	private ImageView img;
	private TextView tv;
	private ProgressBar animProgress;
	private View.OnClickListener listener;

	public EmptyLayout(Context context) {
		super(context);
		init();
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(android.view.Gravity.CENTER);
		LayoutInflater.from(getContext()).inflate(R.layout.view_error_layout, this, true);
		img = (ImageView) findViewById(R.id.img_error_layout);
		tv = (TextView) findViewById(R.id.tv_error_layout);
		animProgress = (ProgressBar) findViewById(R.id.animProgress);
		// The whole layout is the click target, and the state is checked at tap time. Taps while
		// loading or hidden do nothing.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 出错或没有数据时点击重新加载
				if ((mErrorState == NETWORK_ERROR || mErrorState == NODATA) && listener != null) {
					listener.onClick(v);
				}
			}
		});
		// Sets up the loading state, so a freshly created layout shows the progress bar right
		// away.
		setErrorType(NETWORK_LOADING);
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public int getErrorState() {
		return mErrorState;
	}

	public void setErrorType(int type) {
		mErrorState = type;
		// The layout is made visible first, and only HIDE_LAYOUT turns it off again. An unknown
		// type is stored and shown visible, with the previous image and text left as they were.
		setVisibility(View.VISIBLE);
		switch (type) {
		case NETWORK_ERROR:
			img.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.page_icon_failed);
			animProgress.setVisibility(View.GONE);
			tv.setText(R.string.error_view_load_error_click_to_refresh);
			break;
		case NETWORK_LOADING:
			img.setVisibility(View.GONE);
			animProgress.setVisibility(View.VISIBLE);
			tv.setText(R.string.error_view_loading);
			break;
		case NODATA:
			img.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.page_icon_empty);
			animProgress.setVisibility(View.GONE);
			tv.setText(R.string.error_view_no_data);
			break;
		// Only the whole layout is hidden. The children keep their last state, so the next type
		// restores them explicitly.
		case HIDE_LAYOUT:
			setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}

package com.dalritor.whwyt.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.dalritor.whwyt.view.photoview.gestures.GestureDetector;
import com.dalritor.whwyt.view.photoview.gestures.OnGestureListener;

/**
 * 可双指缩放 (1 到 3 倍) 并在放大时拖动的图片
 */
public class PhotoView extends ImageView implements OnGestureListener {

	private static final float MAX_SCALE = 3f;

	private final GestureDetector mDetector;
	private float mScale = 1f;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new ScaleDragDetector(context);
		mDetector.setOnGestureListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mDetector.onTouchEvent(ev);
		// 放大或缩放时不让 ViewPager 翻页
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(mScale > 1f || mDetector.isScaling());
		}
		return true;
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * scaleFactor));
		setScaleX(mScale);
		setScaleY(mScale);
		onDrag(0, 0);
	}

	@Override
	public void onDrag(float dx, float dy) {
		float maxX = getWidth() * (mScale - 1f) / 2f;
		float maxY = getHeight() * (mScale - 1f) / 2f;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	/** 双指缩放和单指拖动 */
	private static class ScaleDragDetector implements GestureDetector {

		private final ScaleGestureDetector mScaleDetector;
		private OnGestureListener mListener;
		private float mLastX;
		private float mLastY;

		ScaleDragDetector(Context context) {
			mScaleDetector = new ScaleGestureDetector(context,
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {
						@Override
						public boolean onScale(ScaleGestureDetector detector) {
							if (mListener != null) {
								mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
							}
							return true;
						}
					});
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			mScaleDetector.onTouchEvent(ev);
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = ev.getRawX();
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isScaling() && ev.getPointerCount() == 1 && mListener != null) {
					mListener.onDrag(ev.getRawX() - mLastX, ev.getRawY() - mLastY);
				}
				mLastX = ev.getRawX();
				mLastY = ev.getRawY();
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public boolean isScaling() {
			return mScaleDetector.isInProgress();
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			mListener = listener;
		}
	}
}

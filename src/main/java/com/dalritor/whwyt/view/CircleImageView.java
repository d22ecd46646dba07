package com.dalritor.whwyt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalritor.app.R;

/**
 * 圆形图片 (头像), 可带边框
 */
public class CircleImageView extends ImageView {

	private final Path mClip = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;
	private boolean mBorderOverlay;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// The circle fits the smaller side of the view. Without overlay, the image shrinks by the
		// border width so the ring sits around it. For example, a 100x80 view with a 4 px border
		// gives radius 40 and image radius 36.
		float imageRadius = mBorderOverlay ? radius : radius - mBorderWidth;
		mClip.reset();
		mClip.addCircle(cx, cy, imageRadius, Path.Direction.CW);
		// save and restore limit the clip to the image, so the border drawn afterwards is not cut
		// by it.
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			// The stroke is centred half a width inside the edge, so it fills exactly from the
			// image edge out to the view edge. In the example above, a circle of radius 38 with a
			// 4 px stroke covers 36 to 40.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}

/*
 * Draws one dot per page of a bound ViewPager and a filled dot for the current page. It registers
 * itself as the pager's page-change listener and forwards each event to an optional extra
 * listener. In snap mode the filled dot jumps between pages; otherwise it slides with the scroll
 * offset.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.dalritor.app.R;

/**
 * ViewPager 的圆点指示器: 每页一个圆点, 当前页的圆点填充
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private boolean mCentered;
	private boolean mSnap;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private int mSnapPage;
	private float mPageOffset;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
	}

	/**
	 * Each attribute falls back to the default_circle_indicator resources when the XML does not
	 * set it.
	 */
	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
		mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered,
				res.getBoolean(R.bool.default_circle_indicator_centered));
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
				res.getColor(R.color.default_circle_indicator_page_color)));
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
				res.getColor(R.color.default_circle_indicator_stroke_color)));
		mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth,
				res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
				res.getColor(R.color.default_circle_indicator_fill_color)));
		mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius,
				res.getDimension(R.dimen.default_circle_indicator_radius));
		mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap,
				res.getBoolean(R.bool.default_circle_indicator_snap));
		a.recycle();
	}

	public void setPageColor(int pageColor) {
		mPaintPageFill.setColor(pageColor);
		invalidate();
	}

	public void setFillColor(int fillColor) {
		mPaintFill.setColor(fillColor);
		invalidate();
	}

	/**
	 * Returns 0 when no pager is bound or the pager has no adapter, and then nothing is drawn.
	 */
	private int getPageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// When the adapter has shrunk below the remembered page, the pager is moved to the last
		// page and this draw is skipped. setCurrentItem invalidates, so a new draw follows.
		if (mCurrentPage >= count) {
			setCurrentItem(count - 1);
			return;
		}
		// Dot centres are three radii apart, which is one diameter plus one radius of gap.
		float threeRadius = mRadius * 3;
		float shortOffset = getPaddingTop() + mRadius;
		float longOffset = getPaddingLeft() + mRadius;
		if (mCentered) {
			// Centring shifts the row by half the free width minus half of count times 3r. For
			// example, with radius 4, 3 pages and a 100 px width without padding, the first centre
			// is 4 + 50 - 18 = 36, and the centres are 36, 48 and 60.
			longOffset += ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f) - ((count * threeRadius) / 2.0f);
		}
		// The page fill is shrunk by half the stroke width, so the outline ring sits outside the
		// fill.
		float pageFillRadius = mRadius;
		if (mPaintStroke.getStrokeWidth() > 0) {
			pageFillRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
		}
		for (int i = 0; i < count; i++) {
			float dx = longOffset + (i * threeRadius);
			if (mPaintPageFill.getAlpha() > 0) {
				canvas.drawCircle(dx, shortOffset, pageFillRadius, mPaintPageFill);
			}
			// The radii differ only when the stroke width is positive, so a zero stroke draws no
			// outline.
			if (pageFillRadius != mRadius) {
				canvas.drawCircle(dx, shortOffset, mRadius, mPaintStroke);
			}
		}
		// In snap mode only the settled page counts. Otherwise the scroll fraction slides the dot.
		// For example, page 1 at offset 0.5 with radius 4 gives 1.5 × 12 = 18 px past the first
		// centre.
		float cx = (mSnap ? mSnapPage : mCurrentPage) * threeRadius;
		if (!mSnap) {
			cx += mPageOffset * threeRadius;
		}
		canvas.drawCircle(longOffset + cx, shortOffset, mRadius, mPaintFill);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Rebinding the same pager does nothing. For a new pager, the listener is removed from the
		// old one first so events do not arrive twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		// The pager must already have an adapter when it is bound, or IllegalStateException is
		// thrown.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Keeps the page and fraction updated during a drag. This is what the non-snap dot
		// follows.
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// In snap mode the selection always updates the settled dot. Otherwise it updates only
		// when the pager already agrees on the page.
		if (mSnap || mViewPager.getCurrentItem() == position) {
			mCurrentPage = position;
			mSnapPage = position;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			int count = getPageCount();
			// The natural width is count dots of 2r plus (count - 1) gaps of r, plus 1. For
			// example, 3 pages with radius 4 gives 24 + 8 + 1 = 33 px plus padding. AT_MOST clamps
			// this value to the limit.
			width = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * mRadius) + (count - 1) * mRadius + 1);
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
				width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
			}
		}
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// The natural height is one dot diameter plus padding plus 1, clamped under AT_MOST.
			height = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
		}
		setMeasuredDimension(width, height);
	}
}

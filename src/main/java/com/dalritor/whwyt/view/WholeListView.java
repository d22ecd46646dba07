package com.dalritor.whwyt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 显示全部条目的 ListView, 触摸时不让外层 ScrollView 拦截
 */
public class WholeListView extends ListView {

	private ScrollView parent_scrollview;

	public WholeListView(Context context) {
		super(context);
	}

	public WholeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParent_scrollview(ScrollView parent_scrollview) {
		this.parent_scrollview = parent_scrollview;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (parent_scrollview != null) {
			int action = event.getAction();
			parent_scrollview.requestDisallowInterceptTouchEvent(
					action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(event);
	}
}

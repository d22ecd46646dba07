/*
 * EditText that stops a linked ScrollView from intercepting touches while a finger is down on it,
 * so gestures reach the text field, and lets the ScrollView intercept again when the finger lifts.
 * The ScrollView must be supplied with setParent_scrollview; while it is null the touch handling
 * is the plain EditText's.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * 一个竖直滚动内容为EditText 实现点击EditText内容时竖直滚动视图不再产生滚动，在编辑完成后滚动视图又可滚动。
 * 
 */
public class EditTextInScrollview extends EditText
{
	private static final String TAG = "EditTextInScrollview";
	private ScrollView parent_scrollview;  
	
	public ScrollView getParent_scrollview()
	{
		return parent_scrollview;
	}

	public void setParent_scrollview(ScrollView parent_scrollview)
	{
		this.parent_scrollview = parent_scrollview;
	} 

	public EditTextInScrollview(Context context)
	{
		super(context);
	}

	public EditTextInScrollview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(parent_scrollview == null)
			return super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			setParentScrollAble(false); // 当点击时让绑定好的流行滚动  视图不可滚动，即点击了文本编辑框
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP){
			setParentScrollAble(true); // 当手勢放开时重新设置父流式布局可滚动
		} else {
		    event.getAction();
		} 
		return super.onTouchEvent(event);
	} 
 
	/**
	 * 是否让父scrollview可滚动
	 */
	private void setParentScrollAble(boolean flag){
		// Passing !flag means false turns interception off; ViewGroup also forwards this request
		// up to the ScrollView's own parents.
		parent_scrollview.requestDisallowInterceptTouchEvent(!flag);
    }
}

package com.dalritor.whwyt.view;

import android.support.v4.view.ViewPager;

/**
 * PageIndicator 页码指示器
 * 
 */

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * 从一个ViewPager对象中绑定数据
	 * 
	 * @param view
	 */
	void setViewPager(ViewPager view);

	/**
	 * 从一个ViewPager对象中绑定数据,指定初始化的页
	 * 
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * 为当前的viewpager的选项卡变动设置相应的监听器
	 * 
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 设置元素改变的时候调用 
	 */
	void notifyDataSetChanged();

	/**
	 * 设置选定的页
	 * 
	 * @param item
	 */
	void setCurrentItem(int item);
}

package com.dalritor.whwyt.view;

/**
 * 子View动作接口
 */
public interface ViewBaseAction {
	/**
	 * 显示动作
	 */
	public void show();

	/**
	 * 隐藏动作
	 */
	public void hide();
}

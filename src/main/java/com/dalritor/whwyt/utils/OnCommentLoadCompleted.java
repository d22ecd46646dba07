/*
 * Single-method callback that receives one boolean flag, comments_show.
 */
package com.dalritor.whwyt.utils;

public interface OnCommentLoadCompleted {
	void onLoadCompleted(boolean comments_show);
	
}

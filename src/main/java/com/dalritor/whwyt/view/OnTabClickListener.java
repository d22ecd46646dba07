/*
 * Callback that receives the integer index of a clicked tab.
 */
package com.dalritor.whwyt.view;

public interface OnTabClickListener {

	public void onClick(int index);
}

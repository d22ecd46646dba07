/*
 * Callback that receives the integer index of a clicked item.
 */
package com.dalritor.whwyt.view;

public interface OnIndexClickListener {

	public void onClick(int index);
}

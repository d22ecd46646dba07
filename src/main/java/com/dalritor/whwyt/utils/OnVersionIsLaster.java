/*
 * Single-method callback interface whose process method takes no arguments and returns nothing.
 */
package com.dalritor.whwyt.utils;

public interface OnVersionIsLaster {
	public abstract  void process();
}

/*
 * One-method callback interface whose create method receives a SwipeMenu instance.
 */
package com.dalritor.whwyt.view.swipe;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}

package com.dalritor.whwyt.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个列表条目的侧滑菜单 (由 SwipeMenuCreator 填充)
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}

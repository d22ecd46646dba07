/*
 * Keeps a static stack of open activities so the app can finish all of them at once. addActivity
 * first drops entries that are null or already finishing, then pushes the new one. appExit
 * finishes the live entries and empties the stack.
 */
package com.dalritor.whwyt.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {

	/**
	 * Holds strong references to the activities until the next addActivity prunes finished ones or
	 * appExit clears the stack.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			Activity old = iterator.next();
			if (old == null || old.isFinishing()) {
				iterator.remove();
			}
		}
		activityStack.add(activity);
	}

	/**
	 * 退出应用: 结束所有Activity
	 */
	public void appExit(Context context) {
		for (Activity activity : activityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}

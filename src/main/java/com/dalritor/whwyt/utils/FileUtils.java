/*
 * Holds the app folder path under external storage, computed once when the class loads.
 */
package com.dalritor.whwyt.utils;

import android.os.Environment;

public class FileUtils {

	/** 应用在SD卡上的目录 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/whwyt";
}

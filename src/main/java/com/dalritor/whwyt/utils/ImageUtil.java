/*
 * Creates file uris for saving cropped images and holds the shared crop target uri in a static
 * field.
 */
package com.dalritor.whwyt.utils;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

public class ImageUtil {

	/** 裁剪后图片的保存位置 */
	public static Uri cropImageUri;

	/**
	 * 新建一个保存图片的文件uri
	 */
	public static Uri createImagePathUri(Activity activity) {
		// getExternalFilesDir returns null when external storage is unavailable. In that case the
		// app's internal cache directory is used.
		File dir = activity.getExternalFilesDir("crop");
		if (dir == null)
			dir = activity.getCacheDir();
		dir.mkdirs();
		// The name is the current time in milliseconds plus ".jpg". Two calls within the same
		// millisecond produce the same file.
		return Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
	}
}

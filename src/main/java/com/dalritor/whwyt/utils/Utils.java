/*
 * Resolves an image uri to a filesystem path.
 */
package com.dalritor.whwyt.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Utils {

	/**
	 * uri(file:// 或 content://) -> 文件绝对路径
	 */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (uri == null)
			return null;
		// A uri with no scheme or a file scheme already carries the path.
		if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			// A content uri is queried for the MediaStore DATA column, and the first row wins. The
			// finally block closes the cursor even on the early return.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Reached when the query returns no rows or throws. The uri's own path is used, which for
		// a content uri is not a file path.
		return uri.getPath();
	}
}

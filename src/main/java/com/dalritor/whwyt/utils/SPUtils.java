/*
 * Stores and reads single values in the private "share_data" preferences file. The setter or
 * getter is chosen by the runtime type of the value being put or of the default being read. Each
 * put commits on its own.
 */
package com.dalritor.whwyt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写, 值的类型由默认值(get)或值本身(put)决定
 */
public class SPUtils {

	public static final String FILE_NAME = "share_data";

	/**
	 * Integer, Boolean, Float and Long get typed setters. Everything else, including Double, is
	 * stored as its String.valueOf text, so null becomes the text "null".
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// String, JSONArray, JSONObject...
			editor.putString(key, String.valueOf(object));
		}
		// commit writes to disk synchronously before returning. Its success result is ignored.
		editor.commit();
	}

	/**
	 * The default's type picks the getter. For example, a default of 0 reads an int and a default
	 * of "" reads a String. The stored value must have that same type, because SharedPreferences
	 * throws ClassCastException on a mismatch.
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// Any default that is not Integer, Boolean, Float or Long is cast to String. It must
		// therefore be a String or null, and a null default returns null when the key is absent.
		return sp.getString(key, (String) defaultObject);
	}

	public static void remove(Context context, String key) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}

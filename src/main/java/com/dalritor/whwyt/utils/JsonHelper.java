/*
 * Wraps JSONObject.put so that callers need no try/catch. A JSONException is only printed, and the
 * caller continues.
 */
package com.dalritor.whwyt.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

	/**
	 * 往JSONObject中放值, 异常只打印
	 */
	public static void put(JSONObject jo, String key, Object value) {
		try {
			jo.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

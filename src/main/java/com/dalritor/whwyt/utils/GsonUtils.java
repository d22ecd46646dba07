/*
 * Converts between JSON strings and Java objects with Gson, building a new Gson on every call.
 * Lists need a full generic Type, such as TypeInfoListToken's getType(), because a Class cannot
 * carry the element type.
 */
package com.dalritor.whwyt.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {

	public static <T> T jsonToBean(String jsonResponse, Class<T> clz) {
		Gson gson = new Gson();
		return gson.fromJson(jsonResponse, clz);
	}

	/**
	 *  Gson使用toJson将对象转化为json字符串
	 */
	public static  String createGsonString(Object object) {
		Gson gson = new Gson();

		String gsonString = gson.toJson(object);
		return gsonString;
	}

	/**
	 *  Gson将json 字符串转化为数组集合
	 */
	public static <T> List<T>  changeGsonToList(String gsonString, Type type) {
		Gson gson = new Gson();

		List<T> list = gson.fromJson(gsonString, type);
		return list;
	}


}

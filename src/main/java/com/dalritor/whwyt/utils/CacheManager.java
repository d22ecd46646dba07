/*
 * Saves and loads one Serializable per file name in the app's private files directory using Java
 * serialization. readObject returns null both when the file is absent and when it cannot be read
 * back. In the second case it deletes the file, so the next call simply misses. Callers must cast
 * the result to the type they saved.
 */
package com.dalritor.whwyt.utils;

import android.content.Context;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 列表数据缓存(序列化到应用files目录)
 */
public class CacheManager {

	public static boolean isExistDataCache(Context context, String cachefile) {
		// A null context reports no cache, so readObject returns null instead of throwing.
		if (context == null)
			return false;
		return context.getFileStreamPath(cachefile).exists();
	}

	public static boolean saveObject(Context context, Serializable ser, String file) {
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing file with the same name.
			oos = new ObjectOutputStream(context.openFileOutput(file, Context.MODE_PRIVATE));
			oos.writeObject(ser);
			oos.flush();
			// The finally block still closes the stream after this return.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (oos != null)
					oos.close();
			} catch (Exception e) {
			}
		}
	}

	public static Serializable readObject(Context context, String file) {
		if (!isExistDataCache(context, file))
			return null;
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(context.openFileInput(file));
			return (Serializable) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败, 删除缓存文件
			File data = context.getFileStreamPath(file);
			data.delete();
			return null;
		} finally {
			try {
				if (ois != null)
					ois.close();
			} catch (Exception e) {
			}
		}
	}
}

/*
 * Application that sets up shared state at start: it stores the app context and reads the user
 * type from SP. It also initialises the image loader with list-picture defaults and starts push.
 * The current user is loaded lazily through getUserinfo and then cached in a static field shared
 * by all screens. The static helpers that use mContext work only after onCreate has run.
 */
package com.dalritor.whwyt.application;

import android.app.Application;
import android.content.Context;

import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CopyOfNetworkHelper;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

public class CustomApplication extends Application {

	/**
	 * Application context, set in onCreate; before that context() and getDeviceId_2 see null.
	 */
	private static Context mContext;

	/** 1: 业主用户, 2: 物业用户 */
	public static int versionType = 1;

	/** 当前登录的业主用户 */
	public static UserInfo userInfo;

	/** 按接口名请求的网络工具 */
	public static CopyOfNetworkHelper HttpClient = new CopyOfNetworkHelper();

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		// Cleared so the first getUserinfo call loads the stored user again.
		userInfo = null;
		// Read from SP "version_type", defaulting to 1 when nothing is stored.
		versionType = (Integer) SPUtils.get(mContext, "version_type", 1);
		// 图片加载
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.defaultDisplayImageOptions(BitmapTools.options_list_item_picture).build();
		// Any earlier loader is destroyed first, so the configuration built here is the one that
		// applies.
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(config);
		// 推送
		JPushInterface.init(mContext);
	}

	public static Context context() {
		return mContext;
	}

	public static UserInfo getUserinfo() {
		return getUserinfo(mContext);
	}

	/**
	 * 内存中没有时从SP user_info读取; 总是返回同一个对象
	 */
	public static UserInfo getUserinfo(Context context) {
		// Loaded only when nothing is cached; with a null context and no cache this returns null.
		if (userInfo == null && context != null) {
			userInfo = CommUtils.getUserInfo(context);
		}
		return userInfo;
	}

	public static void setUserInfo(UserInfo info) {
		// Passing null clears the cache, so the next getUserinfo reloads through
		// CommUtils.getUserInfo.
		userInfo = info;
	}

	public static int getVersionType() {
		return versionType;
	}

	public static void setVersionType(int type) {
		versionType = type;
	}

	public static String getDeviceId_2() {
		return CommUtils.getDeviceId(mContext);
	}
}

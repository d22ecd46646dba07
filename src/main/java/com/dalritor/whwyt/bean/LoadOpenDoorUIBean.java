/*
 * Describes the open-door page state: show_type picks the case, applyInfo carries the pending
 * application, and keyInfo lists the keys already held.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一键开门页面信息
 */
public class LoadOpenDoorUIBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** "1" 未申请, "2" 申请中/未获取, "3" 已有钥匙 */
	public String show_type;
	public ApplyInfo applyInfo;
	/**
	 * This element type differs from QueryKeyInfoBean.KeyInfoList despite the shared name; import
	 * the right one.
	 */
	public List<KeyInfoList> keyInfo;

	/**
	 * 钥匙申请信息
	 */
	public static class ApplyInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String status; // "1" 申请中, "2" 未获取
		public String apply_time;
	}

	/**
	 * 钥匙
	 */
	public static class KeyInfoList implements Serializable {
		private static final long serialVersionUID = 1L;
		public String lock_name;
		public String pid;
		public String validity; // 有效期
		public String overTimed; // "1" = 已过期
		public String cell_fly_id;
		public String lock_id;
	}
}

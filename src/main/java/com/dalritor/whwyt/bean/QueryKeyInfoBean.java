/*
 * Key list holding only the lock name, validity and expiry flag for each key, a smaller shape than
 * LoadOpenDoorUIBean.KeyInfoList.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 智能钥匙列表
 */
public class QueryKeyInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<KeyInfoList> keyInfo;

	/**
	 * 钥匙
	 */
	public static class KeyInfoList implements Serializable {
		private static final long serialVersionUID = 1L;
		public String lock_name;
		public String validity; // 有效期
		public String overTimed; // "1" = 已过期
	}
}

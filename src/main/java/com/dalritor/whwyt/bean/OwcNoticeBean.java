package com.dalritor.whwyt.bean;

/**
 * 业委会通知
 */
public class OwcNoticeBean extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * 通知 (static: passed alone as an Intent extra)
	 */
	public static class OwncNoticeInfo extends Base {
		private static final long serialVersionUID = 1L;
		public String title;
		public String content;
		public String createDate; // yyyy-MM-dd HH:mm:ss
	}
}

/*
 * Fieldless outer type; nested PersonalNoticeInfo is distinct from the top-level PersonalNotice
 * bean.
 */
package com.dalritor.whwyt.bean;

/**
 * 个人通知 (element type of PersonalNoticeList.noticeList)
 */
public class PersonalNoticeBean extends Base {
	private static final long serialVersionUID = 1L;

	public static class PersonalNoticeInfo extends Base {
		private static final long serialVersionUID = 1L;
	}
}

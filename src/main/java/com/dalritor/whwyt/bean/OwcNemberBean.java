/*
 * Fieldless outer type; its static nested OwcNemberInfo pairs an int session id with a name.
 */
package com.dalritor.whwyt.bean;

/**
 * 业委会 届次
 */
public class OwcNemberBean extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * 一届业委会
	 */
	public static class OwcNemberInfo extends Base {
		private static final long serialVersionUID = 1L;
		public int sessionId; // 届次id
		public String sessionName; // 届次名称
	}
}

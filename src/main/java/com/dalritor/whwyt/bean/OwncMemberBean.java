/*
 * Fieldless outer type whose static nested MemberInfo is also fieldless and serializable.
 */
package com.dalritor.whwyt.bean;

/**
 * 业委会 成员
 */
public class OwncMemberBean extends Base {
	private static final long serialVersionUID = 1L;

	/**
	 * 成员信息
	 */
	public static class MemberInfo extends Base {
		private static final long serialVersionUID = 1L;
	}
}

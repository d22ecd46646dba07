/*
 * Fieldless serializable outer type; its nested CommentInfo is distinct from the package's
 * top-level CommentInfo class.
 */
package com.dalritor.whwyt.bean;

/**
 * 拼车评论 (element type of CommonInfoResponse.commonInfoList)
 */
public class CarpoolCommentInfosBean extends Base {
	private static final long serialVersionUID = 1L;

	public static class CommentInfo extends Base {
		private static final long serialVersionUID = 1L;
	}
}

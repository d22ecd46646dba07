/*
 * Groups a comment query's status, message and paging flag with the comments it returned.
 */
package com.dalritor.whwyt.bean;

import java.util.List;

public class CommonInfoResponse {
	
	/** String--是否还有下一页 */
	public String isComplete;
	/** String--操作状态码 */
	public String status; 
	/** String--查询返回信息 */
	public String message;
	/** List--评论信息列表 */
	public List<CarpoolCommentInfosBean.CommentInfo> commonInfoList;

}

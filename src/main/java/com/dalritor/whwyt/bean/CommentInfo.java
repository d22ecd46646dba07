/*
 * Comment on a barter or carpool post, with author details, text, replies and an is_doner flag.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 易物互助帖子评论信息
 * 
 */
public class CommentInfo implements Serializable {

	private static final long serialVersionUID = 7045073967775095218L;
	public int comment_id; //  评论id
	public String comment_date; // 评论日期
	public int comment_user_id; // 评论人id
	public String comment_user_name; // 评论人名字
	public String comment_user_head_pic; // 评论人头像
	public String comment_user_mobile; // 评论人手机
	public String barter_id; // 置物id
	public String neighorhordCarpool_id;//邻里拼车id
	public String comment_content; // 评论内容
	public ArrayList<ReplyInfo> reply; // 回复信息
	public String is_doner; // 是否成交对象 "1"

	/**
	 * Equality and hash use only comment_id, so two objects with id 7 but different text are
	 * equal, and a HashSet, contains or remove treats them as one comment.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof CommentInfo && ((CommentInfo) o).comment_id == comment_id;
	}

	@Override
	public int hashCode() {
		return comment_id;
	}

}

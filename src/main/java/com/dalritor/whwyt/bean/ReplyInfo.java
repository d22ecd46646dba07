/*
 * Serializable reply entry: the reply id, the replying user's id, name and mobile, a date string
 * and the reply text.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;

public class ReplyInfo implements Serializable{
	private static final long serialVersionUID = -2048551400393445246L;
	public int reply_id;	
	public int reply_user_id;
	public String reply_date;
	public String reply_user_mobile;
	public String reply_user_name;
	public String reply_content;
}

/*
 * Message with an int id, title, creation date and content text.
 */
package com.dalritor.whwyt.bean;

/**
 * 消息信息
 */
public class MessInfo extends Base{
	private static final long serialVersionUID = 2461074967111299805L;
	public int mess_id;
	public String mess_title;
	public String mess_create_date;
	public String mess_content;
}

/*
 * List-row holder for a message: numeric id, title, creation time, picture_s and introduction.
 */
package com.dalritor.whwyt.bean;

public class SubscriptionMessageInfo {
	public int info_id;
	public String title;
	public String createTime;
	public String picture_s;
	public String introduction;
}

/*
 * Plain field holder for one subscription message's full content: title, two picture fields,
 * content text, numeric id, creation time and introduction.
 */
package com.dalritor.whwyt.bean;

public class SubscriptionMessageDetailInfo {
	
	public String informationTitle;
	public String informationPictureB;
	public String informationPictureS;
	public String informationContent;
	public int informationId;
	public String createTime;
	public String introduction;
}

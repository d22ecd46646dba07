/*
 * Extends Base with a list of personal notices.
 */
package com.dalritor.whwyt.bean;

import java.util.ArrayList;

public class PersonalNoticeList extends Base {
	
	public ArrayList<PersonalNoticeBean.PersonalNoticeInfo> noticeList;

}

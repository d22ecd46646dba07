/*
 * Personal notice with int id, title, creation date, a type code and a String read status.
 */
package com.dalritor.whwyt.bean;

public class PersonalNotice extends Base{
	private static final long serialVersionUID = 4117313058669285725L;

	public int personal_notice_id;//记录id
	public String personal_notice_title;//标题
	public String create_date;//创建日期

	public String personal_notice_type_code;//类型代码

	public String  read_status;//是否已读


}

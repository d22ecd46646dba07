/*
 * Holds two field groups in one class: the manage_* fields describe a resource with its type and
 * pictures, the manageBox_* fields a suggestion-box entry with its author's name, mobile and
 * address.
 */
package com.dalritor.whwyt.bean;

import java.util.ArrayList;

/**
 * 资源管理信息
 */
public class ManagerMailBoxInfo extends Base{
	private static final long serialVersionUID = 1L;
	public int manage_id;  //资源ID
	public String manage_title;     //资源名称
	public String manage_content;   //资源内容
	public String manageBox_create_time;     //意见箱创建时间
	public String manage_type_name;     //资源类别名称
	public ArrayList<PicturePath> pic_path;
	
	
	/**
	 * Suggestion-box group; the int ids default to 0 when not set.
	 */
	public String manageBox_title;     //意见箱标题
	public String manageBox_content;   //意见箱内容
	public int manageBox_id;    //意见箱ID
	public String manageBox_create_user_name;
	public String manageBox_create_user_mobile;
	public String manageBox_create_user_address;
	public String create_date;  
}

/*
 * Estate staff record: int member id, operation and login permission flags, and personal details
 * such as age, sex, job, estate name, phone, address and ID card, all as strings.
 */
package com.dalritor.whwyt.bean;

/**
 * 小区入驻人信息
 * @ClassName PropertyServicePersonalInfo
 *
 */
public class PropertyServicePersonalInfo extends Base {
	
	public int vallage_user_id;// 会员id
	
	public String vallage_user_is_operation;// 操作权限
	
	public String vallage_user_is_login;// 登录权限
	
	public String vallage_user_age;// 用户年龄
	
	public String user_sex;
	
	public String vallage_user_job;
	
	public String vallage_name;
	
	public String vallage_user_name;
	
	public String vallage_user_mobile;
	
	public String vallage_user_address;
	
	public String vallage_user_id_card;
	

}

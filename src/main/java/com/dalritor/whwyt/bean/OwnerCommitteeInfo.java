/*
 * Committee member: int user id plus name, avatar, phone, job title and address as strings.
 */
package com.dalritor.whwyt.bean;

/**
 * 业委会成员信息
 */
public class OwnerCommitteeInfo extends Base {

	public int committee_user_id;  //业委会用户ID
	public String committee_user_name;    //业委会用户名称
	public String committee_user_head_pic;   //业委会用户头像
	public String committee_user_mobile;    //业委会用户联系方式
	public String committee_user_job;     //业委会职位
	public String committee_user_address;   //业委会用户地址
}

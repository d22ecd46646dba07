package com.dalritor.whwyt.bean;

import java.util.List;

/**
 * 登录信息
 * 
 *
 */
public class PropertyUserInfo extends Base {
	/** 用户id */
	public int user_id;
	/** 用户名 */
	public String user_name;
	/** 用户类型 */
	public String user_type;
	/** 手机号 */
	public String mobile;
	/** 操作权限 */
	public String is_operation;
	/** 物业名称 */
	public String property_company_name;
	/** 物业id */
	public String property_id;
	/** 所属小区 */
	public List<VallageInfob> vallageInfo;
	
	/**
	 * vallage_id and property_id are strings here, while other beans keep ids as ints; convert
	 * before matching.
	 */
	public String vallage_id;
	
	public String areacode;
	
	/**标签说明*/
	public String index_title;
	/**小区名称*/
	public String vallage_name;
}

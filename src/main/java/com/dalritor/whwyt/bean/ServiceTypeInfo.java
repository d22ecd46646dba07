/*
 * Plain holder for a service type's code, name and is_order value, all strings.
 */
package com.dalritor.whwyt.bean;

/**
 * 业务类型
 * @ClassName ServiceTypeInfo
 *
 */
public class ServiceTypeInfo {
	
	public String is_order;
	
	public String type_code;
	
	public String type_name;

}

/*
 * Serializable response pairing a status code with one dish's details.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;

public class DishResponse implements Serializable {
	/** String--操作状态码 */
	public String status; 
	/** DishInfo--菜品信息 */
	public DishInfoBean.DishInfo dishInfo;

}

/*
 * Serializable province record: its name, its code and the cities under it.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址信息
 * 
 *
 */
public class ProvinceCityInfo implements Serializable{

	private static final long serialVersionUID = -7210983529673597437L;
	public String province_name; // 省名字
	public String code; // 省编码
	public ArrayList<CityAreaInfo> cityInfo; // 市

}

/*
 * City entry with its own code, the province code in pcode, and its districts in areaInfo.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址信息
 * 
 *
 */
public class CityAreaInfo implements Serializable {
	
	private static final long serialVersionUID = 5213203217423354323L;
	public String city_name; // 市名
	public String pcode; // 所属省编码
	public String code; // 市编码
	public ArrayList<AreaInfo> areaInfo; //区信息
	

}

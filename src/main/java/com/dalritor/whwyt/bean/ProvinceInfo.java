/*
 * Serializable node of a region tree: a province code and province name, with the province's
 * CityAreaInfo entries nested in cityInfo.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省的信息
 */
public class ProvinceInfo implements Serializable{
	private static final long serialVersionUID = -7210983529673597437L;
	public String code;
	public String province_name;
	public ArrayList<CityAreaInfo> cityInfo;
}

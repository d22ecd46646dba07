/*
 * District entry listed in CityAreaInfo.areaInfo, with its code, parent code and name.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;

/**
 * 区的信息
 */
public class AreaInfo implements Serializable {
	private static final long serialVersionUID = 107750849655391896L;
	public String code;
	public String pcode;
	public String area_name;
}

/*
 * Community summary with name, neighborhood, property name, registor_num kept as a string,
 * address, telephone, detail text and a list of pictures.
 */
package com.dalritor.whwyt.bean;

import java.util.ArrayList;

public class VallageAbstractInfo {
	
	public String vallage_name;  //小区名字
	public String neighborhood_name;
	public String property_name;
	public String registor_num;  //登记人数
	public String vallage_address;
	public String vallage_tel;
	
	public String vallage_detail;
	public ArrayList<PicturePath> vallage_pic;
}

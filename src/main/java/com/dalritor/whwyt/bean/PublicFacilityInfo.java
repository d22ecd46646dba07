/*
 * Facility record extending Base, holding a numeric id, name, detail text, the owning community's
 * name and a list of picture paths.
 */
package com.dalritor.whwyt.bean;

import java.util.ArrayList;

/**
 * 公共设施信息
 */
public class PublicFacilityInfo extends Base{
	public int vallage_public_id;  
	public String vallage_public_name;     //公共设施名称
	public String vallage_public_detail;     //公共设施内容
	public String vallage_name;        //所属小区
	public ArrayList<PicturePath> pic_path;
}

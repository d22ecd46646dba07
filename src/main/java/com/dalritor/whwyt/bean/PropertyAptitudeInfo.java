/*
 * Estate resource entry: int id, name, detail text and a list of pictures.
 */
package com.dalritor.whwyt.bean;

import java.util.ArrayList;

/**
 * 小区自然资源
 * 
 *
 */
public class PropertyAptitudeInfo extends Base {
	public int id;
	public String vallage_naturl_detail;
	public String vallage_naturl_name;
	public ArrayList<PicturePath> pic_path;
	
}

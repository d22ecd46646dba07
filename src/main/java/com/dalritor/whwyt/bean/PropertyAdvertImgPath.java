/*
 * Advert entry with name, image path, URL and weight; it is not Serializable.
 */
package com.dalritor.whwyt.bean;

/**
 * 广告页数据
 * @ClassName PropertyAdvertImgPath
 *
 */
public class PropertyAdvertImgPath {
	
	public String advert_name;
	
	public String advert_img_path;
	
	public String advert_img_url;
	
	public String advert_weight;
	

}

/*
 * User profile held as public fields with no behaviour. It holds owner, user, community and
 * property ids, contact and identity data, the house, unit and seat, the linked VallageProperty,
 * two advertisement image lists and three affection_tel numbers.
 */
package com.dalritor.whwyt.bean;

import java.util.List;

public class UserInfo {
	public String registration_id;  //推送用户标识
	public int owner_id;  //业主ID
	public int user_id;
	public String user_name;
	public String email;
	public String genger;
	public int vallage_id;  //小区ID
	public String vallage_name;
	public String address;
	public String mobile;
	public String id_card;
	/**
	 * Kept as a String here, while VallageProperty stores property_id as an int, so comparing the
	 * two needs a conversion.
	 */
	public String property_id;
	public String vallage_ec_mobile;
	public String area_code;
	public String house;
	public String unit;
	public String seat;
	public String house_area;
	public String vallage_address;
	public String owner_type;
	/**
	 * A nested object, so code reading vallage_property must handle null when the source data
	 * omits it.
	 */
	public VallageProperty vallage_property;
	public List<PropertyAdvertImgPath> property_advert_img_path;  //物业广告图片
	public List<PropertyAdvertImgPath> life_advert_img_path;   //生活广告图片

	public String affection_tel1;
	public String affection_tel2;
	public String affection_tel3;
	
	
	public String login_device_type;
	public String head_pic_path;

}

/*
 * Carpool post with title, start and end place, departure date, type, poster contact, status,
 * pictures and a CommentInfo list, shaped like BarterInfo.
 */
package com.dalritor.whwyt.bean;

import java.util.ArrayList;

/**
 * 出行信息
 */
public class NeighborhordCarpoolInfo extends Base{
	private static final long serialVersionUID = -6231709050096452648L;
	public int id;
	public String title;
	public String start_place;
	public String end_place;
	public String depart_date;
	public String type_name;
	public int create_user_id;
	public String content;
	public String status;
	public String line_info;
	public String create_user_mobile;
	public String create_user_name;
	public String create_date;
	/**
	 * String flag, as tel_open_status is in BarterInfo.
	 */
	public String tel_open_status;
	public ArrayList<PicturePath> pic_path;
	public ArrayList<CommentInfo> commentInfo;
}

package com.dalritor.whwyt.bean;

import java.util.ArrayList;

/**
 * 帖子详细信息
 * 
 */
public class BarterInfo extends Base {
	/**
	 * Changing this value stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = -5769781790074230815L;

	public int id;// 记录id
	public int create_user_id;// 发布人id
	public String create_user_name;// 发布人名字
	public String create_user_mobile;// 发布人手机号
	public String tel_open_status;// 电话是否打开
	public String type_name;// 类型名称
	public String title;// 标题
	public String create_date;// 日期
	public String content; // 内容
	public String status;// 状态
	/**
	 * The list fields stay null until assigned.
	 */
	public ArrayList<PicturePath> pic_path;// 图片路径
	public ArrayList<CommentInfo> commentInfo; // 评论信息

}

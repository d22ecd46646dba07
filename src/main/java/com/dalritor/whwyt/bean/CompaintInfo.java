/*
 * Complaint record with title, content, creator contact, acceptance and evaluation state, and
 * pictures. Its identity is keyed on compaint_id, so lists and sets treat records that share that
 * id as one.
 */
package com.dalritor.whwyt.bean;

import java.util.ArrayList;

/**
 * 投诉信息
 */
public class CompaintInfo extends Base {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0, so two records whose id was never set compare equal.
	 */
	public int compaint_id;
	public String compaint_title;     //投诉标题
	public String compaint_content;   //投诉内容
	public String compaint_type_name;     //投诉类别名称
	public String compaint_create_user_id;  //创建者ID
	public String compaint_create_user_name;  //创建者名称
	public String compaint_create_user_mobile;   //创建者联系方式
	public String compaint_create_user_address;     //创建者地址
	public String compaint_create_time;     //投诉创建时间
	public String compaint_is_accept;     //是否受理
	public String compaint_accept_remark;  //受理备注
	public String compaint_evaluate_status; //评价状态
	public String create_date;
	public String accept_status;
	public String accept_date;
	public String accept_remark;
	public String evaluate_status;
	public ArrayList<PicturePath> pic_path;

	/**
	 * Two CompaintInfo objects are equal when compaint_id matches.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o instanceof CompaintInfo) {
			CompaintInfo compaintInfo = (CompaintInfo) o;
			if (this.compaint_id == compaintInfo.compaint_id) {
				flag = true;
			}
		} else {
			flag = super.equals(o);
		}
		return flag;
	}

	@Override
	public int hashCode() {
		// Returns the id itself, which keeps the hash consistent with equals: ids 7 and 7 both
		// give hash 7.
		return compaint_id;
	}
}

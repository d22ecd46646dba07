/*
 * House service request holding title, content, acceptance details and evaluation state. Its
 * equality and hash both derive from houseservice_id alone.
 */
package com.dalritor.whwyt.bean;

/**
 * 房屋服务信息
 */
public class HouseInfo extends Base {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0, so records never given an id compare equal.
	 */
	public int houseservice_id;
	public String houseservice_title;     //服务标题
	public String houseservice_content;   //服务内容
	public String create_date;            //创建时间
	public String accept_status;          //受理状态
	public String accept_date;            //受理时间
	public String accept_remark;          //受理备注
	public String evaluate_status;        //评价状态
	public String accept_company_name;    //受理公司
	public String accept_businner_name;   //受理人
	public String accept_businner_mobile; //受理人电话

	/**
	 * Two HouseInfo objects are equal when houseservice_id matches.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o instanceof HouseInfo) {
			HouseInfo houseInfo = (HouseInfo) o;
			if (this.houseservice_id == houseInfo.houseservice_id) {
				flag = true;
			}
		} else {
			flag = super.equals(o);
		}
		return flag;
	}

	@Override
	public int hashCode() {
		// Returns the id itself, so equal records share a hash: id 12 gives 12.
		return houseservice_id;
	}
}

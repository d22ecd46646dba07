/*
 * Repair request record extending Base, carrying the request, its creator's details, acceptance
 * and evaluation state, and pictures. Equality and hashing depend on repair_id alone, so
 * hash-based collections treat two records with the same id as one entry.
 */
package com.dalritor.whwyt.bean;

import java.util.ArrayList;

/**
 * 物业维修信息
 */
public class RepairInfo extends Base{
	private static final long serialVersionUID = -6202702155425661424L;
	public int repair_id;
	public String repair_title;     //维修标题
	public String repair_content;   //维修内容
	public String repair_create_user_id;  //创建者ID
	public String repair_create_user_name;  //创建者名称
	public String repair_create_user_mobile;   //创建者联系方式
	public String repair_create_user_address;     //创建者地址
	public String repair_create_time;     //维修创建时间
	public String repair_accept_time;     //维修受理时间
	public String repair_is_accept;     //是否受理
	public String repair_type_name;     //维修类别名称
	public String repair_accept_remark;  //受理备注
	public String repair_evaluate_status; //评价状态
	public String create_date;  
	public String accept_status;  
	public String accept_date;
	public String accept_remark;
	public String evaluate_remark;
	public String evaluate_status;
	public String evaluate_date; 
	public ArrayList<PicturePath> pic_path;
	
	/**
	 * Two RepairInfo objects are equal when their repair_id values match, whatever their other
	 * fields hold. For an argument of any other type, including null, the answer comes from Base's
	 * equals.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag=false;
		if(o instanceof RepairInfo){
			RepairInfo repairInfo=(RepairInfo)o;
			if(this.repair_id==repairInfo.repair_id){
				flag=true;
			}
		}else{
			flag=super.equals(o);
		}
		return flag;
	}
	
	@Override
	public int hashCode() {
		// Returning repair_id keeps hashCode consistent with equals. For example, two records with
		// id 42 and different titles are equal and both hash to 42.
		return repair_id;
	}
	
}

/*
 * Serializable holder for a status, a start and end time pair, and a list of firm entries whose
 * type comes from OrderInfoListBean.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

public class FirmInfoListBean2 implements Serializable {

	private static final long serialVersionUID = 4117313058669285725L;
	public String status;
	
	public String start_time;
	public String end_time;

	public List<OrderInfoListBean.FirmInfoList> firmInfoList;
	
	
	
}

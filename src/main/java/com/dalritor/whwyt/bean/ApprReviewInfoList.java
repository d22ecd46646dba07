package com.dalritor.whwyt.bean;

/**
 * 评价信息 (BusAppraiseAdapter's list element; it reads no field)
 */
public class ApprReviewInfoList extends Base {
	private static final long serialVersionUID = 1L;
}

/*
 * Holds a start and end time plus a list of order summaries; every field is a string, counts and
 * amounts included.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表
 */
public class OrderInfoListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String start_time;
	public String end_time;
	public List<FirmInfoList> firmInfoList;

	/**
	 * 订单
	 */
	public static class FirmInfoList implements Serializable {
		private static final long serialVersionUID = 1L;
		public String order_water; // 订单号
		public String create_time;
		public String number;
		/**
		 * Amount as text; parse it before summing.
		 */
		public String moneys;
		public String is_review; // "1" = 已评价
		public String c_firm_id;
		public String business_type;
	}
}

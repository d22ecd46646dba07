/*
 * Order detail with delivery and courier fields, plus the dish lines in cReviewInfoList, which
 * stays null until assigned.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderdishBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String firmid;
	public String name;
	public String order_water;
	public String number;
	public String delivery_status; // "0"/"1"/"2"
	public String express_name;
	public String express_mobile;
	public List<CReviewInfoList> cReviewInfoList;

	/**
	 * 订单中的菜品
	 */
	public static class CReviewInfoList implements Serializable {
		private static final long serialVersionUID = 1L;
		public String c_dish_info_id;
		public String name;
		public String money;
		/**
		 * Both money and copy are text: money "12.5" and copy "2" give 25.0 only after parsing.
		 */
		public String copy; // 份数
		public String photo_min_path;
	}
}

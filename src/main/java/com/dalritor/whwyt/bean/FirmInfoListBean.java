package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商店列表
 */
public class FirmInfoListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 小区坐标, "0.0" = 未知 */
	public String pro_coordinate_x;
	public String pro_coordinate_y;
	/** 商店列表 */
	public List<MarketInfo> firmInfoList;

	/**
	 * 商店信息. Inner (not static): callers create it as firmInfoListBean.new MarketInfo().
	 */
	public class MarketInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;
		public String mobile;
		public String photo_min_path;
		public String photo_max_path; // '#'分隔
		public String coordinate_x; // 经度
		public String coordinate_y; // 纬度
		public String comment; // 评分
		public String address;
		public String salestime;
		public String profile;
	}
}

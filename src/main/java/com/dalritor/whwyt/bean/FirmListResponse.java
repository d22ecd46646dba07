/*
 * Serializable response with a status, the list of shops, and the residential area's x and y
 * coordinates, both kept as strings.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

public class FirmListResponse implements Serializable {
	private static final long serialVersionUID = 4117313058669285725L;

	/** String--操作状态码 */
	public String status;
	/** List<MarketInfo>--商店列表 */
	public List<FirmInfoListBean.MarketInfo> firmInfoList;
	/**
	 * 返回小区的position坐标
	 */
	public String pro_coordinate_x;
	public String pro_coordinate_y;

}

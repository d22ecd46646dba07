/*
 * Wraps one shop record in firminfo; Firminfo is static nested, so it is created directly, unlike
 * the inner MarketInfo in FirmInfoListBean.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;

/**
 * 商店信息
 */
public class FirmInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public Firminfo firminfo;

	public static class Firminfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;
		public String mobile;
		public String address;
		public String comment;
		/**
		 * Coordinates are strings; parse them before computing with them.
		 */
		public String coordinate_x;
		public String coordinate_y;
		public String photo_min_path;
		public String photo_max_path;
		public String profile;
		public String salestime;
	}
}

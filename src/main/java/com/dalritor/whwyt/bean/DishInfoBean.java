/*
 * Wraps a single dish record; DishInfo is a static nested class, so it can be created without a
 * DishInfoBean instance.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;

/**
 * 菜品信息
 */
public class DishInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public DishInfo dishInfo;

	public static class DishInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String c_firm_id;
		public String c_firm_name;
		public String name;
		/**
		 * Price is text; parse it before doing arithmetic.
		 */
		public String money;
		public String photo_min_path;
		public String photo_max_path;
		public String special;
	}
}

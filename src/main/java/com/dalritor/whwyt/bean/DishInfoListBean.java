package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类列表
 */
public class DishInfoListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 商品分类 */
	public List<ProductInfo> product;

	/**
	 * 分类. Inner (not static): callers create it as dishInfoListBean.new ProductInfo().
	 */
	public class ProductInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String class_name;
		public List<DishInfoList> dishInfoList;

		/**
		 * 商品. Inner: callers create it as productInfo.new DishInfoList().
		 */
		public class DishInfoList implements Serializable {
			private static final long serialVersionUID = 1L;
			public String id;
			public String c_firm_id;
			public String c_firm_name;
			public String name;
			public String money;
			public String photo_min_path;
			public String photo_max_path;
			public String special; // "1" = 特价
		}
	}
}

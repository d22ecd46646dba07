/*
 * Serializable response pairing a status code with a product list whose entries come from
 * DishInfoListBean.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

public class ProductListResponse implements Serializable {
	private static final long serialVersionUID = 4117313058669285725L;

	/** String--操作状态码 */
	public String status;
	/** List<ProductInfo>--商品列表 */
	public List<DishInfoListBean.ProductInfo> product;

}

package com.dalritor.whwyt.application;

/**
 * 全局共享的值
 */
public class ConstantValue {

	/** 购物车中每个店铺已选商品的总价 */
	public static Double[] priceTotal;
}

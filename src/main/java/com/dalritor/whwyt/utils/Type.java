package com.dalritor.whwyt.utils;

/**
 * 商品分类(Fragment_pro_type的列表元素)
 */
public class Type {
}

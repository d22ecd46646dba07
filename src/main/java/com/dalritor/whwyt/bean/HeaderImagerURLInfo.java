/*
 * Fieldless serializable outer type; the nested ImageURLInfo is fieldless too and is serializable
 * through Base.
 */
package com.dalritor.whwyt.bean;

/**
 * 头部图片 (element type of ImageListBean.picInfo)
 */
public class HeaderImagerURLInfo extends Base {
	private static final long serialVersionUID = 1L;

	public static class ImageURLInfo extends Base {
		private static final long serialVersionUID = 1L;
	}
}

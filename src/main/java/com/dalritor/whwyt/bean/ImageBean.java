package com.dalritor.whwyt.bean;

/**
 * 上传图片信息
 */
public class ImageBean extends Base {
	private static final long serialVersionUID = 1L;
}

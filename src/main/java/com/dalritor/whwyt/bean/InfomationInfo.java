/*
 * Fieldless record, serializable only because it extends Base.
 */
package com.dalritor.whwyt.bean;

/**
 * 资讯信息
 */
public class InfomationInfo extends Base {
	private static final long serialVersionUID = 1L;
}

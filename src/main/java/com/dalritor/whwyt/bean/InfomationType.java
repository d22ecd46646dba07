/*
 * Fieldless type that gets Serializable solely from extending Base.
 */
package com.dalritor.whwyt.bean;

/**
 * 资讯类型
 */
public class InfomationType extends Base {
	private static final long serialVersionUID = 1L;
}

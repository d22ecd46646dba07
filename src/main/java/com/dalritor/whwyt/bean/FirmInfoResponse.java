package com.dalritor.whwyt.bean;

import java.io.Serializable;

/**
 * 商店信息Response
 * @ClassName FirmInfoResponse
 */
public class FirmInfoResponse implements Serializable {

	/** String--操作状态码 */
	public String status;
	/** Firminfo--商店信息 */
	public FirmInfoBean.Firminfo firminfo;

}

// Stand-in for Alibaba OSS OSSServiceProvider: hands out the one local-folder OSSService.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {

	private static final OSSService service = new OSSService();

	public static OSSService getService() {
		return service;
	}
}

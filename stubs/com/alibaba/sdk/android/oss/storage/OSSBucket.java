// Stand-in for Alibaba OSS OSSBucket: only a name; all buckets share the local folder.
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {

	private final String bucketName;

	public OSSBucket(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getBucketName() {
		return bucketName;
	}
}

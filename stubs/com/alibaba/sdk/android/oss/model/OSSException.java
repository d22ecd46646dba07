// Stand-in for Alibaba OSS OSSException: a failed upload with the exception that caused it.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

	private final Exception exception;

	public OSSException(String bucketName, String objectKey, Exception exception) {
		super("upload of " + bucketName + "/" + objectKey + " failed: " + exception, exception);
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}
}

// Stand-in for the Miaodou door SDK's BlzxException: the SDK's checked exception.
package com.dalretec.miaodou.sdk.common.util;

public class BlzxException extends Exception {

	private static final long serialVersionUID = 1L;
}

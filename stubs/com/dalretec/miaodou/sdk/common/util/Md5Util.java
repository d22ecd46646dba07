// Stand-in for the Miaodou door SDK's Md5Util: MD5 from MessageDigest as 32 lowercase hex digits.
package com.dalretec.miaodou.sdk.common.util;

import java.security.MessageDigest;

public class Md5Util {

	public static String md5_encrypt(String txt) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(txt.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

// Stand-in for the Miaodou door SDK's KeyUtil: request ids, the packet key of a lock and byte helpers.
package com.dalretec.miaodou.sdk.common.util;

import java.util.Random;

public class KeyUtil {

	private static final Random random = new Random();

	/** A fresh 4-character request id (hex). */
	public static String getFourChars() {
		return String.format("%04X", random.nextInt(0x10000));
	}

	/** The 16-character AES key of a lock, derived from its ssid. */
	public static String getAESKeyForNew(String server_ssid) {
		return Md5Util.md5_encrypt(String.valueOf(server_ssid)).substring(0, 16);
	}

	public static byte[] arraycat(byte[]... parts) {
		int len = 0;
		for (byte[] p : parts) {
			len += p.length;
		}
		byte[] out = new byte[len];
		int i = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, out, i, p.length);
			i += p.length;
		}
		return out;
	}

	public static byte[] subBytes(byte[] src, int begin, int count) {
		byte[] out = new byte[count];
		System.arraycopy(src, begin, out, 0, count);
		return out;
	}
}

// Stand-in for the Miaodou door SDK's AesCrypto: AES (ECB, no padding) from javax.crypto and a hex helper.
package com.dalretec.miaodou.sdk.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	/** The hex digits of the text's bytes (8 characters give a 16-character key). */
	public static String toHex(String txt) {
		StringBuilder sb = new StringBuilder();
		for (byte b : txt.getBytes()) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	/** Encrypts data (a multiple of 16 bytes) with the key string's bytes as AES key. */
	public static byte[] encrypt(String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
		return cipher.doFinal(data);
	}
}

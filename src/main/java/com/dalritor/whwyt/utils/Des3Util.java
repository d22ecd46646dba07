/*
 * Encrypts request text with Triple DES in CBC mode with PKCS5 padding, using the key and
 * initialization vector from its constants. It returns the ciphertext as single-line Base64. Any
 * failure is logged and returns null, so callers must handle null.
 */
package com.dalritor.whwyt.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import android.util.Base64;

/**
 * 3DES加密: 请求参数biz (DESede/CBC/PKCS5Padding + Base64)
 */
public class Des3Util {
	// 密钥
	private final static String secretKey = "whwyt@dalritor#bussiness";
	// 向量
	private final static String iv = "01234567";
	// 编码
	private final static String encoding = "utf-8";

	/**
	 * 3DES加密
	 * 
	 * @param plainText 明文
	 * @return Base64密文
	 */
	public static String encodeDES(String plainText) {
		try {
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					keyfactory.generateSecret(new DESedeKeySpec(secretKey.getBytes(encoding))),
					new IvParameterSpec(iv.getBytes(encoding)));
			byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
			// NO_WRAP leaves out line breaks, so the result stays on one line as a single
			// parameter value.
			return Base64.encodeToString(encryptData, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

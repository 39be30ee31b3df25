/*
 * Decodes Base64 text and DES-decrypts it in ECB mode with PKCS5 padding, using the UTF-8 bytes of
 * the class's key constant, then reads the plaintext as UTF-8.
 */
package com.fenrarex.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES解密：服务器返回的会员密码为DES加密后的Base64文本
 */
public class Des {
	private static final String KEY = "fenrarex";

	public String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DES"));
		return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
	}
}

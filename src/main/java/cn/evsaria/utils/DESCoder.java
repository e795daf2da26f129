/*
 * Two entry points share one cipher setup: encrypt wraps the bytes from EncryptDotNet in
 * single-line Base64.
 */
package cn.evsaria.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * .NET compatible DES: DES/CBC/PKCS5Padding, the 8-character key is both key and IV.
 */
public class DESCoder {
	// 加密，返回Base64
	public static String encrypt(String plain, String key) throws Exception {
		return Base64.encodeToString(EncryptDotNet(plain, key), Base64.NO_WRAP);
	}

	// 加密，返回密文字节
	public static byte[] EncryptDotNet(String plain, String key) throws Exception {
		// The IV must be exactly 8 bytes, so the key's UTF-8 form must be 8 bytes long; a key with
		// multi-byte characters changes that length, and init throws.
		byte[] keyBytes = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"),
				new IvParameterSpec(keyBytes));
		// Output length is the input length rounded up to the next multiple of 8, with a full
		// block added when it already is one; e.g. 5 bytes give 8 and 8 bytes give 16.
		return cipher.doFinal(plain.getBytes("UTF-8"));
	}
}

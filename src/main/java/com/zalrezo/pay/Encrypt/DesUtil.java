/*
 * Encrypts text with DES in CBC mode with PKCS5 padding and carries the ciphertext as standard
 * Base64 of UTF-8 bytes. Both directions share one cipher setup, so text encoded with a key and IV
 * decodes only with the same pair.
 */
package com.zalrezo.pay.Encrypt;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {

	public static String encode(String text, String key, String iv) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8")));
	}

	public static String decode(String text, String key, String iv) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getDecoder().decode(text)), "UTF-8");
	}

	private static Cipher cipher(int mode, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// The IV must give exactly 8 UTF-8 bytes, the DES block size, or init throws. A new Cipher
		// is built per call, so no cipher state is shared between calls.
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "DES"), new IvParameterSpec(iv.getBytes("UTF-8")));
		return cipher;
	}
}

package com.zalrezo.pay.http;

import com.zalrezo.pay.Encrypt.DesUtil;
import com.zalrezo.pay.constants.Constants;

import java.math.BigInteger;
import java.security.MessageDigest;

public class ParmsHelper {

	/** Checks the sign of data and decodes it. */
	public String DecodeParms(String data, String sign) throws CheckSignException {
		try {
			// The sign covers the Base64 text, not the decoded one. A null sign, a mismatch or a
			// failed decode all end in CheckSignException.
			if (sign(data).equals(sign)) {
				return DesUtil.decode(data, Constants.DESkey, Constants.DESIV);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new CheckSignException();
	}

	/** The sign of data: MD5 of data and the DES key, in hex. */
	public static String sign(String data) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest((data + Constants.DESkey).getBytes("UTF-8"));
		// %032x keeps leading zeros, so a sign is always 32 hex digits.
		return String.format("%032x", new BigInteger(1, md5));
	}

	public static class CheckSignException extends Exception {
	}
}

package com.zalrezo.pay.constants;

public class Constants {
	/** The pay server: one path segment, to which the method name is appended. */
	public static final String BASE_URL = "http://127.0.0.1:8089/pay";
	/**
	 * Also appended to data before hashing for the MD5 sign.
	 */
	public static final String DESkey = "zr8pay4k";
	public static final String DESIV = "20150801";
}

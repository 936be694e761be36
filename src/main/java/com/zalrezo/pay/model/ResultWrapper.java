/*
 * Holds a server answer's code with its Data and Sign text. These are set once in the constructor
 * and only read afterward.
 */
package com.zalrezo.pay.model;

public class ResultWrapper {
	private int code;
	private String data;
	private String sign;

	public ResultWrapper(int code, String data, String sign) {
		this.code = code;
		this.data = data;
		this.sign = sign;
	}

	public int getCode() {
		return code;
	}

	public String getData() {
		return data;
	}

	public String getSign() {
		return sign;
	}
}

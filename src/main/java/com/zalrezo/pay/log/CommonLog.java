/*
 * Logs messages at error level under the fixed tag CommonLog.
 */
package com.zalrezo.pay.log;

import android.util.Log;

public class CommonLog {

	public void e(String msg) {
		Log.e("CommonLog", msg);
	}
}

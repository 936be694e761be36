/*
 * Gives the device's Android ID as its id, and the private preferences file zalrezo_pay, which
 * stores values such as the AppID.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class Util {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static SharedPreferences getJarSp(Context context) {
		return context.getSharedPreferences("zalrezo_pay", Context.MODE_PRIVATE);
	}
}

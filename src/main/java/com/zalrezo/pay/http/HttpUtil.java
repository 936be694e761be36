package com.zalrezo.pay.http;

import android.content.Context;
import android.net.Uri;

import com.zalrezo.pay.Encrypt.DesUtil;
import com.zalrezo.pay.constants.Constants;
import com.zalrezo.pay.fragment.DefaultFragment;
import com.zalrezo.pay.model.ResultWrapper;
import com.zalrezo.pay.util.Util;

import org.json.JSONObject;

public class HttpUtil {

	/** Asks the pay server for the pay options; null when there is no answer. */
	public static ResultWrapper getPayDataList(Context context) {
		try {
			// Any exception, from the request or from parsing, ends in the catch and gives null.
			JSONObject object = new JSONObject(request(context, "GetPayList", new JSONObject()));
			// Code is required, because getInt throws without it; a missing Data or Sign becomes
			// an empty string.
			return new ResultWrapper(object.getInt("Code"), object.optString("Data"), object.optString("Sign"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ParmsHelper getParmsHelper(Context context) {
		return new ParmsHelper();
	}

	/** Sends json, with the AppID and device id, DES-encoded as Data of method; returns the answer or null. */
	public static String request(Context context, String method, JSONObject json) throws Exception {
		// These puts change the caller's json. An empty AppID is sent if the host never stored
		// one.
		json.put("IMEI", Util.getDeviceId(context));
		json.put("AppID", Util.getJarSp(context).getString("appid_sp_key", ""));
		Uri baseUri = Uri.parse(Constants.BASE_URL);
		Uri.Builder b = new Uri.Builder();
		// Only the last path segment of BASE_URL is kept. appendQueryParameter percent-encodes the
		// Base64 '+', '/' and '='.
		b.scheme(baseUri.getScheme())
				.encodedAuthority(baseUri.getAuthority())
				.appendPath(baseUri.getLastPathSegment())
				.appendPath(method).appendQueryParameter("Data", DesUtil.encode(json.toString(), Constants.DESkey, Constants.DESIV));
		return DefaultFragment.doGet(b.toString());
	}
}

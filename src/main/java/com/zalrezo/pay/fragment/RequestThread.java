/*
 * Sends the registration-code GET on its own thread through DefaultFragment.doGet and DES-decodes
 * the reply. A toast with the server's Msg appears only when the outer Code is not 1 and the inner
 * Result is not 0. Any exception, such as a null body or a missing field, is printed and nothing
 * is shown.
 */
package com.zalrezo.pay.fragment;

import android.net.Uri;
import android.widget.Toast;

import com.zalrezo.pay.Encrypt.DesUtil;
import com.zalrezo.pay.constants.Constants;
import com.zalrezo.pay.log.CommonLog;

import org.json.JSONObject;

class RequestThread extends Thread {
	final DefaultFragment owner;
	final CommonLog commonLog;
	final Uri.Builder builder;

	RequestThread(DefaultFragment owner, CommonLog commonLog, Uri.Builder builder)
	{
		this.owner = owner;
		this.commonLog = commonLog;
		this.builder = builder;
	}

	public void run()
	{

		try
		{
			commonLog.e("URL = " + builder.toString());
			String result = DefaultFragment.doGet(builder.toString());
			commonLog.e("解密前result = " + result);
			String decodeStr = DesUtil.decode(result, Constants.DESkey, Constants.DESIV);
			commonLog.e("解密后result = " + decodeStr);
			JSONObject jsonObject = new JSONObject(decodeStr);
			// A Code of 1 skips all parsing of Data.
			int code = jsonObject.getInt("Code");
			if(code != 1) {
				JSONObject JSONData = new JSONObject(jsonObject.getString("Data"));
				int Result = JSONData.getInt("Result");
				if(Result != 0) {
					Toast.makeText(owner.context, JSONData.getString("Msg"), Toast.LENGTH_SHORT).show();
				}
			}
		}
			catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

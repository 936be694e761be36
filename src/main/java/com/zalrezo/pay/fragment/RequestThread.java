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

	RequestThread(DefaultFragment fragment, CommonLog commonlog, Uri.Builder builder1)
	{
		super();
		owner = fragment;
		commonLog = commonlog;
		builder = builder1;
	}

	public void run()
	{

		try
		{
			commonLog.e((new StringBuilder("URL = ")).append(builder.toString()).toString());
			String result = DefaultFragment.doGet(builder.toString());
			commonLog.e((new StringBuilder("解密前result = ")).append(result).toString());
			String decodeStr = DesUtil.decode(result, Constants.DESkey, Constants.DESIV);
			commonLog.e((new StringBuilder("解密后result = ")).append(decodeStr).toString());
			JSONObject jsonObject = new JSONObject(decodeStr);
			int code = jsonObject.getInt("Code");
			if(code != 1) {
				JSONObject JSONData = new JSONObject(jsonObject.getString("Data"));
				int Result = JSONData.getInt("Result");
				if((Result != 0)) {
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

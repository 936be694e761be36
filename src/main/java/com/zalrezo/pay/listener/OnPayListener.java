/*
 * Handles the pay button by starting a background task with the option chosen in the adapter. The
 * task sends that option's buy time, amount and content to the server's Pay method. It decodes the
 * whole reply, reads Msg from its Data and toasts that message on the main thread. The last
 * started task is kept so that other code can read or replace it.
 */
package com.zalrezo.pay.listener;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalrezo.pay.Encrypt.DesUtil;
import com.zalrezo.pay.adapter.PayBaseAdapter;
import com.zalrezo.pay.constants.Constants;
import com.zalrezo.pay.http.HttpUtil;
import com.zalrezo.pay.model.PayListData;

import java.util.List;

import org.json.JSONObject;

/** Sends the chosen pay option to the pay server and toasts its Msg. */
public class OnPayListener implements View.OnClickListener {
	private Activity activity;
	private List<PayListData> list;
	private PayBaseAdapter adapter;
	/**
	 * Holds only the latest task; each click overwrites it.
	 */
	private AsyncTask<PayListData, Void, String> task;

	public OnPayListener(Activity activity, List<PayListData> list, PayBaseAdapter adapter) {
		this.activity = activity;
		this.list = list;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The selection is read at click time, so the row sent is the one last tapped, or row 0
		// before any tap.
		task = new PayTask().execute(list.get(adapter.getSelected()));
	}

	public AsyncTask<PayListData, Void, String> getTask() {
		return task;
	}

	public void setTask(AsyncTask<PayListData, Void, String> task) {
		this.task = task;
	}

	private class PayTask extends AsyncTask<PayListData, Void, String> {
		@Override
		protected String doInBackground(PayListData... params) {
			try {
				JSONObject json = new JSONObject();
				json.put("BuyTime", params[0].getBuyTime());
				json.put("Amount", params[0].getAmount());
				json.put("Content", params[0].getContent());
				// The whole reply text is DES-decoded. A null or malformed reply throws here and
				// ends in the catch.
				String result = DesUtil.decode(HttpUtil.request(activity, "Pay", json), Constants.DESkey, Constants.DESIV);
				// Data is read as text and parsed again to reach Msg. A missing Data or Msg
				// throws, so the result becomes null.
				return new JSONObject(new JSONObject(result).getString("Data")).getString("Msg");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread. A null or empty result, which includes every failure, shows
			// no toast.
			if (!TextUtils.isEmpty(result)) {
				Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
			}
		}
	}
}

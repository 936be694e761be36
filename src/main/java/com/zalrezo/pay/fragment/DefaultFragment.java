/*
 * Shows a payment screen that loads the user's purchase records from the server, with a second
 * mode for binding a registration code. onCreateView inflates the layout by name, wires the views,
 * then starts GetPayListTask, showing the load view until it finishes. When records arrive, they
 * fill the list and the pay button gets an OnPayListener. The radio group switches between the
 * pay/load views and the registration panel. The activation button sends a DES-encrypted request
 * through ActivationTask and doGet, then toasts the reply. onCancleAllTasks stops the list load
 * and the listener's task.
 */
package com.zalrezo.pay.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalrezo.pay.Encrypt.DesUtil;
import com.zalrezo.pay.adapter.PayBaseAdapter;
import com.zalrezo.pay.constants.Constants;
import com.zalrezo.pay.http.HttpUtil;
import com.zalrezo.pay.http.ParmsHelper;
import com.zalrezo.pay.listener.OnPayListener;
import com.zalrezo.pay.log.CommonLog;
import com.zalrezo.pay.model.PayListData;
import com.zalrezo.pay.model.ResultWrapper;
import com.zalrezo.pay.resource.ResourceUtil;
import com.zalrezo.pay.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DefaultFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Set in onCreate from the hosting activity and used for every resource lookup, so it must be
	 * assigned before onCreateView runs.
	 */
	Context context;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButtonPayOnline;
	private RadioButton mRadioButtonActivationCode;
	private LinearLayout mLinearLayoutRegistration;
	private Button mButtonActivation;
	private EditText mEditTextRegisterNumber;
	private ListView show_pays_list;
	private RelativeLayout pay_layout;

	private RelativeLayout load_layout;

	private PayBaseAdapter adapter;

	/**
	 * Filled by GetPayListTask on the background thread, then shared by reference with
	 * PayBaseAdapter and OnPayListener.
	 */
	private List<PayListData> payListDatas;
	private OnPayListener listener;

	private Button goto_pay_bt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and all view ids are resolved at runtime by name through ResourceUtil rather
		// than through R constants.
		View v = inflater.inflate(ResourceUtil.getIdByName(context, "layout", "cyjhpay_layout"), null);
		initUi(v);
		startLoadTask();
		return v;
	}

	/**
	 * mLinearLayoutRegistration is looked up before the final showLoadLayout call because that
	 * method reads its visibility.
	 */
	private void initUi(View v) {
		mRadioGroup = v.findViewById(ResourceUtil.getIdByName(context, "id", "choose"));
		mRadioGroup.setOnCheckedChangeListener(this);
		mRadioButtonPayOnline = v.findViewById(ResourceUtil.getIdByName(context, "id", "online_recharge"));
		mRadioButtonActivationCode = v.findViewById(ResourceUtil.getIdByName(context, "id", "activation_code"));
		mLinearLayoutRegistration = v.findViewById(ResourceUtil.getIdByName(context, "id", "registration"));
		mButtonActivation = v.findViewById(ResourceUtil.getIdByName(context, "id", "activation"));
		// Reads the code only at click time. An empty or blank entry shows a toast and sends
		// nothing.
		mButtonActivation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonLog commonLog = new CommonLog();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("IMEI", Util.getDeviceId(context));
					String RegCode = mEditTextRegisterNumber.getText().toString().trim();
					if(TextUtils.isEmpty(RegCode)) {
						Toast.makeText(context, "请输入注册码!", Toast.LENGTH_SHORT).show();
						return;
					}
					jsonObject.put("RegCode", RegCode);
					commonLog.e("AppID = " + Util.getJarSp(context).getString("appid_sp_key", ""));
					// AppID comes from the jar's shared preferences under appid_sp_key, defaulting
					// to an empty string when unset.
					jsonObject.put("AppID", Util.getJarSp(context).getString("appid_sp_key", ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String encodeStr = null;
				try {
					// The whole JSON body (IMEI, RegCode, AppID) is DES-encrypted with the fixed
					// key and IV. If encoding throws, the exception is printed and encodeStr stays
					// null.
					encodeStr = DesUtil.encode(jsonObject.toString(), Constants.DESkey, Constants.DESIV);
					commonLog.e("加密后 = " + encodeStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Uri baseUri = Uri.parse(Constants.BASE_URL);
				Uri.Builder b = new Uri.Builder();
				b.scheme(baseUri.getScheme())
						.encodedAuthority(baseUri.getAuthority())
						.appendPath(baseUri.getLastPathSegment())
						.appendPath("BindRegCode").appendQueryParameter("Data",encodeStr);
				
				new ActivationTask().execute(b);
			}
		});
		mEditTextRegisterNumber = v.findViewById(ResourceUtil.getIdByName(context, "id", "register_number"));
		pay_layout = v.findViewById(ResourceUtil.getIdByName(context, "id", "show_pay_view"));
		load_layout = v.findViewById(ResourceUtil.getIdByName(context, "id", "show_load_view"));
		show_pays_list = v.findViewById(ResourceUtil.getIdByName(context, "id", "listView1"));
		goto_pay_bt = v.findViewById(ResourceUtil.getIdByName(context, "id", "gotopay"));
		payListDatas = new ArrayList<PayListData>();
		
		// The fragment starts in the loading state, unless the registration panel is already
		// showing.
		showLoadLayout();
	}
	
	private void startLoadTask() {
		// Kept in loadTask so onCancleAllTasks can cancel it later.
		loadTask = new GetPayListTask();
		loadTask.execute("");
	}

	private GetPayListTask loadTask;
	public class GetPayListTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadLayout();
		}

		@Override
		protected String doInBackground(String... params) {
			// A null wrapper ends early. Only code 0 is decoded, and its data is checked against
			// its sign by ParmsHelper.
			ResultWrapper wrapper = HttpUtil.getPayDataList(context);
			if (wrapper == null) {
				return "";
			}
			if (wrapper.getCode() == 0) {
				String data = String.valueOf(wrapper.getData());
				String sign = String.valueOf(wrapper.getSign());
				try {
					ParmsHelper parm = HttpUtil.getParmsHelper(context);
					if (parm == null) {
						return null;
					}
					String result = parm.DecodeParms(data, sign);
					JSONObject object = new JSONObject(result);
					String resultString = object.getString("Result");
					// Records are added only when Result is "0". Each array entry must carry
					// BuyTime, Amount and Content, or a JSONException stops the loop after the
					// entries already added.
					if (resultString.equals("0")) {
						String jsonlist = object.getString("List");
						JSONArray arrayList = new JSONArray(jsonlist);
						if (arrayList.length() != 0) {
							for (int i = 0; i < arrayList.length(); i++) {
								String liststring = String.valueOf(arrayList.get(i));
								JSONObject json = new JSONObject(liststring);
								String buytime = json.getString("BuyTime");
								String amount = json.getString("Amount");
								String content = json.getString("Content");
								PayListData listData = new PayListData();
								listData.setAmount(amount);
								listData.setBuyTime(buytime);
								listData.setContent(content);
								payListDatas.add(listData);
							}
						}
					}
				} catch (ParmsHelper.CheckSignException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 

			// The returned string is ignored: onPostExecute decides only from whether payListDatas
			// has entries.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The adapter and pay-button listener are set only when at least one record arrived.
			// With none, the pay layout shows but goto_pay_bt has no click listener.
			if (!payListDatas.isEmpty()) {
				adapter = new PayBaseAdapter(context, payListDatas);
				show_pays_list.setAdapter(adapter);
				
				initListener();
			}
			showPayLayout();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Online pay shows the pay view and hides registration. Activation code hides both the pay
		// and load views and shows the registration panel.
		if(checkedId == mRadioButtonPayOnline.getId()) {
			showPayLayout();
			mLinearLayoutRegistration.setVisibility(View.GONE);
		} else if(checkedId == mRadioButtonActivationCode.getId()) {
			pay_layout.setVisibility(View.GONE);
			load_layout.setVisibility(View.GONE);
			mLinearLayoutRegistration.setVisibility(View.VISIBLE);
		}
	}
	
	private void initListener() {
		listener = new OnPayListener(getActivity(),payListDatas, adapter);
		goto_pay_bt.setOnClickListener(listener);
	}
	private void showPayLayout() {
		load_layout.setVisibility(View.GONE);
		pay_layout.setVisibility(View.VISIBLE);
	}
	private void showLoadLayout() {
		// Does nothing while the registration panel is visible, so a load starting in the
		// background does not cover it.
		if(mLinearLayoutRegistration.getVisibility() != View.VISIBLE) {
			load_layout.setVisibility(View.VISIBLE);
			pay_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Runs the activation request off the UI thread. It returns the server's Msg, or null on any
	 * exception.
	 */
	private class ActivationTask extends AsyncTask<Uri.Builder, Void, String> {
		private CommonLog commonLog = new CommonLog();
		@Override
		protected String doInBackground(Uri.Builder... params) {
			try {
				commonLog.e("URL = " + params[0].toString());
				String result = doGet(params[0].toString());
				commonLog.e("解密前result = " + result);
				// The response body is DES-decrypted with the same key and IV used for the
				// request.
				String decodeStr = DesUtil.decode(result, Constants.DESkey, Constants.DESIV);
				commonLog.e("解密后result = " + decodeStr);
				JSONObject jsonObject = new JSONObject(decodeStr);
				
				// The outer object's Data field holds JSON as a string, so it is parsed a second
				// time to reach Msg.
				JSONObject JSONData = new JSONObject(jsonObject.getString("Data"));
				commonLog.e(JSONData.toString());
				return JSONData.getString("Msg");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty result, meaning failure or no Msg, shows a fixed invalid-code toast.
			// Otherwise the server's message is shown.
			if(TextUtils.isEmpty(result)) {
				Toast.makeText(context, "激活码无效", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Cancels with interruption and clears each reference, so a repeated call finds nothing to
	 * cancel.
	 */
	public void onCancleAllTasks() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
		if (listener != null && listener.getTask() != null) {
			listener.getTask().cancel(true);
			listener.setTask(null);
		}
	}
	  /**
     * 执行一个HTTP GET请求，返回请求响应的字符串
     *
     * @param url     请求的URL地址
     * @return 返回请求响应的字符串
     */
    public static String doGet(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            URL localURL = new URL(url);

            conn = (HttpURLConnection) localURL.openConnection();
            
            // Both connect and read time out after 5 seconds.
            conn.setReadTimeout(5 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");

            

            // Only HTTP 200 reads a body. Any other code throws, is caught below, and the method
            // returns null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();

                int len = -1;
                // The body is copied in 128-byte chunks and turned into a string with the platform
                // default charset.
                byte[] buf = new byte[128];
                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                baos.flush();
                return baos.toString();
            } else {
                throw new RuntimeException(" responseCode is not 200 ... ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close failures are ignored so that the connection is still disconnected.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (baos != null)
                    baos.close();
            } catch (IOException e) {
            }
            if (conn != null)
                conn.disconnect();
        }

        // Reached after any exception, including a non-200 response or a timeout.
        return null;
    }
}

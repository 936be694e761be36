package com.zalrezo.pay;

import android.app.Activity;
import android.os.Bundle;

import com.zalrezo.pay.fragment.DefaultFragment;
import com.zalrezo.pay.util.Util;

/** The host app's part: sets its AppID and shows the pay screen. */
public class HostActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before the fragment is added, so the first request already carries this AppID.
		Util.getJarSp(this).edit().putString("appid_sp_key", "demo-app").apply();
		getFragmentManager().beginTransaction().add(android.R.id.content, new DefaultFragment()).commit();
	}
}

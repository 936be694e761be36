package com.zalrezo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zalrezo.pay.Encrypt.DesUtil;
import com.zalrezo.pay.constants.Constants;
import com.zalrezo.pay.fragment.DefaultFragment;
import com.zalrezo.pay.http.ParmsHelper;
import com.zalrezo.pay.resource.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import paystub.PayServer;

@RunWith(RobolectricTestRunner.class)
public class DefaultFragmentTest {
	private final PausedExecutorService executor = new PausedExecutorService();
	private HttpServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Must come before the activity starts, so the fragment's first load task is held in the
		// paused executor.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// Started before the activity so that its first request finds the server listening.
		server = PayServer.start("stubs/paylist.json");
		activity = Robolectric.setupActivity(HostActivity.class);
	}

	@After
	public void tearDown() {
		server.stop(0);
		executor.shutdownNow();
	}

	private View view(String name) {
		return activity.findViewById(ResourceUtil.getIdByName(activity, "id", name));
	}

	/**
	 * Runs the queued background work first, then idles the main looper so that onPostExecute and
	 * the view updates it posts take effect.
	 */
	private void runTasks() {
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list() {
		return (ListView) view("listView1");
	}

	@Test
	public void opensWithLoadingThenListsServedOptions() {
		// Before any task runs, the loading view is showing.
		assertEquals(View.VISIBLE, view("show_load_view").getVisibility());
		runTasks();
		assertEquals(View.GONE, view("show_load_view").getVisibility());
		assertEquals(View.VISIBLE, view("show_pay_view").getVisibility());
		assertEquals(3, list().getAdapter().getCount());
	}

	@Test
	public void switchesBetweenPayAndActivationCode() {
		runTasks();
		view("activation_code").performClick();
		assertEquals(View.VISIBLE, view("registration").getVisibility());
		assertEquals(View.GONE, view("show_pay_view").getVisibility());
		assertEquals(View.GONE, view("show_load_view").getVisibility());
		view("online_recharge").performClick();
		assertEquals(View.GONE, view("registration").getVisibility());
		assertEquals(View.VISIBLE, view("show_pay_view").getVisibility());
	}

	@Test
	public void bindsActivationCode() {
		runTasks();
		view("activation_code").performClick();
		view("activation").performClick();
		// An empty code is refused at once, without a request, which is why no runTasks is needed.
		assertEquals("请输入注册码!", ShadowToast.getTextOfLatestToast());
		((EditText) view("register_number")).setText("AB12");
		view("activation").performClick();
		runTasks();
		assertEquals("注册码 AB12 无效", ShadowToast.getTextOfLatestToast());
		// With the server stopped, the request fails and the screen falls back to its own message
		// instead of the server's.
		server.stop(0);
		view("activation").performClick();
		runTasks();
		assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paysForTheChosenOption() {
		runTasks();
		// Building row 1's view and clicking it sets the adapter's selection directly, so the Pay
		// request carries row 1's content, which the toast then echoes.
		list().getAdapter().getView(1, null, list()).performClick();
		view("gotopay").performClick();
		runTasks();
		assertEquals("未支付: 季卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelsLoadingAndPayTasks() {
		// Cancelling before the tasks run means the load task never finishes, so the loading view
		// stays visible.
		fragment().onCancleAllTasks();
		runTasks();
		assertEquals(View.VISIBLE, view("show_load_view").getVisibility());
		// A fresh activity gives a fully loaded list for the pay case.
		activity = Robolectric.setupActivity(HostActivity.class);
		runTasks();
		// The click queues the pay task, and it is cancelled before it can run, so no toast ever
		// appears.
		view("gotopay").performClick();
		fragment().onCancleAllTasks();
		runTasks();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test(expected = ParmsHelper.CheckSignException.class)
	public void refusesDataWhoseSignDoesNotMatch() throws Exception {
		// A sign made from the same data matches and the plaintext comes back. A sign made from
		// other text must throw CheckSignException, which ends the test.
		String data = DesUtil.encode("{\"Result\":\"0\"}", Constants.DESkey, Constants.DESIV);
		assertEquals("{\"Result\":\"0\"}", new ParmsHelper().DecodeParms(data, ParmsHelper.sign(data)));
		new ParmsHelper().DecodeParms(data, ParmsHelper.sign("other"));
	}

	private DefaultFragment fragment() {
		// HostActivity adds the fragment to android.R.id.content, so it is looked up there.
		return (DefaultFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}
}

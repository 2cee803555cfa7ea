package com.milalio.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milalio.shipper.application.MyApplication;
import com.milalio.shipper.bean.request.RequestHeader;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.server.Backend;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.SharedPreferenceUtil;

import java.net.URI;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts a fresh backend replacement for each test and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String PHONE = "13800000001", OTHER_PHONE = "13800000002", PASSWORD = "123456";
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		System.setProperty("shipper.lat", "39.9087");
		System.setProperty("shipper.lng", "116.3975");
		System.setProperty("shipper.city", "北京市");
		System.setProperty("shipper.address", "北京市东城区天安门");
		backend = Backend.start(URI.create(AppUtil.BASEURL).getPort(), Paths.get("stubs/server/seed.json"));
	}

	@After
	public void stopBackend() {
		// the upload thread of this test's application outlives it; keep it quiet in later tests
		MyApplication.getInstance().stopUploadLocation();
		backend.stop();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Logs in through the backend as LoginActivity does and keeps the session where the app reads it. */
	protected void signIn(String phone) {
		String id = backend.state().account(phone).getString("id");
		String token = "t-" + id;
		backend.state().tokens.put(token, id);
		SharedPreferenceUtil.save(app(), "userId", id);
		SharedPreferenceUtil.save(app(), "telephone", phone);
		SharedPreferenceUtil.save(app(), "mobile", phone);
		SharedPreferenceUtil.save(app(), "userpwd", PASSWORD);
		SharedPreferenceUtil.save(app(), "token", token);
		SharedPreferenceUtil.save(app(), "first_install", false);
		ConstantValues.userId = id;
		ConstantValues.account = phone;
		ConstantValues.token = token;
		ConstantValues.screen_width = "720";
		ConstantValues.screen_height = "1280";
		ConstantValues.header = new RequestHeader("1.0", ConstantValues.channel, "device", token, phone);
	}

	/** The request header that the app sends for this account, with the token that signIn gives it. */
	protected JSONObject header(String phone) {
		String id = backend.state().account(phone).getString("id");
		backend.state().tokens.put("t-" + id, id);
		JSONObject h = new JSONObject();
		h.put("token", "t-" + id);
		h.put("account", phone);
		return h;
	}

	/** The caller's order on an empty car, moved by the driver side (0 → 1 → 2) to the given state. */
	protected String order(String carId, String money, int driverState) {
		JSONObject b = JSONObject.parseObject("{\"carType\":\"SUV车型\",\"amount\":\"2\",\"isnormal\":\"1\","
				+ "\"ispickCar\":\"0\",\"vehicle\":\"10万到20万\",\"istransportMoney\":\"1\"}");
		b.put("publishId", carId);
		b.put("preMoney", money);
		String id = backend.post("order/createOrder", header(PHONE), b).getString("data");
		for (int s = 1; s <= driverState; s++)
			advance(id, String.valueOf(s));
		return id;
	}

	/** The driver side moves an order to the given state, as the driver's app would. */
	protected void advance(String orderId, String driverState) {
		JSONObject b = new JSONObject();
		b.put("orderId", orderId);
		b.put("driverState", driverState);
		JSONObject r = backend.post("driver/advance", null, b);
		assertEquals(r.toJSONString(), "100", r.getJSONObject("meta").getString("statuscode"));
	}

	/** Marks a finished order paid, as only a test may (WeChat's stand-in answers unpaid): its publish is complete. */
	protected void markPaid(String orderId) {
		JSONObject o = backend.state().orders.get(orderId);
		o.put("ispay", "1");
		JSONObject p = backend.state().publishes.get(o.getString("publishId"));
		if (p != null) {
			p.put("complete", "1");
			p.put("status", "1");
		}
	}

	/** The user pulls the list down past the refresh distance and lets go. */
	protected static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	/** The activity that the app asked to start next, waiting for an answer from the backend. */
	protected static Intent nextStarted() {
		idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return shadowOf(app()).getNextStartedActivity();
	}

	protected static <T extends Activity> T follow(Class<T> expected) {
		Intent intent = nextStarted();
		assertNotNull(intent.getComponent());
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " but got " + intent.getComponent().getClassName());
		}
		return start(expected, intent);
	}

	protected static String toastAfterReply() {
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Every text shown under the view, in order, for screens whose lists are built in code. */
	protected static String allText(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(allText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}

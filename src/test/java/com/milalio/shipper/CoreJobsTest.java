/*
 * Drives the app through launch, guide, login, the main menu and location upload against the
 * backend started by AppTestBase. Screens are started with Robolectric, and each step waits on the
 * main looper for the next started intent, toast or backend change so that asynchronous replies
 * finish before the assertions. Where the splash leads depends on the first_install and session
 * values a test saves beforehand.
 */
package com.milalio.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.milalio.shipper.activity.GuideActivity;
import com.milalio.shipper.activity.LoginActivity;
import com.milalio.shipper.activity.MainActivity;
import com.milalio.shipper.activity.SplashActivity;
import com.milalio.shipper.activity.depart.NeedDepartActivity;
import com.milalio.shipper.activity.online.OnlineYardActivity;
import com.milalio.shipper.activity.personal.PersonalCenterActivity;
import com.milalio.shipper.activity.rescue.NeedRescueActivity;
import com.milalio.shipper.activity.rescue.RescueOfferMsgActivity;
import com.milalio.shipper.activity.save.MySaveListActivity;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.SharedPreferenceUtil;
import com.milalio.shipper.view.CircleMenuLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CoreJobsTest extends AppTestBase {

	/** Splash waits three seconds, then opens the next screen and is destroyed as the system would. */
	private Intent afterSplash() {
		// setup runs create, start and resume; nextStarted then idles the looper until the splash
		// asks for its successor.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextStarted();
		splash.pause().stop().destroy();
		return next;
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseLastPageGoesBackToSplash() {
		// No first_install value is saved here, so the splash treats this as a first launch.
		assertEquals(GuideActivity.class.getName(), afterSplash().getComponent().getClassName());
		GuideActivity guide = start(GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.vp_guide);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the last page must store first_install false, restart the splash and finish the
		// guide.
		findClickable(pager).performClick();
		assertFalse((Boolean) SharedPreferenceUtil.get(app(), "first_install", true));
		assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	/**
	 * Returns the first clickable direct child; with none, the test fails with AssertionError.
	 */
	private static android.view.View findClickable(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).isClickable()) {
				return group.getChildAt(i);
			}
		}
		throw new AssertionError("no clickable page");
	}

	@Test
	public void launchWithoutSessionOpensLoginAndLoginStoresTheSession() {
		// With first_install false and no saved session the splash goes to login.
		SharedPreferenceUtil.save(app(), "first_install", false);
		assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phone, PHONE);
		type(login, R.id.et_password, "wrong");
		click(login, R.id.btn_login);
		assertEquals("密码错误", toastAfterReply());

		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.btn_login);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Account 1 belongs to PHONE in the seed data; the session is kept in preferences, and the
		// stored token must be one the backend issued for it.
		assertEquals("1", SharedPreferenceUtil.get(app(), "userId", ""));
		assertEquals(PHONE, SharedPreferenceUtil.get(app(), "mobile", ""));
		assertEquals(PASSWORD, SharedPreferenceUtil.get(app(), "userpwd", ""));
		String token = (String) SharedPreferenceUtil.get(app(), "token", "");
		assertEquals("1", backend.state().tokens.get(token));

		// the next launch logs in again silently and goes to the main screen
		backend.state().tokens.clear();
		assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
		// The tokens were cleared, so a non-empty map proves the splash logged in again; the
		// second wait checks that the app adopted the newly issued token.
		idleUntil(() -> !backend.state().tokens.isEmpty());
		idleUntil(() -> backend.state().tokens.containsKey(ConstantValues.token));
	}

	@Test
	public void mainScreenShowsBannersCityAndOpensEachArea() {
		signIn(PHONE);
		MainActivity main = start(MainActivity.class);
		ViewPager banner = main.findViewById(R.id.vp_banner);
		idleUntil(() -> banner.getAdapter() != null);
		// The banner pager shows one page per banner in the backend state.
		assertEquals(backend.state().banners.size(), banner.getAdapter().getCount());
		// Expects 北京, the location city 北京市 from AppTestBase without its trailing 市.
		idleUntil(() -> text(main, R.id.tv_myselect_city).equals("北京"));

		Class<?>[] areas = { PersonalCenterActivity.class, NeedRescueActivity.class, OnlineYardActivity.class,
				NeedDepartActivity.class, MySaveListActivity.class };
		CircleMenuLayout menu = main.findViewById(R.id.view_menulayout);
		// Menu children follow the areas array order; nextStarted consumes each intent, so every
		// tap is checked against its own target.
		for (int i = 0; i < areas.length; i++) {
			menu.getChildAt(i).performClick();
			assertEquals(areas[i].getName(), nextStarted().getComponent().getClassName());
		}
		click(main, R.id.iv_msg);
		Intent msg = nextStarted();
		assertEquals(RescueOfferMsgActivity.class.getName(), msg.getComponent().getClassName());
		assertEquals("NotFromTPush", msg.getAction());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A single back press must only show the press-again toast.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	/** The application uploads the latest position every 30 s while the main screen is resumed, and not after it pauses. */
	@Test
	public void locationIsUploadedWhileMainIsResumedOnly() throws InterruptedException {
		signIn(PHONE);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Real time, not looper time: uploads come from another thread, so the backend is polled
		// for up to 40 s, more than one 30 s interval.
		long end = System.currentTimeMillis() + 40000;
		while (!backend.state().positions.containsKey("1") && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertEquals(39.9087, backend.state().positions.get("1")[0], 1e-6);
		// the client keeps scanning every 30 s, so the next uploads carry a new fix
		System.setProperty("shipper.lat", "31.2304");
		// Advances looper time by one scan interval so the client picks up the new latitude
		// property.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("31.2304", ConstantValues.userLatitude);
		main.pause();
		backend.state().positions.clear();
		// Sleeps past a full upload interval after pausing; an empty map shows that uploads
		// stopped.
		Thread.sleep(31000);
		assertTrue(backend.state().positions.isEmpty());
	}
}

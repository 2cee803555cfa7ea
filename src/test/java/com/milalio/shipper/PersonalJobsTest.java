/*
 * Robolectric tests that drive the personal-center screens of the shipper app and check what each
 * screen shows or toasts and what it leaves in the backend's state. Most tests sign in as PHONE,
 * open the hub, and follow one entry to its screen. They then press the title bar's action through
 * submit, which clears earlier toasts before reading the one the press produced. The helper answer
 * replies in place of the camera, gallery and crop activities, answering whatever request the
 * certification screen started for a result.
 */
package com.milalio.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milalio.shipper.activity.personal.BindPhoneActivity;
import com.milalio.shipper.activity.personal.ComplainActivity;
import com.milalio.shipper.activity.personal.MenuShareActivity;
import com.milalio.shipper.activity.personal.MineIntegralActivity;
import com.milalio.shipper.activity.personal.MineOrderActivity;
import com.milalio.shipper.activity.personal.ModifyBindNumActivity;
import com.milalio.shipper.activity.personal.PersonalCenterActivity;
import com.milalio.shipper.activity.personal.RealnameCertificationActivity;
import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
import com.milalio.shipper.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PersonalJobsTest extends AppTestBase {

	/** Opens the personal center as the main menu does, then one of its entries. */
	private <T extends Activity> T fromHub(int entry, Class<T> screen) {
		// Signing in comes before start so the hub is created for PHONE; the screen returned is
		// the one the entry's click launched, typed as screen.
		signIn(PHONE);
		click(start(PersonalCenterActivity.class), entry);
		return follow(screen);
	}

	/** Presses the title bar's action and returns the toast it gives (the latest, after any reply). */
	private static String submit(Activity activity) {
		// Toasts from earlier presses are cleared first, so a check cannot pass on a stale message
		// when the press itself shows none.
		ShadowToast.reset();
		click(activity, R.id.tv_ope);
		return toastAfterReply();
	}

	/**
	 * Reads a TextView's current text as a String; the cast fails at once if the id belongs to
	 * another kind of view.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void hubShowsTheSavedProfileAndOpensEachPersonalScreen() {
		signIn(PHONE);
		PersonalCenterActivity hub = start(PersonalCenterActivity.class);
		assertEquals(PHONE, text(hub, R.id.tv_user_phone));
		// The two arrays run in parallel: the i-th entry id must open the i-th screen class, so
		// reordering one without the other breaks the test.
		int[] entries = { R.id.tv_mine_order, R.id.tv_release_record, R.id.tv_mine_integral, R.id.tv_realname,
				R.id.tv_bind_phone, R.id.tv_complain, R.id.tv_share };
		Class<?>[] screens = { MineOrderActivity.class, ReleaseRecordActivity.class, MineIntegralActivity.class,
				RealnameCertificationActivity.class, BindPhoneActivity.class, ComplainActivity.class,
				MenuShareActivity.class };
		for (int i = 0; i < entries.length; i++) {
			// The hub is not recreated between clicks; each iteration compares the class of the
			// intent its click started with the screen at the same index.
			click(hub, entries[i]);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void pointsComeFromTheServerAndRulesShowInADialog() {
		MineIntegralActivity points = fromHub(R.id.tv_mine_integral, MineIntegralActivity.class);
		ImageView avatar = points.findViewById(R.id.iv_user_header);
		// The points value and the avatar both come after the server answers, so the test idles
		// until both are in place before pinning the decoded avatar width at 32 pixels.
		idleUntil(() -> text(points, R.id.tv_my_integral).equals("100") && avatar.getDrawable() instanceof BitmapDrawable);
		assertEquals(32, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

		// back on the hub, the profile saved by the points screen is shown
		assertEquals("张三", text(start(PersonalCenterActivity.class), R.id.tv_user_name));

		// On this screen the title bar's action opens the rules dialog instead of submitting; the
		// title and cancel button are looked up in the dialog's own window.
		click(points, R.id.tv_ope);
		AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(text(rules.getWindow().getDecorView(), R.id.tv_dialog_title).startsWith("积分获得方式"));
		rules.findViewById(R.id.bt_dialog_cancle).performClick();
		assertFalse(rules.isShowing());
	}

	@Test
	public void certificationChecksEachFieldThenPostsTheCroppedIdPhoto() throws Exception {
		RealnameCertificationActivity cert = fromHub(R.id.tv_realname, RealnameCertificationActivity.class);
		// The checks answer one toast per press in a fixed order: empty name, empty ID number,
		// malformed ID number, then missing photo, so each field is filled only after its own
		// message is seen.
		assertEquals("用户姓名不能为空!", submit(cert));
		type(cert, R.id.et_user_real_name, "张三");
		assertEquals("身份证号不能为空!", submit(cert));
		type(cert, R.id.et_user_ids_num, "11010119900307123A");
		// An 18-character number ending in A fails the format check.
		assertEquals("身份证号格式不正确!", submit(cert));
		type(cert, R.id.et_user_ids_num, "110101900307123");
		// A 15-digit number passes the format check, since the next press complains only of the
		// missing photo.
		assertEquals("请添加身份证图片!", submit(cert));
		// The final number ends in X; it is the one submitted and stored below.
		type(cert, R.id.et_user_ids_num, "11010119900307123X");

		// camera: the shot, kept in the app's own cache, is cropped and then deleted; a crop given up leaves no photo
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An empty OK result for the capture makes the screen go on to request a crop, whose data
		// URI names the file the shot was saved to.
		answer(cert, R.id.bt_camera, MediaStore.ACTION_IMAGE_CAPTURE, new Intent());
		// The peeked request is the crop that followed the capture, so its data path is the shot
		// file.
		File shot = new File(shadowOf(cert).peekNextStartedActivityForResult().intent.getData().getPath());
		assertEquals(cert.getExternalCacheDir(), shot.getParentFile());
		// The file is created here so its deletion after the given-up crop can be observed.
		assertTrue(shot.createNewFile());
		// Null data is answered as RESULT_CANCELED; the given-up crop must remove the shot and
		// leave the form still lacking a photo.
		answer(cert, 0, "com.android.camera.action.CROP", null);
		assertFalse(shot.exists());
		assertEquals("请添加身份证图片!", submit(cert));

		// gallery: the picked image is cropped to 250 x 250 and shown
		answer(cert, R.id.bt_pic, Intent.ACTION_PICK, new Intent().setData(Uri.parse("content://media/1")));
		// The crop answer carries the bitmap in the data extra, which the screen must show in the
		// ID photo view.
		Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		answer(cert, 0, "com.android.camera.action.CROP", new Intent().putExtra("data", photo));
		assertTrue(((ImageView) cert.findViewById(R.id.iv_ids_phone)).getDrawable() instanceof BitmapDrawable);

		// With every field valid the press posts the form with the cropped photo, and the screen
		// closes.
		assertEquals("认证信息提交成功!", submit(cert));
		assertTrue(cert.isFinishing());
		JSONObject me = backend.state().account(PHONE);
		assertEquals("张三", me.getString("realname"));
		assertEquals("11010119900307123X", me.getString("idcard"));
		assertEquals("1", me.getString("certification"));
		assertEquals("150", me.getString("points"));
		// idcardImage is stored as /upload/ followed by the upload key, so stripping that prefix
		// must give a key present in the backend's uploads.
		assertTrue(backend.state().uploads.containsKey(me.getString("idcardImage").substring("/upload/".length())));
	}

	/**
	 * Presses a button of the photo popup (or none, for the crop that follows), checks the intent the screen started
	 * for a result and answers it (RESULT_OK with data, or RESULT_CANCELED for null).
	 */
	private static void answer(Activity activity, int button, String action, Intent data) {
		// A zero button means the request to answer was started by the previous result, so no
		// popup is opened. Otherwise the ID photo is tapped, the popup must appear, and it must
		// close once the button is pressed.
		if (button != 0) {
			click(activity, R.id.iv_ids_phone);
			PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
			assertTrue(pop.isShowing());
			pop.getContentView().findViewById(button).performClick();
			assertFalse(pop.isShowing());
		}
		// The request is only peeked and then answered by its own intent, so a wrong action fails
		// before any result is delivered.
		Intent asked = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(action, asked.getAction());
		// Null data maps to RESULT_CANCELED and any intent to RESULT_OK, so new Intent() is a
		// success with no extras.
		shadowOf(activity).receiveResult(asked, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
		// Idling the main looper lets the screen's result handling, and any request it starts
		// next, run before the caller inspects it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void boundPhoneIsShownAndChangedAfterTheNumberChecks() {
		signIn(PHONE);
		click(start(PersonalCenterActivity.class), R.id.tv_bind_phone);
		// The bind screen is built through a controller instead of start, so the test can pause it
		// while the modify screen is in front and resume it later.
		ActivityController<BindPhoneActivity> bind = Robolectric.buildActivity(BindPhoneActivity.class, nextStarted())
				.setup();
		assertEquals(PHONE, text(bind.get(), R.id.tv_bind_phone));
		click(bind.get(), R.id.ll_change_bind_phone);
		ModifyBindNumActivity modify = follow(ModifyBindNumActivity.class);
		bind.pause();

		// The number checks answer in order: empty, then a number the format rejects
		// (12912345678), then one it accepts (13912345678).
		assertEquals("请输入手机号", submit(modify));
		type(modify, R.id.et_phone_num, "12912345678");
		assertEquals("请输入正确的手机号格式!", submit(modify));
		type(modify, R.id.et_phone_num, "13912345678");
		assertEquals("手机号绑定成功!", submit(modify));
		assertTrue(modify.isFinishing());
		// The account is still found under PHONE, but its mobile field now holds the new number.
		assertEquals("13912345678", backend.state().account(PHONE).getString("mobile"));
		// Resuming must show the new number, so the bind screen rereads it on resume and not only
		// at creation.
		bind.resume();
		assertEquals("13912345678", text(bind.get(), R.id.tv_bind_phone));
	}

	@Test
	public void complaintNeedsTextAndIsStored() {
		ComplainActivity complain = fromHub(R.id.tv_complain, ComplainActivity.class);
		// An empty complaint is refused with a toast, and nothing reaches the backend's complaints
		// list.
		assertEquals("请输入投诉内容!", submit(complain));
		assertTrue(backend.state().complaints.isEmpty());
		type(complain, R.id.et_comlain_content, "司机迟到");
		assertEquals("投诉内容已提交", submit(complain));
		assertTrue(complain.isFinishing());
		// The stored complaint carries the signed-in user's id, which is 1 for PHONE in this
		// backend.
		JSONObject c = backend.state().complaints.get(0);
		assertEquals("司机迟到", c.getString("content"));
		assertEquals("1", c.getString("userId"));
	}

	@Test
	public void shareSendsTheWebPageToWeChatFriendsOrMomentsAndReportsSuccess() {
		// Buttons and WeChat scenes are paired by index: friends go with WXSceneSession and
		// moments with WXSceneTimeline.
		int[] buttons = { R.id.tv_share_wechat, R.id.tv_share_wechat_moment };
		int[] scenes = { SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline };
		for (int i = 0; i < buttons.length; i++) {
			// A fresh share screen is opened each round because the previous one finishes after
			// sending.
			MenuShareActivity share = fromHub(R.id.tv_share, MenuShareActivity.class);
			click(share, buttons[i]);
			assertTrue(share.isFinishing());
			// lastReq holds the last request handed to the WeChat API, here the page share the
			// button built.
			SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
			assertEquals(scenes[i], req.scene);
			assertEquals("http://share.example/share/Index/share.html",
					((WXWebpageObject) req.message.mediaObject).webpageUrl);

			// Toasts are cleared before the WeChat reply screen runs, so the success toast read
			// next comes from it.
			ShadowToast.reset();
			WXEntryActivity entry = follow(WXEntryActivity.class);
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			assertTrue(entry.isFinishing());
		}
	}
}

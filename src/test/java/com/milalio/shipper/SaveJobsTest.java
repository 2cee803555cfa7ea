/*
 * Drives the app's help-request screens under Robolectric against an in-test backend: the paged
 * help list, publishing a request with place, phone, text and photos, the form's checks, the
 * detail screen as the owner and as another account at each status, offering help, choosing a
 * helper, finishing and cancelling. Requests and offers are set up straight through backend
 * endpoints with help, offer and select, then screens are started and driven. Results are checked
 * both on the views and in backend.state(). Every test first waits for the location reading in
 * located().
 */
package com.milalio.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.milalio.shipper.activity.MainActivity;
import com.milalio.shipper.activity.personal.MineOrderActivity;
import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
import com.milalio.shipper.activity.save.MySaveListActivity;
import com.milalio.shipper.activity.save.PoiSearchActivity;
import com.milalio.shipper.activity.save.PubSaveActivity;
import com.milalio.shipper.activity.save.SaveDetailActivity;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.image.SpaceImageDetailActivity;
import com.milalio.shipper.view.CircleMenuLayout;
import com.milalio.shipper.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SaveJobsTest extends AppTestBase {

	/**
	 * Several tests compare screen texts with this address, so none of them may start before it
	 * has arrived.
	 */
	@Before
	public void located() {
		// MyApplication's one-shot location fix fills ConstantValues
		idleUntil(() -> "北京市东城区天安门".equals(ConstantValues.address_detail));
	}

	/**
	 * Publishes a help request as the given account through the backend alone, with a fixed
	 * address and coordinates, and returns the new request's id from the reply's data field.
	 */
	private String help(String phone, String note, String img) {
		JSONObject b = JSONObject.parseObject("{\"startAddress\":\"北京市东城区天安门\",\"mobile\":\"" + phone
				+ "\",\"type\":\"3\",\"startLat\":\"39.9087\",\"startLng\":\"116.3975\"}");
		b.put("note", note);
		b.put("showImg1", img);
		return backend.post("shipperPublish/addSave", header(phone), b).getString("data");
	}

	/**
	 * Makes the given account offer help on a request; unless the meta status code is "100", the
	 * test fails with the whole reply as its message.
	 */
	private void offer(String phone, String saveId) {
		// The distance 2345.6 is what the helper rows later show as 距离：2公里.
		JSONObject b = JSONObject.parseObject("{\"lat\":\"39.9\",\"lng\":\"116.4\",\"distance\":\"2345.6\"}");
		b.put("publishId", saveId);
		JSONObject r = backend.post("order/createSaveOrder", header(phone), b);
		assertEquals(r.toJSONString(), "100", r.getJSONObject("meta").getString("statuscode"));
	}

	/**
	 * Starts the detail screen for a request id and waits for the name to be filled, which marks
	 * the detail reply as applied; tests call it again after each backend change to get a freshly
	 * loaded screen.
	 */
	private static SaveDetailActivity detail(String saveId) {
		SaveDetailActivity d = start(SaveDetailActivity.class,
				new Intent(app(), SaveDetailActivity.class).putExtra("saveId", saveId));
		idleUntil(() -> !text(d, R.id.tv_name).isEmpty());
		return d;
	}

	/** The texts of every row the list's adapter makes. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Each row is built fresh with no view to reuse, so the texts follow the adapter's current
		// data; the '|' after each row lets a test compare the whole list as one string.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(allText(list.getAdapter().getView(i, null, list))).append('|');
		}
		return sb.toString();
	}

	@Test
	public void helpListPagesRefreshesAndOpensDetailAndPublish() {
		// Twelve requests from the other account, so the signed-in user's list is filled by
		// someone else's requests.
		for (int i = 1; i <= 12; i++) {
			help(OTHER_PHONE, "求助" + i, null);
		}
		signIn(PHONE);
		MainActivity main = start(MainActivity.class);
		((CircleMenuLayout) main.findViewById(R.id.view_menulayout)).getChildAt(4).performClick();
		MySaveListActivity list = follow(MySaveListActivity.class);
		XListView lv = list.findViewById(R.id.lv_rescue_offer_msg);
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 12);
		assertTrue(rows(lv).contains("李四 "));
		assertTrue(rows(lv).contains("求助信息: 求助12"));

		click(list, R.id.tv_xlistview_footer);
		idleUntil(() -> lv.getAdapter().getCount() == 14);
		// The trailing space tells 求助1 apart from 求助10, 求助11 and 求助12.
		assertTrue(rows(lv).contains("求助信息: 求助1 "));

		help(OTHER_PHONE, "求助13", null);
		// Pulling to refresh reloads from the start, so the count drops back from 14 to 12 while
		// the newest request, 求助13, comes in.
		pull(lv);
		idleUntil(() -> rows(lv).contains("求助13"));
		assertEquals(12, lv.getAdapter().getCount());

		// Position 1 is the row the check below expects to be the newest request, 求助13, matched to
		// its backend id.
		lv.performItemClick(null, 1, 1);
		Intent open = nextStarted();
		assertEquals(SaveDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(backend.state().publishes.values().stream().filter(p -> "求助13".equals(p.getString("note")))
				.findFirst().get().getString("id"), open.getStringExtra("saveId"));

		click(list, R.id.tv_ope);
		assertEquals(PubSaveActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Back is sent as a down and an up event; the list must finish on it.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
	}

	/** The crop app's answer: a small bitmap in "data". */
	private static void crop(Activity a) {
		// Answers the crop request the activity started, after checking it uses the system crop
		// action, with RESULT_OK and a 25 by 25 bitmap under "data".
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(25, 25, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Taps an image slot, which opens a popup with the photo sources, taps the chosen source and
	 * checks that the popup has closed.
	 */
	private static void pickPhoto(PubSaveActivity pub, int image, int source) {
		click(pub, image);
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		pop.getContentView().findViewById(source).performClick();
		assertFalse(pop.isShowing());
	}

	@Test
	public void publishHelpWithAddressPhoneTextAndPhotosFromCameraAndGallery() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn(PHONE);
		PubSaveActivity pub = start(PubSaveActivity.class);
		assertEquals("北京市东城区天安门", text(pub, R.id.tv_my_location));

		click(pub, R.id.tv_my_location);
		ShadowActivity.IntentForResult poi = shadowOf(pub).getNextStartedActivityForResult();
		assertEquals(PoiSearchActivity.class.getName(), poi.intent.getComponent().getClassName());
		// The place picked on the search screen replaces the one from the location reading.
		shadowOf(pub).receiveResult(poi.intent, Activity.RESULT_OK, new Intent().putExtra("result", "北京西站")
				.putExtra("lat", 39.895).putExtra("lng", 116.322));
		assertEquals("北京西站", text(pub, R.id.tv_my_location));
		// Despite their ids, et_start_location takes the contact phone and et_end_location the
		// help text.
		type(pub, R.id.et_start_location, "13912345678");
		type(pub, R.id.et_end_location, "车没电了，求搭电");

		ImageView img1 = pub.findViewById(R.id.save_img1), img2 = pub.findViewById(R.id.save_img2);
		// The slot's first drawable; a photo counts as shown once the slot holds a different
		// drawable object.
		Drawable blank = img1.getDrawable();
		pickPhoto(pub, R.id.save_img1, R.id.bt_camera);
		ShadowActivity.IntentForResult camera = shadowOf(pub).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera answers OK with no intent data, and a crop request follows.
		shadowOf(pub).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(pub);
		assertEquals("上传成功", toastAfterReply());
		idleUntil(() -> img1.getDrawable() != blank);

		// Cleared so that the second upload's toast is not confused with the first.
		ShadowToast.reset();
		pickPhoto(pub, R.id.save_img2, R.id.bt_pic);
		ShadowActivity.IntentForResult gallery = shadowOf(pub).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(pub).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		crop(pub);
		assertEquals("上传成功", toastAfterReply());
		idleUntil(() -> img2.getDrawable() != blank);
		assertEquals(2, backend.state().uploads.size());

		// Emptying the queue makes the nextStarted() below return the screen opened by submitting.
		while (shadowOf(app()).getNextStartedActivity() != null) {
			// the camera, gallery and crop requests answered above
		}
		click(pub, R.id.btn_resure_rescue);
		assertEquals(ReleaseRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("救援信息发布成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(pub.isFinishing());
		JSONObject p = backend.state().publishes.values().iterator().next();
		// startLat is 39.9087 from the location reading, not the 39.895 picked with 北京西站;
		// shipperId 1 is the signed-in account.
		assertEquals("北京西站 13912345678 车没电了，求搭电 1 39.9087", p.getString("startAddress") + " "
				+ p.getString("mobile") + " " + p.getString("note") + " " + p.getString("shipperId") + " "
				+ p.getString("startLat"));
		// Each photo URL must end in the key of an upload, for example ".../a.jpg" gives "a.jpg".
		for (String img : new String[] { p.getString("showImg1"), p.getString("showImg2") }) {
			assertTrue(img, backend.state().uploads.containsKey(img.substring(img.lastIndexOf('/') + 1)));
		}
	}

	@Test
	public void publishFormAsksForEachMissingField() {
		signIn(PHONE);
		PubSaveActivity pub = start(PubSaveActivity.class);
		// The place is cleared first because the screen opens with the address from the location
		// reading.
		type(pub, R.id.tv_my_location, "");
		assertEquals("请手动选择地点", submit(pub));
		type(pub, R.id.tv_my_location, "北京西站");
		assertEquals("请输入联系电话", submit(pub));
		type(pub, R.id.et_start_location, "13912345678");
		assertEquals("请输入求助信息", submit(pub));
		type(pub, R.id.et_end_location, "车没电了");
		assertEquals("请至少上传一张求助图片", submit(pub));
		assertTrue(backend.state().publishes.isEmpty());
	}

	private static String submit(Activity a) {
		click(a, R.id.btn_resure_rescue);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns the view's visibility constant, such as View.VISIBLE or View.GONE.
	 */
	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	private static ListView helpers(Activity a) {
		return a.findViewById(R.id.rob_list);
	}

	@Test
	public void detailShowsRequestPhotoAndOffersAsOwnerAndHelpersSeeByStatus() {
		String img = AppUtil.BASEURL + "/upload/help.jpg";
		String id = help(PHONE, "车没油了", img);
		signIn(OTHER_PHONE);
		// a help cancelled since the list was loaded: no detail comes back, and its photos are tapped
		SaveDetailActivity gone = start(SaveDetailActivity.class,
				new Intent(app(), SaveDetailActivity.class).putExtra("saveId", "cancelled"));
		click(gone, R.id.show_img1);
		click(gone, R.id.show_img2);
		// Peeking leaves the queue unchanged, so the nextStarted() further down still sees the
		// viewer started by the tap on show_img1.
		assertNull(shadowOf(app()).peekNextStartedActivity());
		SaveDetailActivity d = detail(id);
		// To another account an open request shows 求助进行时 and the 我来救助 button.
		assertEquals("张三 北京市东城区天安门 求助信息： 车没油了 求助进行时 我来救助 求助详情", text(d, R.id.tv_name) + " "
				+ text(d, R.id.tv_address) + " " + text(d, R.id.tv_asnot) + " " + text(d, R.id.iv_state) + " "
				+ text(d, R.id.btn_resure_rescue) + " " + text(d, R.id.tv_title));
		assertEquals(View.VISIBLE, shown(d, R.id.btn_resure_rescue));
		assertEquals(View.GONE, shown(d, R.id.tv_ope));
		assertNull(helpers(d).getAdapter());
		// Only showImg1 was given, so tapping the second slot opens no viewer.
		click(d, R.id.show_img2);
		assertNull(shadowOf(app()).peekNextStartedActivity());
		click(d, R.id.show_img1);
		Intent full = nextStarted();
		assertEquals(img, full.getStringExtra("path"));
		// The full-size viewer takes the URL from the path extra and closes on a tap.
		SpaceImageDetailActivity big = start(SpaceImageDetailActivity.class, full);
		click(big, R.id.iv_space_image);
		assertTrue(big.isFinishing());

		offer(OTHER_PHONE, id);
		// Once this account has offered, the help button is hidden and the status text is empty.
		d = detail(id);
		assertEquals(View.GONE, shown(d, R.id.btn_resure_rescue));
		assertEquals("", text(d, R.id.iv_state));
		assertNull(helpers(d).getAdapter());

		signIn(PHONE);
		d = detail(id);
		assertEquals("取消求助", text(d, R.id.tv_ope));
		assertEquals(View.VISIBLE, shown(d, R.id.tv_ope));
		assertEquals(View.GONE, shown(d, R.id.btn_resure_rescue));
		// The offer's distance of 2345.6 appears as 2公里, followed by the owner's 选择 action.
		assertEquals("李四 距离：2公里 选择 |", rows(helpers(d)));
	}

	/**
	 * Body naming the request and its first offer, used both to choose that helper and to finish
	 * the request.
	 */
	private JSONObject select(String saveId) {
		JSONObject b = new JSONObject();
		b.put("publishId", saveId);
		b.put("orderId", backend.state().offersOf(saveId).get(0).getString("id"));
		return b;
	}

	@Test
	public void detailAfterTheChoiceShowsFinishAndPhoneToOwnerAndAfterFinishShowsDone() {
		String id = help(PHONE, "车没油了", null);
		offer(OTHER_PHONE, id);
		backend.post("order/selectUser", header(PHONE), select(id));
		signIn(PHONE);
		SaveDetailActivity d = detail(id);
		assertEquals("完成", text(d, R.id.btn_resure_rescue));
		assertEquals(View.VISIBLE, shown(d, R.id.btn_resure_rescue));
		assertEquals(View.GONE, shown(d, R.id.tv_ope));
		View row = helpers(d).getAdapter().getView(0, null, helpers(d));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_mobile).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_oper).getVisibility());
		signIn(OTHER_PHONE);
		d = detail(id);
		assertEquals(View.GONE, shown(d, R.id.btn_resure_rescue));
		assertNull(helpers(d).getAdapter());

		backend.post("order/finishSave", header(PHONE), select(id));
		// Still signed in as the helper here; the owner's view follows after signIn(PHONE).
		d = detail(id);
		assertEquals("求助已完成 求助详情", text(d, R.id.iv_state) + " " + text(d, R.id.tv_title));
		assertNull(helpers(d).getAdapter());
		signIn(PHONE);
		d = detail(id);
		assertEquals("求助已完成", text(d, R.id.iv_state));
		assertEquals(View.GONE, shown(d, R.id.btn_resure_rescue));
		assertEquals(View.GONE, shown(d, R.id.tv_ope));
		assertEquals("李四 距离：2公里 |", rows(helpers(d)));
	}

	@Test
	public void anotherAccountOffersHelpOnceLocated() {
		String id = help(PHONE, "车没油了", null);
		// The request is moved away from the helper so that the offer carries a real distance:
		// measured from 39.9087, 116.3975 to 39.895, 116.322 that is about 1.5 km by 6.4 km, close
		// to 6620 m, hence the 50 m margin.
		backend.state().publishes.get(id).put("startLat", "39.895");
		backend.state().publishes.get(id).put("startLng", "116.322");
		signIn(OTHER_PHONE);
		SaveDetailActivity d = detail(id);
		// With no latitude the offer is refused with a toast.
		ConstantValues.userLatitude = null;
		click(d, R.id.btn_resure_rescue);
		assertEquals("定位不成功，暂时不能救援!", ShadowToast.getTextOfLatestToast());
		ConstantValues.userLatitude = "39.9087";

		click(d, R.id.btn_resure_rescue);
		assertEquals(MineOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("发送援助成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isFinishing());
		JSONObject o = backend.state().offersOf(id).get(0);
		// "2" is the signed-in other account, and an offer sets grabStatus to 1.
		assertEquals("2", o.getString("shipperId"));
		assertEquals(6620, o.getDoubleValue("distance"), 50);
		assertEquals(1, backend.state().publishes.get(id).getIntValue("grabStatus"));
	}

	@Test
	public void ownerChoosesOneHelperCallsAndFinishes() {
		// A third account is put straight into the backend so that the request gets two offers.
		backend.state().accounts.put("3", JSONObject.parseObject("{\"id\":\"3\",\"account\":\"13800000003\","
				+ "\"username\":\"王五\",\"mobile\":\"13800000003\",\"avatarImage\":\"/images/avatar.png\"}"));
		String id = help(PHONE, "车没油了", null);
		offer(OTHER_PHONE, id);
		offer("13800000003", id);
		signIn(PHONE);
		SaveDetailActivity d = detail(id);
		ListView list = helpers(d);
		assertEquals("李四 距离：2公里 选择 |王五 距离：2公里 选择 |", rows(list));
		// The first row's view is kept to be passed back later as a view to reuse.
		View first = list.getAdapter().getView(0, null, list), row = list.getAdapter().getView(1, null, list);
		// Choosing the second helper leaves only that helper in the list and shows their phone on
		// the tapped row.
		row.findViewById(R.id.tv_oper).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_mobile).getVisibility());
		// Reusing the view of a row that showed 选择 must still hide 选择 and show the phone.
		View recycled = list.getAdapter().getView(0, first, list);
		assertEquals(View.GONE, recycled.findViewById(R.id.tv_oper).getVisibility());
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.tv_mobile).getVisibility());
		assertEquals("完成", text(d, R.id.btn_resure_rescue));
		assertTrue(rows(list).startsWith("王五 "));
		// grabStatus goes 1 on an offer, 3 once a helper is chosen and 2 when finished.
		assertEquals(3, backend.state().publishes.get(id).getIntValue("grabStatus"));

		// Tapping the phone starts a call to the chosen helper's number.
		row.findViewById(R.id.tv_mobile).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL + " tel:13800000003", call.getAction() + " " + call.getData());

		click(d, R.id.btn_resure_rescue);
		assertEquals(ReleaseRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(d.isFinishing());
		assertEquals(2, backend.state().publishes.get(id).getIntValue("grabStatus"));
	}

	@Test
	public void ownerCancelsAnOpenRequest() {
		String id = help(PHONE, "车没油了", null);
		offer(OTHER_PHONE, id);
		signIn(PHONE);
		SaveDetailActivity d = detail(id);
		click(d, R.id.tv_ope);
		assertEquals(MySaveListActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("取消成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isFinishing());
		assertTrue(backend.state().publishes.isEmpty());
		assertTrue(backend.state().offers.isEmpty());
	}
}

/*
 * Tests publishing a rescue and reading rescue messages. NeedRescueActivity fills its start from
 * the current location and its end from PoiSearchActivity; the pickAddress helper copies the
 * search's pick back to it as an activity result. CopyOfNeedRescueActivity instead lists
 * suggestions under a field as text is typed, and suggest picks from them. The published record is
 * then read from the backend's state to check addresses, coordinates and flags. The messages list
 * is checked for paging, refresh time and which rows open the help detail, and loadAllMessages
 * reshapes the signed-in user's messages to test where paging stops.
 */
package com.milalio.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.milalio.shipper.activity.MainActivity;
import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
import com.milalio.shipper.activity.rescue.CopyOfNeedRescueActivity;
import com.milalio.shipper.activity.rescue.NeedRescueActivity;
import com.milalio.shipper.activity.rescue.RescueOfferMsgActivity;
import com.milalio.shipper.activity.save.PoiSearchActivity;
import com.milalio.shipper.activity.save.SaveDetailActivity;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.SharedPreferenceUtil;
import com.milalio.shipper.view.CircleMenuLayout;
import com.milalio.shipper.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RescueJobsTest extends AppTestBase {

	/** Picks the keyword's first match in PoiSearchActivity and hands its answer back to the caller. */
	private static void pickAddress(Activity caller, int field, String keyword) {
		// The click starts the search for a result; that intent is taken off the queue and used to
		// build the search screen, so it gets the extras the caller set.
		click(caller, field);
		Intent search = shadowOf(caller).getNextStartedActivityForResult().intent;
		PoiSearchActivity poi = start(PoiSearchActivity.class, search);
		type(poi, R.id.et_search_keyword, keyword);
		ListView list = poi.findViewById(R.id.lv_search_result);
		// Matches arrive after typing, so the wait holds until at least one is listed; the first
		// is then picked.
		idleUntil(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		// The search screen's result code and intent are handed back through the caller's own
		// result path, as the platform does on finish.
		shadowOf(caller).receiveResult(search, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
	}

	/**
	 * kv alternates keys and values and must hold an even count with String keys.
	 */
	private static JSONObject body(Object... kv) {
		JSONObject b = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			b.put((String) kv[i], kv[i + 1]);
		return b;
	}

	@Test
	public void publishRescueFromMainWithLocationPickedAddressesAndCarType() {
		signIn(PHONE);
		MainActivity main = start(MainActivity.class);
		((CircleMenuLayout) main.findViewById(R.id.view_menulayout)).getChildAt(1).performClick();
		// Child 1 of the circular menu opens the rescue screen.
		NeedRescueActivity nr = follow(NeedRescueActivity.class);
		// The location arrives after start, so the test waits for it to fill both the my-location
		// text and the start field.
		idleUntil(() -> text(nr, R.id.tv_my_location).equals("北京市东城区天安门"));
		assertEquals("北京市东城区天安门", text(nr, R.id.et_start_location));
		assertEquals(PHONE, text(nr, R.id.et_contact_type));

		pickAddress(nr, R.id.et_end_location, "王府井");
		assertEquals("王府井", text(nr, R.id.et_end_location));
		click(nr, R.id.tv_car_type);
		ListView types = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_car_type);
		// Position 2 of the car-type popup is SUV车型; the popup's list has no header, so position
		// equals index.
		types.performItemClick(null, 2, 2);
		assertEquals("SUV车型", text(nr, R.id.tv_car_type));
		// Choosing not-self makes the publish carry isgeneration 1.
		click(nr, R.id.rb_not_self);
		type(nr, R.id.et_remark, "爆胎");
		click(nr, R.id.btn_resure_rescue);
		assertEquals("救援信息发布成功!", toastAfterReply());
		ReleaseRecordActivity records = follow(ReleaseRecordActivity.class);
		assertTrue(nr.isFinishing());

		// Only one publish exists, so the first value is it; type 2 marks a rescue, and endLat is
		// the picked place's latitude.
		JSONObject p = backend.state().publishes.values().iterator().next();
		assertEquals("1", p.getString("shipperId"));
		assertEquals(2, p.getIntValue("type"));
		assertEquals("北京市东城区天安门", p.getString("startAddress"));
		assertEquals("王府井", p.getString("endAddress"));
		assertEquals(39.9149, p.getDoubleValue("endLat"), 1e-6);
		assertEquals(39.9087, p.getDoubleValue("startLat"), 1e-6);
		assertEquals("SUV车型", p.getString("carType"));
		assertEquals("1", p.getString("isgeneration"));
		assertEquals("1", p.getString("isrescue"));
		assertEquals("爆胎", p.getString("note"));
		// transportTime is sent in yyyy-MM-dd HH:mm:ss form.
		assertTrue(p.getString("transportTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The records screen opened after publishing must list the new end address once it loads.
		idleUntil(() -> allText(records.getWindow().getDecorView()).contains("王府井"));
	}

	/** Toast shown at once by the screen's own checks when the button is pressed. */
	private static String toastOnClick(Activity activity, int id) {
		// Unlike toastAfterReply, this reads the toast right after the click, for checks made
		// before any request goes out.
		ShadowToast.reset();
		click(activity, id);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void rescueChecksAnswerWithTheirToastsAndTheServersRefusalIsShown() {
		signIn(PHONE);
		// The saved telephone is blanked so the contact field starts empty and its check can be
		// reached.
		SharedPreferenceUtil.save(app(), "telephone", "");
		NeedRescueActivity nr = start(NeedRescueActivity.class);
		idleUntil(() -> !text(nr, R.id.et_start_location).isEmpty());
		// The location fills the start field, so it is cleared to reach the start check.
		type(nr, R.id.et_start_location, "");
		assertEquals("请输入起点", toastOnClick(nr, R.id.btn_resure_rescue));
		pickAddress(nr, R.id.et_start_location, "天安门");
		assertEquals("请输入终点", toastOnClick(nr, R.id.btn_resure_rescue));
		pickAddress(nr, R.id.et_end_location, "中关村");
		assertEquals("请输入联系方式", toastOnClick(nr, R.id.btn_resure_rescue));
		type(nr, R.id.et_contact_type, PHONE);
		// With the backend's tokens cleared the post is refused: the screen shows the re-login
		// toast, publishes nothing and stays open.
		backend.state().tokens.clear();
		ShadowToast.reset();
		click(nr, R.id.btn_resure_rescue);
		assertEquals("请重新登录", toastAfterReply());
		assertTrue(backend.state().publishes.isEmpty());
		assertFalse(nr.isFinishing());

		// without a location fix, typed addresses that were not picked from the suggestions have no coordinate
		System.clearProperty("shipper.lat");
		// The city is set after start but before typing, so the suggestion lookups have a city to
		// search in.
		CopyOfNeedRescueActivity cr = start(CopyOfNeedRescueActivity.class);
		ConstantValues.location_city = "北京市";
		type(cr, R.id.et_contact_type, PHONE);
		type(cr, R.id.et_start_location, "天安门");
		type(cr, R.id.et_end_location, "王府井");
		// Typed text alone gives no coordinate, so the start fails; once a suggested start is
		// picked, only the end fails.
		assertEquals("起点地址解析失败，请重新输入!", toastOnClick(cr, R.id.btn_resure_rescue));
		suggest(cr, R.id.et_start_location, "天安门");
		assertEquals("终点地址解析失败，请重新输入!", toastOnClick(cr, R.id.btn_resure_rescue));
		// a picked address typed over again keeps no coordinate of the picked one
		suggest(cr, R.id.et_end_location, "王府井");
		// Retyping the start after picking it drops the picked coordinate, so the start fails
		// again.
		type(cr, R.id.et_start_location, "中关村");
		assertEquals("起点地址解析失败，请重新输入!", toastOnClick(cr, R.id.btn_resure_rescue));
	}

	@Test
	public void poiSearchEmptiesOnNoMatchAndReturnsThePick() {
		ConstantValues.location_city = "北京市";
		PoiSearchActivity poi = start(PoiSearchActivity.class);
		ListView list = poi.findViewById(R.id.lv_search_result);
		// A one-character keyword lists matches. A keyword with none empties the list instead of
		// keeping old rows, and a narrower one leaves exactly one.
		type(poi, R.id.et_search_keyword, "站");
		idleUntil(() -> list.getAdapter().getCount() > 0);
		type(poi, R.id.et_search_keyword, "火星");
		idleUntil(() -> list.getAdapter().getCount() == 0);
		type(poi, R.id.et_search_keyword, "首都国际");
		idleUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(poi).getResultCode());
		Intent result = shadowOf(poi).getResultIntent();
		assertEquals("首都国际机场", result.getStringExtra("result"));
		// The pick returns its name as result and its coordinates as Double extras lat and lng.
		assertEquals(40.0799, (Double) result.getExtras().get("lat"), 1e-6);
		assertEquals(116.6031, (Double) result.getExtras().get("lng"), 1e-6);
		assertTrue(poi.isFinishing());
	}

	/** Types into a field of CopyOfNeedRescueActivity and picks the first suggestion it lists. */
	private static void suggest(Activity cr, int field, String keyword) {
		ListView list = cr.findViewById(R.id.lv_address);
		// The list is hidden first so the wait can end only when this keyword's suggestions show
		// it again, not on a list left open earlier.
		list.setVisibility(View.GONE);
		type(cr, field, keyword);
		idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		// Picking a suggestion fills the field and hides the list.
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void copyOfNeedRescuePublishesWithAsYouTypeSuggestions() {
		signIn(PHONE);
		// The address property supplies what the screen reads as the current address, which fills
		// the start field.
		System.setProperty("shipper.address", "北京市东城区无名胡同9号");
		CopyOfNeedRescueActivity cr = start(CopyOfNeedRescueActivity.class,
				new Intent(app(), CopyOfNeedRescueActivity.class));
		idleUntil(() -> text(cr, R.id.et_start_location).equals("北京市东城区无名胡同9号"));
		shadowOf(Looper.getMainLooper()).idle();
		// After the location settles the suggestion list stays hidden, since no suggestion was
		// asked for.
		assertEquals(View.GONE, cr.findViewById(R.id.lv_address).getVisibility());
		assertTrue(cr.findViewById(R.id.et_end_location).isFocusableInTouchMode());
		suggest(cr, R.id.et_end_location, "北京南");
		assertEquals("北京南站", text(cr, R.id.et_end_location));
		click(cr, R.id.btn_resure_rescue);
		assertEquals("救援信息发布成功!", toastAfterReply());
		follow(ReleaseRecordActivity.class);
		JSONObject p = backend.state().publishes.values().iterator().next();
		assertEquals("北京市东城区无名胡同9号", p.getString("startAddress"));
		assertEquals("北京南站", p.getString("endAddress"));
		// Both the suggested end and the located start reach the publish with coordinates.
		assertEquals(39.8652, p.getDoubleValue("endLat"), 1e-6);
		assertEquals(116.3975, p.getDoubleValue("startLng"), 1e-6);
		// isgeneration 0 is a rescue for oneself, the default when no choice is made.
		assertEquals("0", p.getString("isgeneration"));
		assertEquals("1", p.getString("isrescue"));
	}

	private static int rows(XListView list) {
		// Counts data rows through the wrapped adapter, leaving out header and footer; it gives -1
		// before an adapter is set, so a wait for a count cannot pass before the list binds.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void messagesListPagesRefreshesAndOpensAHelpOffer() {
		signIn(PHONE);
		// The help request and another user's offer on it are made straight on the backend before
		// the app opens.
		String save = backend.post("shipperPublish/addSave", header(PHONE), body("startAddress", "天安门", "note", "没油了"))
				.getString("data");
		backend.post("order/createSaveOrder", header(OTHER_PHONE),
				body("publishId", save, "distance", "1.2", "lat", "39.9", "lng", "116.4"));
		MainActivity main = start(MainActivity.class);
		click(main, R.id.iv_msg);
		RescueOfferMsgActivity rm = follow(RescueOfferMsgActivity.class);
		XListView list = rm.findViewById(R.id.lv_rescue_offer_msg);
		// Page one holds 10 rows; child 1 is the first data row after the header.
		idleUntil(() -> rows(list) == 10);
		assertTrue(allText(list.getChildAt(1)).startsWith("车友援助 李四愿意为您提供帮助"));

		rm.findViewById(R.id.tv_xlistview_footer).performClick();
		// Load-more adds 3 rows for 13 in all, and the footer then reports the end.
		idleUntil(() -> rows(list) == 13);
		assertEquals("没有更多了", text(rm, R.id.tv_xlistview_footer));

		pull(list);
		// A pull reloads page one only, back to 10 rows, and saves a refresh time that the header
		// then shows.
		idleUntil(() -> rows(list) == 10);
		idleUntil(() -> SharedPreferenceUtil.get(app(), "msg_last_refresh_time", null) != null);
		assertEquals(SharedPreferenceUtil.get(app(), "msg_last_refresh_time", null), text(rm, R.id.tv_xlistview_header_time));

		// Position 2 opens nothing, while position 1 opens the help detail with the help request's
		// id.
		list.performItemClick(null, 2, 2);
		assertNull(shadowOf(app()).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertEquals(SaveDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(save, detail.getStringExtra("saveId"));
	}

	/** Keeps n of the caller's messages, opens the list and loads pages until it ends; answers the rows shown. */
	private int loadAllMessages(int n) {
		// The caller's messages (userId 1) are taken out, then n copies are put back cycling
		// through them, with ids from 5000 up so none repeat; n = 11 gives ids 5000 to 5010.
		signIn(PHONE);
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject m : backend.state().messages)
			if ("1".equals(m.getString("userId")))
				mine.add(m);
		backend.state().messages.removeAll(mine);
		for (int i = 0; i < n; i++)
			backend.state().messages.add(((JSONObject) mine.get(i % mine.size()).clone()).fluentPut("id", String.valueOf(5000 + i)));
		RescueOfferMsgActivity rm = start(RescueOfferMsgActivity.class,
				new Intent(app(), RescueOfferMsgActivity.class).setAction("NotFromTPush"));
		XListView list = rm.findViewById(R.id.lv_rescue_offer_msg);
		idleUntil(() -> rows(list) > 0);
		// While more remain the footer must read 加载更多, and each press must grow the list, so a
		// page that adds nothing fails the wait instead of looping.
		while (!"没有更多了".equals(text(rm, R.id.tv_xlistview_footer))) {
			assertEquals("加载更多", text(rm, R.id.tv_xlistview_footer));
			int before = rows(list);
			rm.findViewById(R.id.tv_xlistview_footer).performClick();
			idleUntil(() -> rows(list) > before);
		}
		return rows(list);
	}

	/** Pages of 10 end after a last page of one (not one page early). */
	@Test
	public void messagesLoadPagesUntilAPartLastPage() {
		// Worked: 11 messages load as a page of 10 and then a page of 1, and the footer reports
		// the end only after that one-row page.
		assertEquals(11, loadAllMessages(11));
	}
}

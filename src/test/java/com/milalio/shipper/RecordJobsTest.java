/*
 * Tests the publish-records flow. The backend is first seeded through direct calls with publishes,
 * driver offers, selections and order states. The app's record screens are then driven to check
 * what they list, which screen each row opens, and what the chosen-driver and finished screens
 * show. The backend helpers build on call, which posts key/value pairs and fails the test unless
 * the reply's status code is 100. offers always has drivers d1, d2 and d3 bid 1000, 2000 and 3000,
 * so picking an offer index fixes the driver, phone and price the screens must show. XListView
 * puts a header row before the data, so data row i sits at adapter position i + 1.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.milalio.shipper.activity.PayActivity;
import com.milalio.shipper.activity.personal.PersonalCenterActivity;
import com.milalio.shipper.activity.personal.RecordReleaseRescueFirstActivity;
import com.milalio.shipper.activity.personal.RecordReleaseRescueSecondActivity;
import com.milalio.shipper.activity.personal.RecordReleaseRescueThirdActivity;
import com.milalio.shipper.activity.personal.RecordRescueSecondActivity;
import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
import com.milalio.shipper.activity.rescue.ReleaseRescueFirstActivity;
import com.milalio.shipper.activity.rescue.ReleaseRescueSecondActivity;
import com.milalio.shipper.activity.rescue.ReleaseRescueThirdActivity;
import com.milalio.shipper.activity.save.SaveDetailActivity;
import com.milalio.shipper.bean.ShipperDetailBean;
import com.milalio.shipper.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RecordJobsTest extends AppTestBase {

	// ---- the backend side: publishes made as the signed-in user, offers and states played by drivers

	private JSONObject call(String op, JSONObject header, Object... kv) {
		// kv alternates keys and values and must hold an even count with String keys; the whole
		// reply is returned so callers pick the part they need.
		JSONObject body = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			body.put((String) kv[i], kv[i + 1]);
		JSONObject r = backend.post(op, header, body);
		// The reply's JSON is the assertion message, so a failing call shows the server's whole
		// answer.
		assertEquals(r.toJSONString(), "100", r.getJSONObject("meta").getString("statuscode"));
		return r;
	}

	/**
	 * Publishes a departure from from to Guangzhou at a fixed 5200 and answers the new publish's
	 * id from the data field; the first screen shows that price as ￥5200.
	 */
	private String departure(String from) {
		return call("shipperPublish/addshipperInfo", header(PHONE), "startAddress", from, "endAddress", "广东省广州市",
				"transportTime", "2026-09-01 00:00:00", "carType", "小型车4.7米以内", "amount", "2", "isnormal", "1",
				"ispickCar", "0", "istransportMoney", "1", "vehicle", "10万以下", "carryMoney", "5200", "isrescue", "0",
				"isgeneration", "0", "mobile", PHONE).getString("data");
	}

	/**
	 * isgeneration picks a rescue for oneself (0) or for someone else (1); the record row and
	 * first screen show 代叫 for 1.
	 */
	private String rescue(String isgeneration) {
		return call("shipperPublish/addRescueInfo", header(PHONE), "startAddress", "北京市东城区天安门", "endAddress",
				"北京市朝阳区", "transportTime", "'2026-09-01 10:00:00'", "carType", "小型车4.7米以内", "isrescue", "1",
				"isgeneration", isgeneration, "note", "爆胎", "mobile", PHONE).getString("data");
	}

	/**
	 * Publishes a help request; its record row shows the note and opens the help detail screen.
	 */
	private String help() {
		return call("shipperPublish/addSave", header(PHONE), "startAddress", "北京市东城区天安门", "note", "没油了", "type", "3")
				.getString("data");
	}

	/** Drivers d1, d2, d3 offer on the publish in that order; answers the offers' ids. */
	private String[] offers(String publishId) {
		// Worked: offer 0 is d1 at 1000, offer 1 is d2 at 2000, offer 2 is d3 at 3000. They are
		// posted without a header, as the drivers' side.
		String[] ids = new String[3];
		for (int i = 0; i < 3; i++)
			ids[i] = call("driver/offer", null, "publishId", publishId, "driverId", "d" + (i + 1), "preMoney",
					String.valueOf(1000 * (i + 1))).getJSONObject("data").getString("id");
		return ids;
	}

	/**
	 * Choosing an offer creates the order; its id is read from the reply's orderid field and is
	 * what advance and markPaid take.
	 */
	private String select(String publishId, String offerId) {
		return call("grabOrder/selectGrabOrder", header(PHONE), "publishId", publishId, "grabOrderId", offerId)
				.getJSONObject("data").getString("orderid");
	}

	/** The driver finishes (0 → 1 → 2) and the order is paid: the publish is complete. */
	private void finish(String orderId) {
		// The states are set in order, and the order is paid last; such a publish then lists under
		// the complete tab instead of the open one.
		advance(orderId, "1");
		advance(orderId, "2");
		markPaid(orderId);
	}

	// ---- the app side

	/** Main's menu opens the personal center (CoreJobsTest); its 发布记录 opens the records. */
	private ReleaseRecordActivity openRecords() {
		// Returns only once the first tab's list has an adapter, that is once its first page is
		// bound, so callers can count rows at once.
		PersonalCenterActivity center = start(PersonalCenterActivity.class);
		click(center, R.id.tv_release_record);
		ReleaseRecordActivity records = follow(ReleaseRecordActivity.class);
		idleUntil(() -> tab(records, 0).getAdapter() != null);
		return records;
	}

	private static XListView tab(Activity records, int i) {
		ViewPager pager = records.findViewById(R.id.vp_release_record);
		// The main looper is idled before the lookup so pages the pager is still building exist; a
		// slot not yet built gives null.
		shadowOf(Looper.getMainLooper()).idle();
		return (XListView) pager.getChildAt(i);
	}

	/** Data rows (without the list's header and footer). */
	private static int rows(XListView list) {
		// Before the first page binds there is no adapter and the count is 0; otherwise the header
		// and footer rows are taken off the adapter's count.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(XListView list, int i) {
		// Position i + 1 skips the header row, so i is a data index; a fresh row view is built
		// each call instead of reading the one on screen.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static int icon(View row, int id) {
		// Answers the drawable resource the row's icon was made from, so icons are compared by
		// resource id.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the i-th data row of a record list and answers the screen the app opens. */
	private static Intent open(XListView list, int i) {
		// Both position and id are i + 1 to match the header offset; the started intent is
		// returned, and callers start the screen from it only when they need it.
		list.performItemClick(null, i + 1, i + 1);
		return nextStarted();
	}

	private static void assertOpens(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	private static ShipperDetailBean detail(Intent intent) {
		// Null when the intent carries no shipperDetailBean extra, as for the first screens.
		return (ShipperDetailBean) intent.getSerializableExtra("shipperDetailBean");
	}

	// ---- publish records

	@Test
	public void recordsListBothTabsWithIconsMarksRefreshAndMore() {
		signIn(PHONE);
		for (int i = 0; i < 9; i++)
			departure("北京市" + i);
		rescue("1");
		help();
		String done = rescue("0");
		finish(select(done, offers(done)[1]));
		departure("天津市");

		ReleaseRecordActivity records = openRecords();
		XListView open = tab(records, 0);
		// Worked: 13 publishes are made and one rescue is finished, so 12 stay open. Page one
		// shows 10 of them newest first: the 天津市 departure, the help request, then the rescue for
		// someone else.
		assertEquals(10, rows(open));
		View newest = row(open, 0), helpRow = row(open, 1), rescueRow = row(open, 2);
		assertTrue(allText(newest).contains("天津市"));
		assertEquals(R.drawable.iv_release, icon(newest, R.id.iv_record_type));
		assertEquals(R.drawable.help, icon(helpRow, R.id.iv_record_type));
		assertTrue(allText(helpRow).contains("求助信息：没油了"));
		assertEquals(R.drawable.iv_rescue, icon(rescueRow, R.id.iv_record_type));
		assertTrue(allText(rescueRow).contains("代叫"));
		assertTrue(allText(rescueRow).contains("处理中"));

		// load-more brings the last two rows and ends the list
		open.findViewById(R.id.tv_xlistview_footer).performClick();
		// Waiting for exactly 12 rows, not just growth, shows that the second page was appended
		// and did not replace the first.
		idleUntil(() -> rows(open) == 12);
		assertEquals("没有更多了", text(records, R.id.tv_xlistview_footer));

		// a pull refreshes the first page
		departure("河北省石家庄市");
		// With 13 open publishes the refresh reloads page one only: 10 rows led by the new
		// departure.
		pull(open);
		idleUntil(() -> allText(row(open, 0)).contains("河北省石家庄市"));
		assertEquals(10, rows(open));

		// the other tab lists the finished rescue with its driver
		click(records, R.id.rb_complete);
		// The complete tab's list lives in pager slot 1 and loads once that tab is selected.
		XListView complete = tab(records, 1);
		idleUntil(() -> rows(complete) == 1);
		// 赵师傅 is d2, whose offer was chosen for the finished rescue.
		assertTrue(allText(row(complete, 0)).contains("赵师傅"));
		assertEquals(R.drawable.iv_rescue, icon(row(complete, 0), R.id.iv_record_type));
	}

	@Test
	public void aTabSwitchedWhileTheFirstLoadsKeepsEachTabsOwnRecords() {
		signIn(PHONE);
		departure("天津市");
		String done = rescue("0");
		finish(select(done, offers(done)[1]));
		ReleaseRecordActivity records;
		// The tab switch is made while this thread holds the state's monitor, so both tabs' loads
		// are pending together; each list must still end up with its own tab's single row.
		synchronized (backend.state()) { // the backend answers only after the switch
			records = start(ReleaseRecordActivity.class);
			// The switch is clicked only after the pager has built its second page.
			idleUntil(() -> tab(records, 1) != null);
			click(records, R.id.rb_complete);
		}
		idleUntil(() -> rows(tab(records, 0)) == 1 && rows(tab(records, 1)) == 1);
		assertTrue(allText(row(tab(records, 0), 0)).contains("天津市"));
		assertTrue(allText(row(tab(records, 1), 0)).contains("赵师傅"));
	}

	@Test
	public void aRecordOpensTheScreenForItsKindAndState() {
		signIn(PHONE);
		// Worked: newest first, the open tab lists save, rescueOpen, departOpen, rescueChosen,
		// departChosen (5 rows). The two finished publishes go to the complete tab, with
		// rescueDone above departDone.
		String departDone = departure("北京市"), rescueDone = rescue("0");
		finish(select(departDone, offers(departDone)[0]));
		finish(select(rescueDone, offers(rescueDone)[0]));
		String departChosen = departure("北京市"), rescueChosen = rescue("0");
		String[] d = offers(departChosen), r = offers(rescueChosen);
		// The chosen offers sit at index 2 for the departure and index 1 for the rescue, so the
		// second screens must get those positions as pos.
		select(departChosen, d[2]);
		select(rescueChosen, r[1]);
		String departOpen = departure("北京市"), rescueOpen = rescue("1"), save = help();
		// Offers with none chosen leave departOpen opening its first screen.
		offers(departOpen);

		ReleaseRecordActivity records = openRecords();
		XListView open = tab(records, 0);
		idleUntil(() -> rows(open) == 5);
		Intent intent = open(open, 0);
		assertOpens(SaveDetailActivity.class, intent);
		// A help row passes its id as saveId; the other kinds pass shipperId.
		assertEquals(save, intent.getStringExtra("saveId"));
		assertOpens(ReleaseRescueFirstActivity.class, intent = open(open, 1));
		assertEquals(rescueOpen, intent.getStringExtra("shipperId"));
		assertOpens(RecordReleaseRescueFirstActivity.class, intent = open(open, 2));
		assertEquals(departOpen, intent.getStringExtra("shipperId"));
		// First screens get only the id, with no detail bean.
		assertNull(detail(intent));

		// a chosen offer opens the second screen on that offer, whatever its place
		assertOpens(RecordRescueSecondActivity.class, intent = open(open, 3));
		assertEquals(1, intent.getIntExtra("pos", -1));
		assertEquals(r[1], detail(intent).getGrabOrderList().get(1).getId());
		assertOpens(RecordReleaseRescueSecondActivity.class, intent = open(open, 4));
		assertEquals(2, intent.getIntExtra("pos", -1));
		assertEquals(departChosen, detail(intent).getPublish().getId());

		// opening one screen leaves nothing behind for the next: the first screen gets no detail
		assertNull(detail(open(open, 2)));
		assertEquals(-1, open(open, 1).getIntExtra("pos", -1));
		// The records screen's own intent still names itself, so the extras went on new intents
		// and not on it.
		assertEquals(ReleaseRecordActivity.class.getName(), records.getIntent().getComponent().getClassName());

		click(records, R.id.rb_complete);
		XListView complete = tab(records, 1);
		idleUntil(() -> rows(complete) == 2);
		// Finished publishes open third screens: the rescue opens ReleaseRescueThirdActivity, the
		// departure opens the record variant.
		assertOpens(ReleaseRescueThirdActivity.class, intent = open(complete, 0));
		assertEquals(rescueDone, intent.getStringExtra("shipperId"));
		assertOpens(RecordReleaseRescueThirdActivity.class, intent = open(complete, 1));
		assertEquals(departDone, intent.getStringExtra("shipperId"));
	}

	// ---- choosing a driver, cancelling a publish

	@Test
	public void chooseADriverForADepartureAmongTheOffers() {
		signIn(PHONE);
		String id = departure("北京市");
		String[] offers = offers(id);
		// The first screen is started directly with the publish id, the same extra the records
		// list passes.
		RecordReleaseRescueFirstActivity first = start(RecordReleaseRescueFirstActivity.class,
				new Intent(app(), RecordReleaseRescueFirstActivity.class).putExtra("shipperId", id));
		ListView list = first.findViewById(R.id.lv_emty_car);
		idleUntil(() -> list.getAdapter() != null);
		// One row per offer, in offer order.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("北京市", text(first, R.id.tv_start_location));
		assertEquals("￥5200", text(first, R.id.tv_trans_price));
		String near = allText(list.getAdapter().getView(0, null, list));
		// Row 0 is d1's offer at 1000. Its distance shows in metres, while the farther offer at
		// index 2 shows kilometres with one decimal.
		assertTrue(near, near.contains("王师傅") && near.contains("京A12345") && near.contains("981米")
				&& near.contains("￥1000"));
		String far = allText(list.getAdapter().getView(2, null, list));
		assertTrue(far, far.contains("1068.1公里"));

		// Position 1 picks d2's offer; this plain ListView has no header, so position equals
		// index.
		list.performItemClick(null, 1, 1);
		assertEquals("选择成功!", toastAfterReply());
		Intent second = nextStarted();
		assertOpens(RecordReleaseRescueSecondActivity.class, second);
		assertEquals(1, second.getIntExtra("pos", -1));
		// The detail bean handed to the second screen carries, at the chosen position, the order
		// id the backend set on the chosen offer.
		String orderId = backend.state().offers.get(offers[1]).getString("orderId");
		assertEquals(orderId, detail(second).getGrabOrderList().get(1).getOrderId());
		assertTrue(first.isFinishing());
	}

	@Test
	public void chooseADriverForARescueAndCancelAPublish() {
		signIn(PHONE);
		// other is a departure left untouched so it can be cancelled afterwards.
		String id = rescue("1"), other = departure("北京市");
		String[] offers = offers(id);
		ReleaseRescueFirstActivity first = start(ReleaseRescueFirstActivity.class,
				new Intent(app(), ReleaseRescueFirstActivity.class).putExtra("shipperId", id));
		ListView list = first.findViewById(R.id.lv_emty_car);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals("代叫", text(first, R.id.tv_is_self));
		// Position 2 picks d3's offer.
		list.performItemClick(null, 2, 2);
		assertEquals("选择成功!", toastAfterReply());
		Intent second = nextStarted();
		assertOpens(RecordRescueSecondActivity.class, second);
		assertEquals(2, second.getIntExtra("pos", -1));
		assertEquals(backend.state().offers.get(offers[2]).getString("orderId"),
				detail(second).getGrabOrderList().get(2).getOrderId());

		// 取消订单 on a publish: it leaves the list
		ShadowToast.reset();
		RecordReleaseRescueFirstActivity cancel = start(RecordReleaseRescueFirstActivity.class,
				new Intent(app(), RecordReleaseRescueFirstActivity.class).putExtra("shipperId", other));
		// Cancelling is the title bar action of the departure's first screen; the publish is
		// removed from the backend and the screen closes.
		click(cancel, R.id.tv_ope);
		assertEquals("订单取消成功!", toastAfterReply());
		assertTrue(cancel.isFinishing());
		assertFalse(backend.state().publishes.containsKey(other));
		// Only the rescue remains: it has a chosen offer but no finished order, so it still lists
		// in the open tab.
		XListView open = tab(openRecords(), 0);
		assertEquals(1, rows(open));
	}

	// ---- following the chosen driver, calling, paying

	/** Opens the record's second screen through the records list, as the app does. */
	private <T extends Activity> T second(Class<T> type, int row) {
		// Row 0 is the newest open publish. The wait ends on either a tip message (states 0 and 1)
		// or a visible pay button (state 2, where the tip is hidden).
		ReleaseRecordActivity records = openRecords();
		T screen = start(type, open(tab(records, 0), row));
		idleUntil(() -> !text(screen, R.id.tv_tip_msg).isEmpty()
				|| screen.findViewById(R.id.btn_resure_pay).getVisibility() == View.VISIBLE);
		return screen;
	}

	@Test
	public void followTheChosenRescueDriverThroughEachStateThenCallAndPay() {
		signIn(PHONE);
		String id = rescue("0");
		String[] offers = offers(id);
		String orderId = select(id, offers[1]);

		// d2 was chosen, so the screen shows its name, plate, the price 2000 and, on call, its
		// phone.
		RecordRescueSecondActivity second = second(RecordRescueSecondActivity.class, 0);
		assertEquals("赵师傅", text(second, R.id.tv_car_user_name));
		assertEquals("粤A23456", text(second, R.id.tv_car_num));
		assertEquals("￥2000", text(second, R.id.tv_offer));
		assertEquals("等待司机确认...", text(second, R.id.tv_tip_msg));
		assertEquals(View.GONE, second.findViewById(R.id.btn_resure_pay).getVisibility());
		click(second, R.id.iv_call);
		assertEquals("tel:13900000002", nextStarted().getDataString());

		// The screen is reopened through the list after each state change, so each check sees the
		// order state loaded afresh.
		advance(orderId, "1");
		second = second(RecordRescueSecondActivity.class, 0);
		assertEquals("救援进行中...", text(second, R.id.tv_tip_msg));
		assertEquals(View.GONE, second.findViewById(R.id.btn_resure_pay).getVisibility());

		// At state 2 the tip and title action are hidden, and pay opens with the order id and the
		// chosen price while the second screen closes.
		advance(orderId, "2");
		second = second(RecordRescueSecondActivity.class, 0);
		assertEquals(View.GONE, second.findViewById(R.id.tv_tip_msg).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.tv_ope).getVisibility());
		click(second, R.id.btn_resure_pay);
		Intent pay = nextStarted();
		assertOpens(PayActivity.class, pay);
		assertEquals(orderId, pay.getStringExtra("orderId"));
		assertEquals("2000", pay.getStringExtra("preMoney"));
		assertTrue(second.isFinishing());
	}

	@Test
	public void followTheChosenDepartureDriverThroughEachStateThenCallAndPay() {
		signIn(PHONE);
		String id = departure("北京市");
		String[] offers = offers(id);
		// Choosing offers[2] makes d3 the driver, so the call goes to its phone and pay carries
		// 3000.
		String orderId = select(id, offers[2]);

		RecordReleaseRescueSecondActivity second = second(RecordReleaseRescueSecondActivity.class, 0);
		assertEquals("刘师傅", text(second, R.id.tv_car_user_name));
		assertEquals("等待司机确认...", text(second, R.id.tv_tip_msg));
		click(second, R.id.iv_call);
		assertEquals("tel:13900000003", nextStarted().getDataString());

		advance(orderId, "1");
		second = second(RecordReleaseRescueSecondActivity.class, 0);
		assertEquals("正在运车中...", text(second, R.id.tv_tip_msg));
		assertEquals(View.GONE, second.findViewById(R.id.btn_resure_pay).getVisibility());

		advance(orderId, "2");
		second = second(RecordReleaseRescueSecondActivity.class, 0);
		assertEquals(View.VISIBLE, second.findViewById(R.id.btn_resure_pay).getVisibility());
		click(second, R.id.btn_resure_pay);
		Intent pay = nextStarted();
		assertOpens(PayActivity.class, pay);
		assertEquals(orderId, pay.getStringExtra("orderId"));
		assertEquals("3000", pay.getStringExtra("preMoney"));
	}

	// ---- finished publishes, the pay screen

	@Test
	public void aFinishedPublishOpensReadOnlyWithItsDriver() {
		signIn(PHONE);
		String departId = departure("北京市"), rescueId = rescue("0");
		// The departure takes d2 and the rescue takes d3; the rescue was published later, so it
		// heads the complete tab.
		finish(select(departId, offers(departId)[1]));
		finish(select(rescueId, offers(rescueId)[2]));
		ReleaseRecordActivity records = openRecords();
		click(records, R.id.rb_complete);
		XListView complete = tab(records, 1);
		idleUntil(() -> rows(complete) == 2);

		// Row 1 is the departure: its third screen shows d2, the chosen price 2000 and the
		// published start address.
		RecordReleaseRescueThirdActivity third = start(RecordReleaseRescueThirdActivity.class, open(complete, 1));
		idleUntil(() -> text(third, R.id.tv_car_user_name).equals("赵师傅"));
		assertEquals("北京市", text(third, R.id.tv_start_location));
		assertEquals("￥2000", text(third, R.id.tv_trans_price));
		// Row 0 is the rescue, showing d3 at 3000 and its published end address.
		ReleaseRescueThirdActivity rescueThird = start(ReleaseRescueThirdActivity.class, open(complete, 0));
		idleUntil(() -> text(rescueThird, R.id.tv_car_user_name).equals("刘师傅"));
		assertEquals("￥3000", text(rescueThird, R.id.tv_price));
		assertEquals("北京市朝阳区", text(rescueThird, R.id.tv_end_location));
	}

	@Test
	public void releaseRescueSecondOpensPay() {
		signIn(PHONE);
		// Started with no extras, the screen still shows its title, and its pay button opens the
		// pay screen.
		ReleaseRescueSecondActivity second = start(ReleaseRescueSecondActivity.class);
		assertEquals("发布记录", text(second, R.id.tv_title));
		click(second, R.id.btn_resure_pay);
		assertOpens(PayActivity.class, nextStarted());
	}
}

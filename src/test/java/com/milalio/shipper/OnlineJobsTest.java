/*
 * Drives the shipper app's online-yard, filter, empty-car detail, order and publish-list screens
 * in Robolectric against the test backend, asserting what each screen shows and what the backend
 * stores. Tests reach pages through `page`, wait for rows with `loaded`, and read them with `rows`
 * and `rowText`. Orders are placed through the detail screen with `input` then `cargo`. Those two
 * share the `asked` field, so `input` must run before each `cargo`. Several tests hold the backend
 * state's lock to change its data or to delay its answers while the UI keeps running.
 */
package com.milalio.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milalio.shipper.activity.MainActivity;
import com.milalio.shipper.activity.PayActivity;
import com.milalio.shipper.activity.online.CarInfoActivity;
import com.milalio.shipper.activity.online.EmptyCarDetailActivity;
import com.milalio.shipper.activity.online.EmptyCarDetailSecondActivity;
import com.milalio.shipper.activity.online.EmptyCarDetailThirdActivity;
import com.milalio.shipper.activity.online.InputCarInfoActivity;
import com.milalio.shipper.activity.online.OnlineYardActivity;
import com.milalio.shipper.activity.online.SupplyFilterActivity;
import com.milalio.shipper.activity.online.SupplyFilterResultActivity;
import com.milalio.shipper.activity.personal.MineOrderActivity;
import com.milalio.shipper.activity.personal.PersonalCenterActivity;
import com.milalio.shipper.activity.save.PubSaveListActivity;
import com.milalio.shipper.activity.save.SaveDetailActivity;
import com.milalio.shipper.application.MyApplication;
import com.milalio.shipper.util.SharedPreferenceUtil;
import com.milalio.shipper.view.CircleMenuLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OnlineJobsTest extends AppTestBase {

	/** The list on page i of a screen's ViewPager (pages are added in order). */
	private static ListView page(Activity a, int pagerId, int i) {
		ViewPager pager = a.findViewById(pagerId);
		// Waits until the pager holds both of its pages, so index 0 or 1 is always there; a screen
		// with fewer than two pages would wait here.
		idleUntil(() -> pager.getChildCount() == 2);
		return (ListView) pager.getChildAt(i);
	}

	/** The ids (or another key) of the rows a list shows, header and footer left out. */
	private static List<String> rows(ListView list, String key) {
		List<String> ids = new ArrayList<>();
		// The list's adapter count includes its header and footer; those positions give null items
		// and are skipped, so the result holds only data rows.
		if (list.getAdapter() != null)
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getItemAtPosition(i);
				if (item != null)
					ids.add(JSONObject.parseObject(JSONObject.toJSONString(item)).getString(key));
			}
		return ids;
	}

	private static List<String> loaded(ListView list, int n) {
		// Row loading is asynchronous, so this idles until exactly n rows show; after a load-more
		// from 10 to 12, `loaded(list, 12)` returns only once the second page has been appended.
		idleUntil(() -> rows(list, "id").size() == n);
		return rows(list, "id");
	}

	private static String rowText(ListView list, int position) {
		// Inflates the row at a raw list position, header included, so position 1 is the first
		// data row.
		return allText(list.getAdapter().getView(position, null, list));
	}

	private static View footer(ListView list) {
		return list.findViewById(R.id.tv_xlistview_footer);
	}

	private OnlineYardActivity yard() {
		OnlineYardActivity yard = start(OnlineYardActivity.class);
		// The by-time page's first load is 10 rows; waiting here means every caller starts from a
		// filled page.
		loaded(page(yard, R.id.vp_online_yard_order, 0), 10);
		return yard;
	}

	/** Taps the row of the given car on a yard page and opens the detail it asks for. */
	private static EmptyCarDetailActivity openCar(ListView list, String carId) {
		// Adding 1 skips the list header; car "104" at index 0 is clicked at position 1.
		list.performItemClick(null, rows(list, "id").indexOf(carId) + 1, 0);
		return follow(EmptyCarDetailActivity.class);
	}

	/**
	 * The for-result request recorded by `input` and consumed by the next `cargo`, which returns
	 * its result against this intent.
	 */
	private IntentForResult asked;

	/** The cargo screen that the detail's 我的货源 opens for a result. */
	private InputCarInfoActivity input(EmptyCarDetailActivity detail) {
		click(detail, R.id.tv_mine_shipper);
		asked = shadowOf(detail).getNextStartedActivityForResult();
		// Drains the same start from the application's queue, so a later `follow` or `nextStarted`
		// does not pick up the cargo screen.
		shadowOf(app()).getNextStartedActivity();
		assertEquals(InputCarInfoActivity.class.getName(), asked.intent.getComponent().getClassName());
		return start(InputCarInfoActivity.class, asked.intent);
	}

	/** Sets the options and the value band (index) on the cargo screen and hands its result back. */
	private void cargo(EmptyCarDetailActivity detail, InputCarInfoActivity in, boolean pickup, boolean insured,
			int band) {
		click(in, pickup ? R.id.rb_need_to_door : R.id.rb_not_need_to_door);
		click(in, insured ? R.id.rb_need_trans_insurance : R.id.rb_not_need_trans_insurance);
		// Band 0 leaves the cargo screen's preselected value band untouched and opens no dialog.
		if (band > 0) {
			click(in, R.id.tv_car_value);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(band);
		}
		click(in, R.id.btn_resure);
		assertTrue(in.isFinishing());
		// Delivers the cargo screen's result intent to the detail as if that activity had
		// returned, which updates the detail's cargo text and reference price.
		shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(in).getResultIntent());
	}

	@Test
	public void onlineYardFromMainListsBothTabsRefreshesPagesToTheEndAndOpensACar() {
		signIn(PHONE);
		// Holding the state's lock keeps the backend from reading positions while this one is
		// added.
		synchronized (backend.state()) {
			// Puts a position under id "1", the shipperId the stored orders carry for PHONE, as
			// the origin that the distance tab sorts from.
			backend.state().positions.put("1", new double[] { 39.9087, 116.3975 });
		}
		MainActivity main = start(MainActivity.class);
		((CircleMenuLayout) main.findViewById(R.id.view_menulayout)).getChildAt(2).performClick();
		OnlineYardActivity yard = follow(OnlineYardActivity.class);
		assertEquals("筛选", text(yard, R.id.tv_ope));

		ListView byTime = page(yard, R.id.vp_online_yard_order, 0);
		// The 12 seeded cars run from 112 down to 101; the first page of 10 ends at 103 and
		// load-more adds 102 and 101.
		List<String> first = loaded(byTime, 10);
		assertEquals("112", first.get(0));
		assertEquals("103", first.get(9));
		assertTrue(rowText(byTime, 1).contains("刘师傅 "));
		assertTrue(rowText(byTime, 1).contains("2025-06-12 "));
		assertEquals("加载更多", ((TextView) footer(byTime)).getText().toString());
		footer(byTime).performClick();
		assertEquals("101", loaded(byTime, 12).get(11));
		assertEquals("没有更多了", ((TextView) footer(byTime)).getText().toString());

		synchronized (backend.state()) {
			// A copy of car 101 with the newest createTime, so a pull-to-refresh should put 113
			// first and reset the page back to 10 rows.
			JSONObject newest = (JSONObject) backend.state().car("101").clone();
			newest.put("id", "113");
			newest.put("createTime", "2025-06-20 08:00:00");
			backend.state().cars.add(newest);
		}
		pull(byTime);
		assertEquals("113", loaded(byTime, 10).get(0));

		click(yard, R.id.rb_distance);
		ListView byDistance = page(yard, R.id.vp_online_yard_order, 1);
		// 113 copies 101's route, so it sorts right after 101 by distance.
		assertEquals(List.of("104", "101", "113"), loaded(byDistance, 10).subList(0, 3));
		EmptyCarDetailActivity detail = openCar(byDistance, "104");
		assertEquals("王师傅", text(detail, R.id.tv_car_user_name));
		assertEquals("天津市天津市", text(detail, R.id.tv_end_location));
		assertEquals("137公里", text(detail, R.id.tv_distance));
		assertEquals("2025-06-13", text(detail, R.id.tv_end_date));
	}

	private static void pickCity(SupplyFilterActivity filter, int field, String province, String city) {
		click(filter, field);
		Fragment f = filter.getFragmentManager().findFragmentByTag("choiceSubject");
		ListView menu = f.getView().findViewById(R.id.lv_select_menu);
		// The province list has no header offset: its positions match the application's
		// province-name list one to one.
		menu.performItemClick(null, ((MyApplication) app()).proNameList.indexOf(province), 0);
		ListView subject = f.getView().findViewById(R.id.lv_select_subject);
		subject.performItemClick(null, cityIndex(subject, city), 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing a city must also close the picker fragment.
		assertNull(filter.getFragmentManager().findFragmentByTag("choiceSubject"));
	}

	private static int cityIndex(ListView subject, String city) {
		for (int i = 0; i < subject.getAdapter().getCount(); i++)
			if (city.equals(subject.getAdapter().getItem(i)))
				return i;
		throw new AssertionError("no city " + city);
	}

	private static void pickDate(SupplyFilterActivity filter, int year, int month, int day) {
		click(filter, R.id.tv_start_date);
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so June is passed as 5.
		dlg.getDatePicker().updateDate(year, month - 1, day);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView filterResult(SupplyFilterActivity filter, int n) {
		click(filter, R.id.btn_filter);
		SupplyFilterResultActivity result = follow(SupplyFilterResultActivity.class);
		ListView list = result.findViewById(R.id.lv_filter_result);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(n, list.getAdapter().getCount());
		// The empty view is visible only when no car matches; otherwise it is hidden.
		assertEquals(n == 0 ? View.VISIBLE : View.GONE, result.findViewById(R.id.tv_empty).getVisibility());
		return list;
	}

	@Test
	public void filterPicksCitiesAndListsTheMatchingCarsWhoseRowOpensTheDetail() {
		signIn(PHONE);
		click(yard(), R.id.tv_ope);
		SupplyFilterActivity filter = follow(SupplyFilterActivity.class);
		pickCity(filter, R.id.tv_start_location, "北京市", "北京市");
		pickCity(filter, R.id.tv_end_location, "上海市", "上海市");
		assertEquals("北京市北京市", text(filter, R.id.tv_start_location));
		ListView list = filterResult(filter, 2);
		assertEquals(List.of("111", "101"), rows(list, "id"));
		// This list's count equals its rows, so position 1 is the second row, car 101; it shares
		// 111's Beijing–Shanghai route and so also shows 1213 km.
		list.performItemClick(null, 1, 1);
		assertEquals("1213公里", text(follow(EmptyCarDetailActivity.class), R.id.tv_distance));
	}

	/** Start and end must both match; a chosen date keeps the cars published that day; none shows the empty view. */
	@Test
	public void filterMatchesRouteAndDateAndAsksForMissingPlaces() {
		signIn(PHONE);
		SupplyFilterActivity filter = start(SupplyFilterActivity.class);
		click(filter, R.id.btn_filter);
		// The filter checks the start city before the end city, so each missing one is reported in
		// turn.
		assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());
		pickCity(filter, R.id.tv_start_location, "北京市", "北京市");
		click(filter, R.id.btn_filter);
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());

		pickCity(filter, R.id.tv_end_location, "上海市", "上海市");
		pickDate(filter, 2025, 6, 11);
		// The date label is not zero-padded: June 11 shows as 2025-6-11.
		assertEquals("2025-6-11", text(filter, R.id.tv_start_date));
		assertEquals(List.of("111"), rows(filterResult(filter, 1), "id"));
		pickDate(filter, 2025, 6, 12);
		filterResult(filter, 0);
	}

	@Test
	public void emptyCarDetailTakesTheCargoShowsThePriceAndPlacesTheOrder() {
		signIn(PHONE);
		EmptyCarDetailActivity detail = openCar(page(yard(), R.id.vp_online_yard_order, 0), "103");
		click(detail, R.id.btn_need_car_carrier);
		// Ordering without cargo input is refused before any price check.
		assertEquals("我的货源不能为空!", ShadowToast.getTextOfLatestToast());

		InputCarInfoActivity in = input(detail);
		click(in, R.id.tv_car_type);
		ListView types = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_car_type);
		// Item at position 2 of the car-type popup gives the SUV type asserted below.
		types.performItemClick(null, 2, 2);
		click(in, R.id.iv_add_num);
		click(in, R.id.iv_add_num);
		// Starting from 1, two adds and one minus leave the count at 2.
		click(in, R.id.iv_minus_num);
		click(in, R.id.rb_can_runing);
		click(in, R.id.iv_keep_price);
		// Opening and cancelling the insurance-info dialog must not change the cargo fields.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_cancle).performClick();
		assertEquals("SUV车型", text(in, R.id.tv_car_type));
		assertEquals("2", text(in, R.id.tv_num));

		cargo(detail, in, true, true, 2);
		assertEquals("已完成货源输入", text(detail, R.id.tv_mine_shipper));
		// 176 km × 2.5 = 440, plus 200 for pickup, plus 2500 for insured band 2, gives 3140.
		assertEquals("￥3140", text(detail, R.id.tv_reference_offer));
		click(detail, R.id.btn_need_car_carrier);
		// Cargo alone is not enough; an own offer is also required before ordering.
		assertEquals("报价不能为空!", ShadowToast.getTextOfLatestToast());

		type(detail, R.id.et_my_offer, "3000");
		click(detail, R.id.btn_need_car_carrier);
		EmptyCarDetailSecondActivity second = follow(EmptyCarDetailSecondActivity.class);
		assertEquals("下单成功!", ShadowToast.getTextOfLatestToast());
		// A placed order replaces the detail screen with the second screen.
		assertTrue(detail.isFinishing());
		assertEquals("3000", text(second, R.id.tv_my_offer));
		assertEquals("等待司机确认....", text(second, R.id.tv_tip_msg));
		// Only one order exists at this point, so the first stored value is the one just placed.
		JSONObject stored = backend.state().orders.values().iterator().next();
		assertEquals("103", stored.getString("publishId"));
		assertEquals("1", stored.getString("shipperId"));
		assertEquals("0", stored.getString("driverState"));
		// The stored flags: isnormal from rb_can_runing, ispickCar and isTransportMoney from
		// pickup and insurance.
		assertEquals("20万到50万", stored.getString("vehicle"));
		assertEquals("SUV车型 2 1 1 1", String.join(" ", stored.getString("carType"), stored.getString("amount"),
				stored.getString("isnormal"), stored.getString("ispickCar"), stored.getString("isTransportMoney")));
	}

	/** Base 2.5/km up to 500 km, else 1250 + 2/km beyond; +200 for pickup; + the value band's price when insured. */
	@Test
	public void referencePriceFollowsDistancePickupAndInsuredBand() {
		signIn(PHONE);
		ListView byTime = page(yard(), R.id.vp_online_yard_order, 0);
		EmptyCarDetailActivity near = openCar(byTime, "103");
		cargo(near, input(near), false, false, 3);
		// Car 103 is 176 km away: 176 × 2.5 = 440. Band 3 adds nothing because insurance is off.
		assertEquals("￥440", text(near, R.id.tv_reference_offer));

		EmptyCarDetailActivity far = openCar(byTime, "111");
		cargo(far, input(far), false, false, 0);
		// Car 111 is 1213 km away: 1250 + 2 × (1213 − 500) = 2676.
		assertEquals("￥2676", text(far, R.id.tv_reference_offer));
		cargo(far, input(far), true, false, 0);
		assertEquals("￥2876", text(far, R.id.tv_reference_offer));
		cargo(far, input(far), false, true, 0);
		// The default band, index 0, adds 500 when insured: 2676 + 500 = 3176.
		assertEquals("￥3176", text(far, R.id.tv_reference_offer));
		cargo(far, input(far), true, true, 3);
		// 2676 + 200 for pickup + 5000 for insured band 3 = 7876.
		assertEquals("￥7876", text(far, R.id.tv_reference_offer));
	}

	@Test
	public void orderScreensLoadTheOrderShowTheCargoAndPay() {
		signIn(PHONE);
		// An order on car 101 offered at 2800, put at driver state 1 so the second screen shows
		// it.
		String id = order("101", "2800", 1);
		EmptyCarDetailSecondActivity second = start(EmptyCarDetailSecondActivity.class,
				new Intent(app(), EmptyCarDetailSecondActivity.class).putExtra("orderId", id));
		idleUntil(() -> text(second, R.id.tv_my_offer).equals("2800"));
		assertEquals("王师傅", text(second, R.id.tv_car_user_name));
		assertEquals("北京市北京市", text(second, R.id.tv_start_location));
		click(second, R.id.ll_my_shipper);
		CarInfoActivity info = follow(CarInfoActivity.class);
		// The cargo that the order helper stores, shown field by field on the cargo info screen.
		assertEquals("SUV车型 2 能 否 ￥10万到20万 是",
				String.join(" ", text(info, R.id.tv_car_type), text(info, R.id.tv_num), text(info, R.id.tv_is_normal),
						text(info, R.id.tv_is_picker_car), text(info, R.id.tv_car_value), text(info, R.id.tv_is_keep_price)));

		advance(id, "2");
		EmptyCarDetailThirdActivity third = start(EmptyCarDetailThirdActivity.class,
				new Intent(app(), EmptyCarDetailThirdActivity.class).putExtra("orderId", id));
		idleUntil(() -> text(third, R.id.tv_my_offer).equals("2800"));
		// At driver state 2 and not paid, the third screen offers payment.
		assertEquals(View.VISIBLE, third.findViewById(R.id.btn_pay_now).getVisibility());
		click(third, R.id.btn_pay_now);
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(id, pay.getStringExtra("orderId"));
		assertEquals("2800", pay.getStringExtra("preMoney"));
		// Handing off to payment also closes the third screen.
		assertTrue(third.isFinishing());
	}

	/** A help offer of the caller's on 李四's help request: an order of type "3". */
	private String helpOffer() {
		// Accepts token t-2 as user "2", so the help request below is published by a user other
		// than the caller.
		backend.state().tokens.put("t-2", "2");
		JSONObject save = JSONObject.parseObject("{\"startAddress\":\"广州市天河区\",\"note\":\"爆胎\",\"type\":\"3\"}");
		String saveId = backend.post("shipperPublish/addSave", header(OTHER_PHONE), save).getString("data");
		JSONObject offer = JSONObject.parseObject("{\"lat\":\"23.1\",\"lng\":\"113.2\",\"distance\":\"1200\"}");
		offer.put("publishId", saveId);
		// The caller's offer on that request is created as a type-"3" order that sits in the
		// caller's open orders.
		backend.post("order/createSaveOrder", header(PHONE), offer);
		return saveId;
	}

	@Test
	public void mineOrderFromPersonalCenterListsBothTabsAndPages() {
		signIn(PHONE);
		for (int i = 0; i < 10; i++)
			order("10" + (i % 9 + 1), "100" + i, 0);
		String paid = order("112", "900", 2);
		// Paid orders leave the open tab and appear only under complete.
		markPaid(paid);
		helpOffer();
		PersonalCenterActivity center = start(PersonalCenterActivity.class);
		click(center, R.id.tv_mine_order);
		MineOrderActivity orders = follow(MineOrderActivity.class);

		ListView open = page(orders, R.id.vp_order, 0);
		List<String> first = loaded(open, 10);
		// The help offer is the newest order, so it is the first row.
		assertEquals("3", rows(open, "type").get(0));
		assertTrue(rowText(open, 1).contains("爆胎"));
		footer(open).performClick();
		// 10 unpaid orders plus the help offer make 11: one page of 10, then 1 more.
		loaded(open, 11);
		assertEquals("没有更多了", ((TextView) footer(open)).getText().toString());
		assertFalse(first.contains(paid));

		click(orders, R.id.rb_complete);
		ListView done = page(orders, R.id.vp_order, 1);
		assertEquals(List.of(paid), loaded(done, 1));
		assertTrue(rowText(done, 1).contains("辽宁省沈阳市"));
	}

	/** "0" and "1" open the second screen ("1" with the in-transit tip), "2" and paid ones the third, help orders SaveDetail; no stale action or extra carries over. */
	@Test
	public void mineOrderRowOpensTheScreenItsDriverStateDecides() {
		signIn(PHONE);
		String waiting = order("101", "1000", 0), moving = order("102", "1100", 1), due = order("103", "1200", 2);
		String paid = order("104", "1300", 2);
		markPaid(paid);
		String saveId = helpOffer();
		MineOrderActivity orders = start(MineOrderActivity.class);
		ListView open = page(orders, R.id.vp_order, 0);
		// The paid order is left out, so the open tab holds waiting, moving, due and the help
		// offer.
		List<String> ids = loaded(open, 4);

		// Position 1 is the newest row, the help offer, which opens SaveDetail with its request id
		// rather than an order screen.
		open.performItemClick(null, 1, 0);
		Intent help = nextStarted();
		assertEquals(SaveDetailActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(saveId, help.getStringExtra("saveId"));

		open.performItemClick(null, ids.indexOf(moving) + 1, 0);
		Intent second = nextStarted();
		assertEquals(EmptyCarDetailSecondActivity.class.getName(), second.getComponent().getClassName());
		// Only a state-"1" order carries this extra, spelled as the screen reads it.
		assertEquals("1", second.getStringExtra("drivetState"));
		assertEquals("正在运车中....", text(start(EmptyCarDetailSecondActivity.class, second), R.id.tv_tip_msg));

		open.performItemClick(null, ids.indexOf(waiting) + 1, 0);
		second = nextStarted();
		assertEquals(waiting, second.getStringExtra("orderId"));
		// A waiting order carries no state extra, so a value from the previous click must not
		// remain.
		assertNull(second.getStringExtra("drivetState"));
		assertEquals("等待司机确认....", text(start(EmptyCarDetailSecondActivity.class, second), R.id.tv_tip_msg));

		click(orders, R.id.rb_complete);
		ListView done = page(orders, R.id.vp_order, 1);
		loaded(done, 1);
		done.performItemClick(null, 1, 0);
		Intent third = nextStarted();
		assertEquals(EmptyCarDetailThirdActivity.class.getName(), third.getComponent().getClassName());
		// Paid orders open the third screen with this action, which hides the pay button.
		assertEquals("OrderIsComplete", third.getAction());
		assertEquals(View.GONE, start(EmptyCarDetailThirdActivity.class, third).findViewById(R.id.btn_pay_now).getVisibility());

		click(orders, R.id.rb_no_complete);
		open.performItemClick(null, ids.indexOf(due) + 1, 0);
		third = nextStarted();
		assertEquals(due, third.getStringExtra("orderId"));
		// A due order clicked after the complete tab must come without the earlier action, so the
		// pay button shows.
		assertNull(third.getAction());
		assertEquals(View.VISIBLE, start(EmptyCarDetailThirdActivity.class, third).findViewById(R.id.btn_pay_now).getVisibility());
	}

	/** Pages switched while their lists load: each answer fills the page it was asked for, and no progress dialog stays. */
	@Test
	public void aListAnswerFillsThePageItWasAskedForAfterASwitch() {
		signIn(PHONE);
		String open = order("101", "1000", 0), paid = order("112", "900", 2);
		markPaid(paid);
		MineOrderActivity orders;
		OnlineYardActivity yard;
		synchronized (backend.state()) { // the backend answers only after the switches
			orders = start(MineOrderActivity.class);
			page(orders, R.id.vp_order, 0);
			click(orders, R.id.rb_complete);
			click(orders, R.id.rb_no_complete);
			// One progress dialog per page whose load is still pending.
			idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
			yard = start(OnlineYardActivity.class);
			page(yard, R.id.vp_online_yard_order, 0);
			click(yard, R.id.rb_distance);
		}
		// After the lock is released, each delayed answer must fill the page that asked for it,
		// not whichever page is current.
		assertEquals(List.of(open), loaded(page(orders, R.id.vp_order, 0), 1));
		assertEquals(List.of(paid), loaded(page(orders, R.id.vp_order, 1), 1));
		assertEquals("112", loaded(page(yard, R.id.vp_online_yard_order, 0), 10).get(0));
		loaded(page(yard, R.id.vp_online_yard_order, 1), 10);
		// Every progress dialog shown during the delayed loads must be closed by now.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d.isShowing());
	}

	@Test
	public void pubSaveListOpensByIntentAndListsLikeTheYard() {
		signIn(PHONE);
		PubSaveListActivity list = start(PubSaveListActivity.class);
		ListView byTime = page(list, R.id.vp_online_yard_order, 0);
		assertEquals("112", loaded(byTime, 10).get(0));
		footer(byTime).performClick();
		loaded(byTime, 12);
		click(list, R.id.rb_distance);
		// The distance tab of the publish list loads its own first page of 10.
		assertEquals(10, loaded(page(list, R.id.vp_online_yard_order, 1), 10).size());
	}

	/** A load still in flight when the tab changes fills the tab it was sent for. */
	@Test
	public void pubSaveListAnswersGoToTheTabTheyWereAskedFor() {
		signIn(PHONE);
		PubSaveListActivity list = start(PubSaveListActivity.class);
		ListView byTime = page(list, R.id.vp_online_yard_order, 0);
		List<String> first = loaded(byTime, 10);
		footer(byTime).performClick();
		// The tab changes while the by-time load-more is still pending.
		list.findViewById(R.id.rb_distance).performClick();
		list.findViewById(R.id.rb_time).performClick();
		assertEquals(10, loaded(page(list, R.id.vp_online_yard_order, 1), 10).size());
		// The pending load-more must still append to the by-time page, keeping its first 10 rows.
		assertEquals(first, loaded(byTime, 12).subList(0, 10));
	}

	/** Each list shows, on its next start, the refresh time it saved last. */
	@Test
	public void refreshTimeIsReadUnderTheKeyItIsSavedUnder() {
		signIn(PHONE);
		assertRefreshTimeKept(MineOrderActivity.class, R.id.vp_order, "mine_order_last_refresh_time");
		assertRefreshTimeKept(PubSaveListActivity.class, R.id.vp_online_yard_order, "online_last_refresh_time");
	}

	private void assertRefreshTimeKept(Class<? extends Activity> type, int pagerId, String key) {
		start(type);
		// The first start saves a refresh time under this key once a list loads.
		idleUntil(() -> SharedPreferenceUtil.get(app(), key, null) != null);
		// A second start reads the saved time; page 1 is checked because it has not refreshed yet.
		ListView other = page(start(type), pagerId, 1);
		String shown = ((TextView) other.findViewById(R.id.tv_xlistview_header_time)).getText().toString();
		// A yyyy-MM-dd prefix shows the saved time was found under the same key.
		assertTrue(shown, shown.matches("\\d{4}-\\d{2}-\\d{2} .*"));
	}
}

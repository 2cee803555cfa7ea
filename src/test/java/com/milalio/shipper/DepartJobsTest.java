/*
 * Fills and submits the publish form of NeedDepartActivity as a user would, checking the price
 * shown as fields change, the pickers and help dialogs, the form checks, a refused request and the
 * record the backend stores. Helpers open the province and city picker, the value band list and
 * the date picker, idling the main looper after each tap so the activity's replies arrive before
 * the assertions.
 */
package com.milalio.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milalio.shipper.activity.MainActivity;
import com.milalio.shipper.activity.depart.NeedDepartActivity;
import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.view.CircleMenuLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DepartJobsTest extends AppTestBase {
	/** Beijing to Tianjin is 113.8 km by the gazetteer, Beijing to Shanghai 1067.3 km. */
	private static final int TIANJIN = 284, SHANGHAI = 2384;

	private NeedDepartActivity open() {
		signIn(PHONE);
		return start(NeedDepartActivity.class);
	}

	private static void pick(ListView list, String text) {
		// Idles first so rows loaded after the tap are present; items are compared as strings.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(list.getAdapter().getItem(i))) {
				// Passes a newly built row view as the tapped view; the position doubles as the
				// id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Opens the picker from the field, taps the province, then the city; the geocoder answers on the looper. */
	private static void city(NeedDepartActivity nd, int field, String province, String city) {
		click(nd, field);
		pick((ListView) nd.findViewById(R.id.lv_select_menu), province);
		pick((ListView) nd.findViewById(R.id.lv_select_subject), city);
		// The picker fragment must be gone once a city is chosen.
		assertNull(nd.getFragmentManager().findFragmentByTag("choiceSubject"));
	}

	private static void band(NeedDepartActivity nd, int which) {
		click(nd, R.id.tv_car_value);
		// which is the list index; index 1 gives 10万到20万, as the freight test checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the date in the field's picker and confirms it. The picker keeps the framework clock's time of day, which
	 * Robolectric starts in 1970; a device's clock is never behind the app's, so it is moved to the end of today first.
	 */
	private static void date(NeedDepartActivity nd, int field, Calendar day) {
		Calendar end = Calendar.getInstance();
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		// Never moves the clock backwards: max keeps the current time if it is already later than
		// 23:59 today.
		SystemClock.setCurrentTimeMillis(Math.max(end.getTimeInMillis(), System.currentTimeMillis()));
		click(nd, field);
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, as DatePicker expects.
		dlg.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dlg.isShowing());
	}

	private static String ymd(Calendar c) {
		// The month is made one-based and neither part is zero-padded, so a single-digit month or
		// day stays one digit.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void publishFromTheMainMenuIsStoredAndOpensTheRecords() {
		signIn(PHONE);
		MainActivity main = start(MainActivity.class);
		((CircleMenuLayout) main.findViewById(R.id.view_menulayout)).getChildAt(3).performClick();
		// follow fails unless the tapped menu child 3 started this activity.
		NeedDepartActivity nd = follow(NeedDepartActivity.class);
		assertEquals("我要发车", text(nd, R.id.tv_title));
		// The contact field starts with the signed-in phone.
		assertEquals(PHONE, text(nd, R.id.et_contact_type));

		city(nd, R.id.tv_start_location, "北京市", "北京市");
		city(nd, R.id.tv_end_location, "上海市", "上海市");
		// The field shows province and city joined without a separator.
		assertEquals("上海市上海市", text(nd, R.id.tv_end_location));
		assertEquals("￥" + SHANGHAI, text(nd, R.id.tv_trans_price));

		click(nd, R.id.tv_car_type);
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView types = pop.getContentView().findViewById(R.id.lv_car_type);
		// Row 0 starts checked; choosing row 2 must close the popup, move the check mark and copy
		// the type into the field.
		assertEquals(View.VISIBLE, types.getAdapter().getView(0, null, types).findViewById(R.id.iv_is_check).getVisibility());
		types.performItemClick(null, 2, 2);
		assertFalse(pop.isShowing());
		assertEquals(View.VISIBLE, types.getAdapter().getView(2, null, types).findViewById(R.id.iv_is_check).getVisibility());
		assertEquals(View.GONE, types.getAdapter().getView(0, null, types).findViewById(R.id.iv_is_check).getVisibility());
		assertEquals("SUV车型", text(nd, R.id.tv_car_type));

		click(nd, R.id.iv_minus_num);
		// One minus from the start leaves 1; two adds then a minus give 2.
		assertEquals("1", text(nd, R.id.tv_num));
		click(nd, R.id.iv_add_num);
		click(nd, R.id.iv_add_num);
		click(nd, R.id.iv_minus_num);
		assertEquals("2", text(nd, R.id.tv_num));
		// Transport in ten days, validity in four; they are stored as the start and the end of
		// those days.
		Calendar go = Calendar.getInstance(), until = Calendar.getInstance();
		go.add(Calendar.DAY_OF_MONTH, 10);
		until.add(Calendar.DAY_OF_MONTH, 4);
		date(nd, R.id.tv_start_date, go);
		date(nd, R.id.tv_end_date, until);
		assertEquals(ymd(go), text(nd, R.id.tv_start_date));
		band(nd, 1);
		click(nd, R.id.rb_can_not_run);
		click(nd, R.id.rb_need_trans_insurance);
		// Band 1 with transport insurance adds 1000, so 2384 + 1000 = 3384; choosing 不能运行 adds
		// nothing.
		assertEquals("￥" + (SHANGHAI + 1000), text(nd, R.id.tv_trans_price));
		type(nd, R.id.et_remark, "小心轻放");
		click(nd, R.id.btn_resure_repart);

		assertEquals("资源发布成功!", toastAfterReply());
		assertEquals(ReleaseRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Success shows a toast, opens the release records and finishes the form.
		assertTrue(nd.isFinishing());
		JSONObject p = backend.state().publishes.values().iterator().next();
		assertEquals("1", p.getString("shipperId"));
		assertEquals("北京市北京市", p.getString("startAddress"));
		assertEquals("上海市上海市", p.getString("endAddress"));
		assertEquals(1067.3, Double.parseDouble(p.getString("distance")), 0.1);
		assertEquals(ymd(go) + " 00:00:00", p.getString("transportTime"));
		assertEquals(ymd(until) + " 23:59:59", p.getString("validTime"));
		assertEquals("SUV车型", p.getString("carType"));
		assertEquals("2", p.getString("amount"));
		// isnormal 0 follows from 不能运行; ispickCar 0 because door pickup was never chosen.
		assertEquals("0", p.getString("isnormal"));
		assertEquals("0", p.getString("ispickCar"));
		assertEquals("1", p.getString("isTransportMoney"));
		assertEquals("10万到20万", p.getString("vehicle"));
		// carryMoney is the shown price without the ￥ sign.
		assertEquals(String.valueOf(SHANGHAI + 1000), p.getString("carryMoney"));
		assertEquals(PHONE, p.getString("mobile"));
		assertEquals("小心轻放", p.getString("note"));
		assertEquals("0", p.getString("isrescue"));
	}

	/** 2.5 per km to 500 km, then 2; 200 for door pickup; the insurance premium of the value band. */
	@Test
	public void freightFollowsDistanceDoorPickupAndInsuranceBand() {
		NeedDepartActivity nd = open();
		// The value band starts at the lowest.
		assertEquals("10万以下", text(nd, R.id.tv_car_value));
		city(nd, R.id.tv_start_location, "北京市", "北京市");
		// With only a start chosen the price stays ￥0.
		assertEquals("￥0", text(nd, R.id.tv_trans_price));
		city(nd, R.id.tv_end_location, "天津市", "天津市");
		assertEquals("￥" + TIANJIN, text(nd, R.id.tv_trans_price));
		click(nd, R.id.rb_need_to_door);
		// 284 + 200 = 484.
		assertEquals("￥" + (TIANJIN + 200), text(nd, R.id.tv_trans_price));
		click(nd, R.id.rb_need_trans_insurance);
		band(nd, 1);
		assertEquals("10万到20万", text(nd, R.id.tv_car_value));
		// Insurance is switched on before the band changes, and the price follows the new band:
		// 484 + 1000 = 1484.
		assertEquals("￥" + (TIANJIN + 200 + 1000), text(nd, R.id.tv_trans_price));
		click(nd, R.id.rb_no_need_to_door);
		click(nd, R.id.rb_no_need_trans_insurance);
		city(nd, R.id.tv_end_location, "上海市", "上海市");
		// With door pickup and insurance off, Shanghai shows the distance price alone.
		assertEquals("￥" + SHANGHAI, text(nd, R.id.tv_trans_price));
	}

	@Test
	public void pickerAndHelpDialogsCloseFirstOnBack() {
		NeedDepartActivity nd = open();
		click(nd, R.id.tv_start_location);
		ListView provinces = nd.findViewById(R.id.lv_select_menu);
		assertEquals("北京市", provinces.getAdapter().getItem(0));
		// Choosing a province refills the city list for it.
		pick(provinces, "河北省");
		ListView cities = nd.findViewById(R.id.lv_select_subject);
		assertEquals("石家庄市", cities.getAdapter().getItem(0));
		// Back closes only the picker: the fragment goes, the activity stays and the start field
		// keeps its 起点 hint.
		nd.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nd.getFragmentManager().findFragmentByTag("choiceSubject"));
		assertFalse(nd.isFinishing());
		assertEquals("起点", text(nd, R.id.tv_start_location));

		click(nd, R.id.iv_tip_price);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) tip.findViewById(R.id.tv_dialog_title)).getText().toString().startsWith("运车参考运价计算标准"));
		// Each help dialog closes through its own cancel button.
		tip.findViewById(R.id.bt_dialog_cancle).performClick();
		assertFalse(tip.isShowing());
		click(nd, R.id.iv_keep_price);
		AlertDialog keep = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) keep.findViewById(R.id.tv_dialog_title)).getText().toString().startsWith("运输险说明"));
		keep.findViewById(R.id.bt_dialog_cancle).performClick();
		assertFalse(keep.isShowing());

		// With no dialog open, back finishes the form.
		nd.onBackPressed();
		assertTrue(nd.isFinishing());
	}

	@Test
	public void publishChecksTheFormThenShowsTheServersRefusalAndSendsTheDefaultDates() {
		NeedDepartActivity nd = open();
		// The checks run start, end, value, contact in that order, each stopping at the first gap
		// with a toast and no request.
		click(nd, R.id.btn_resure_repart);
		assertEquals("请选择起点", ShadowToast.getTextOfLatestToast());
		city(nd, R.id.tv_start_location, "河北省", "唐山市");
		assertEquals("河北省唐山市", text(nd, R.id.tv_start_location));
		click(nd, R.id.btn_resure_repart);
		assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());
		city(nd, R.id.tv_end_location, "天津市", "天津市");
		// Clearing the value field's text makes the value check fail.
		type(nd, R.id.tv_car_value, "");
		click(nd, R.id.btn_resure_repart);
		assertEquals("请输入车辆价值", ShadowToast.getTextOfLatestToast());
		band(nd, 0);
		type(nd, R.id.et_contact_type, "");
		click(nd, R.id.btn_resure_repart);
		assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
		// No failed check reached the backend.
		assertTrue(backend.state().publishes.isEmpty());

		type(nd, R.id.et_contact_type, OTHER_PHONE);
		// Without any valid token the backend refuses; the reset makes toastAfterReply wait for
		// this reply's toast, not an earlier one.
		backend.state().tokens.clear();
		ShadowToast.reset();
		click(nd, R.id.btn_resure_repart);
		assertEquals("请重新登录", toastAfterReply());
		assertTrue(backend.state().publishes.isEmpty());
		// A refusal keeps the form open for another try.
		assertFalse(nd.isFinishing());

		// Registering the app's token for user 1 again lets the same tap succeed.
		backend.state().tokens.put(ConstantValues.token, "1");
		click(nd, R.id.btn_resure_repart);
		assertEquals(ReleaseRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
		JSONObject p = backend.state().publishes.values().iterator().next();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Untouched dates default to today, from its start to its end.
		assertEquals(today + " 00:00:00", p.getString("transportTime"));
		assertEquals(today + " 23:59:59", p.getString("validTime"));
		// An untouched car type sends the type of row 0, which starts checked.
		assertEquals("小型车4.7米以内", p.getString("carType"));
		// The typed contact, not the account phone, is sent.
		assertEquals(OTHER_PHONE, p.getString("mobile"));
	}
}

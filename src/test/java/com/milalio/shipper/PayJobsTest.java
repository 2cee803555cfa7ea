/*
 * Follows payment from the order's third screen through PayActivity to the WeChat answer screen,
 * using the stubbed WXAPIFactory whose static fields record the last request and choose the
 * answer. `payFromDetail` walks that path and checks the prepay request against the backend's
 * order. Each test then checks the toast and the next screen for one answer, and one test checks
 * that the server refuses an order not yet payable.
 */
package com.milalio.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.milalio.shipper.activity.PayActivity;
import com.milalio.shipper.activity.online.EmptyCarDetailThirdActivity;
import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
import com.milalio.shipper.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayJobsTest extends AppTestBase {

	@After
	public void unpaidAgain() {
		// The stub's answer is static and outlives a test, so it goes back to user-cancel, the
		// answer the unpaid test relies on.
		WXAPIFactory.payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
	}

	/** An order of empty car 101 made as the signed-in user makes it, moved by the driver to the given state. */
	private String order(int driverState) {
		signIn(PHONE);
		// The same car and offer every time, so the payment screens always show ¥800.
		return order("101", "800", driverState);
	}

	/** From the order's detail (opened as MineOrderActivity opens it) to WeChat's answer at WXPayEntryActivity. */
	private WXPayEntryActivity payFromDetail(String orderId) {
		EmptyCarDetailThirdActivity detail = start(EmptyCarDetailThirdActivity.class,
				new Intent(app(), EmptyCarDetailThirdActivity.class).putExtra("orderId", orderId));
		idleUntil(() -> text(detail, R.id.tv_my_offer).equals("800"));
		click(detail, R.id.btn_pay_now);
		PayActivity pay = follow(PayActivity.class);
		assertEquals("￥800", text(pay, R.id.tv_pay_money));
		click(pay, R.id.btn_pay);
		// The intent PayActivity starts for WeChat's answer; it is later fed to
		// WXPayEntryActivity.
		Intent answer = nextStarted();
		assertTrue(pay.isFinishing());
		PayReq req = (PayReq) WXAPIFactory.lastReq;
		// The request must carry the prepay id the backend stored on this order.
		assertEquals(backend.state().orders.get(orderId).getString("prepayId"), req.prepayId);
		assertEquals("Sign=WXPay", req.packageValue);
		// Clears earlier toasts, so callers see only what the answer screen shows.
		ShadowToast.reset();
		return start(WXPayEntryActivity.class, answer);
	}

	@Test
	public void payingFromTheOrderDetailIsAnsweredUnpaid() {
		WXPayEntryActivity answer = payFromDetail(order(2));
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(answer.isFinishing());
		// A cancelled payment opens no further screen.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void aPaymentSetToPaidOpensThePublishRecords() {
		WXAPIFactory.payAnswer = BaseResp.ErrCode.ERR_OK;
		WXPayEntryActivity answer = payFromDetail(order(2));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(answer.isFinishing());
		assertEquals(ReleaseRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theServerRefusesAnOrderNotYetPayable() {
		PayActivity pay = start(PayActivity.class,
				new Intent(app(), PayActivity.class).putExtra("orderId", order(1)).putExtra("preMoney", "800"));
		ShadowToast.reset();
		// Cleared first, so a request sent now would leave it non-null.
		WXAPIFactory.lastReq = null;
		click(pay, R.id.btn_pay);
		// At driver state 1 the server's reply is shown as a toast, and no payment request is
		// sent.
		assertEquals("司机尚未完成运输，暂不能支付", toastAfterReply());
		assertNull(WXAPIFactory.lastReq);
	}
}

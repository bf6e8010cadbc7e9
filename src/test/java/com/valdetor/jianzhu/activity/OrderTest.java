/*
 * Tests the buying flow from SubmitOrderActivityUi to PaySuccessActivity, taking StubServer's
 * recorded orders and purchases as the truth to compare against. orderScreen builds the intent
 * that buy-now and the cart both use. ShopSupport.submit presses submit and returns the payment
 * intent. lastOrder reads the newest order the server stored, and send feeds a raw payment result
 * string into the pay screen's handler. PayTask.answerPaidForTest switches what the payment call
 * answers, and seq keeps generated phone numbers distinct within a run.
 */
package com.valdetor.jianzhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.valdetor.jianzhu.activity.ShopSupport.payScreen;
import static com.valdetor.jianzhu.activity.ShopSupport.submit;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.actui.MyOrderActivty;
import com.valdetor.jianzhu.actui.PackageShopActivity;
import com.valdetor.jianzhu.actui.WritePersonalInformationActivity;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.mbean.GetBuy_FanHuiZhi;
import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;
import com.valdetor.jianzhu.net.AccountApi;
import com.valdetor.jianzhu.net.CourseApi;
import com.valdetor.jianzhu.net.HttpDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.parse.OrderBuyParser;
import app.storage.PrefsStore;
import server.StubServer;

/** Issue 9: order screen, contact details, submit, pay, after payment, my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Seeded from the clock so separate runs start from different numbers; newUser increments it
	 * before each use.
	 */
	private static int seq = (int) (System.nanoTime() % 10000000);

	@Before
	public void setUp() {
		TestEnv.server();
	}

	// Job 1: the order screen from "buy now" (one item) and from the cart (several), a row opens
	// the course detail.
	@Test
	public void orderScreenShowsItemsSumAndContact() {
		login("10001", "13800000000", "123456");
		// Two items priced 480 and 380 add up to 860, shown as ￥860.0 both as the price and as the
		// amount to pay.
		SubmitOrderActivityUi ui = orderScreen(item(302, 480, "建设工程法规精讲班"),
				item(303, 380, "建筑工程实务冲刺班"));
		LinearLayout rows = (LinearLayout) ui.findViewById(R.id.content_view);
		assertEquals(2, rows.getChildCount());
		TextView first = (TextView) ((LinearLayout) rows.getChildAt(0)).getChildAt(0);
		assertEquals("建设工程法规精讲班", first.getText().toString());
		assertEquals("￥860.0", text(ui, R.id.price_tv));
		assertEquals("￥860.0", text(ui, R.id.pay_money));
		assertEquals("13800000000", text(ui, R.id.phone_number));

		// A title in the order screen opens that course's detail with BK "sub".
		first.performClick();
		Intent detail = shadowOf(ui).getNextStartedActivity();
		assertEquals(BuyClassDetial.class.getName(), detail.getComponent().getClassName());
		assertEquals(302, detail.getIntExtra("id", 0));
		assertEquals("sub", detail.getStringExtra("BK"));
	}

	// Job 2: contact details come from the server into the form, and what the user types there
	// goes with the order to the server.
	@Test
	public void contactDetailsGoWithTheOrder() {
		login("10001", "13800000000", "123456");
		SubmitOrderActivityUi ui = orderScreen(item(304, 280, "建设工程经济冲刺班"));
		// The form opens filled from the server. The edited fields are typed in, and submitting
		// finishes it with a result that is handed back through receiveResult, so the order screen
		// takes the new phone.
		ui.findViewById(R.id.write_personal_information).performClick();
		Intent open = shadowOf(ui).getNextStartedActivity();
		assertEquals(WritePersonalInformationActivity.class.getName(),
				open.getComponent().getClassName());
		WritePersonalInformationActivity form = Robolectric.buildActivity(
				WritePersonalInformationActivity.class, open).setup().get();
		assertEquals("张三", edit(form, R.id.username).getText().toString());
		assertEquals("北京市海淀区学院路1号", edit(form, R.id.address).getText().toString());
		assertEquals("100083", edit(form, R.id.postcode).getText().toString());

		edit(form, R.id.username).setText("王五");
		edit(form, R.id.phone).setText("13811112222");
		edit(form, R.id.address).setText("上海市浦东新区2号");
		edit(form, R.id.postcode).setText("200120");
		form.findViewById(R.id.btnSubmit).performClick();
		assertTrue(form.isFinishing());
		shadowOf(ui).receiveResult(open, shadowOf(form).getResultCode(),
				shadowOf(form).getResultIntent());
		assertEquals("13811112222", text(ui, R.id.phone_number));

		// The server receives every contact field that was typed, along with the course id.
		submit(ui);
		Map<String, String> order = lastOrder();
		assertEquals("304", order.get("ids"));
		assertEquals("王五", order.get("name"));
		assertEquals("13811112222", order.get("tel"));
		assertEquals("上海市浦东新区2号", order.get("address"));
		assertEquals("200120", order.get("zipcode"));
	}

	// Job 3: submitting records an unpaid order on the server and opens the payment screen.
	@Test
	public void submitRecordsOrderAndOpensPayment() {
		String user = newUser();
		SubmitOrderActivityUi ui = orderScreen(item(303, 380, "建筑工程实务冲刺班"));
		// The phone from newUser is recorded as the username, the price as "380.0" and the state
		// as unpaid. The payment intent carries a serialized order info whose id matches the
		// recorded order number.
		Intent pay = submit(ui);
		Map<String, String> order = lastOrder();
		assertEquals(user, order.get("username"));
		assertEquals("303", order.get("ids"));
		assertEquals("380.0", order.get("price"));
		assertEquals("未完成", order.get("states"));
		assertEquals(PaySuccessActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("order", pay.getStringExtra("paysuccess"));
		GetBuy_FanHuiZhi info = (GetBuy_FanHuiZhi) pay.getSerializableExtra("com.paysuccess.ser");
		assertEquals(order.get("orderno"), info.getOrderid());
		assertEquals("303", info.getCourseIds());
	}

	// Rules of submit: a user who logged out meanwhile gets "未登录" and no order; an order the
	// server refuses (unknown course) gives "生成订单错误" and no payment screen.
	@Test
	public void submitNeedsLoginAndReportsServerFailure() {
		newUser();
		SubmitOrderActivityUi ui = orderScreen(item(303, 380, "建筑工程实务冲刺班"));
		// The order count is kept so that both failure cases can be shown to add no order.
		int before = StubServer.orders().size();
		// The login is cleared after the screen has opened, so the check is made at submit time.
		PrefsStore.getInstance().saveLoginState(ui, "", "", "");
		ui.findViewById(R.id.sumbit_dd).performClick();
		assertEquals("未登录", ShadowToast.getTextOfLatestToast());
		assertEquals(before, StubServer.orders().size());

		newUser();
		// The server refuses course 999, so the error toast is awaited and no payment screen is
		// started.
		ui = orderScreen(item(999, 10, "不存在的课程"));
		ui.findViewById(R.id.sumbit_dd).performClick();
		TestEnv.await(() -> "生成订单错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(ui).getNextStartedActivity());
		assertEquals(before, StubServer.orders().size());
	}

	// Job 4: the stand-in answers unpaid: "支付失败。" and the order stays unpaid; once a test
	// makes it answer paid the server marks the order paid and the user holds the course.
	@Test
	public void payFailsUnpaidThenSucceedsWhenPaid() throws Exception {
		String user = newUser();
		PaySuccessActivity pay = payScreen(submit(orderScreen(item(301, 480, "建设工程经济精讲班"))));
		assertEquals("订单金额：￥480.0", text(pay, R.id.ordermoney));
		// a failed payment's result shows the order again, to be paid
		PaySuccessActivity lost = payScreen(new Intent(pay.getIntent()).putExtra("paysuccess", "lose"));
		assertEquals("订单金额：￥480.0", text(lost, R.id.ordermoney));
		pay.findViewById(R.id.submit).performClick();
		TestEnv.await(() -> dialogMessage("支付失败。"));
		assertEquals("未完成", lastOrder().get("states"));
		assertFalse(StubServer.purchases(user).contains("301"));

		PayTask.answerPaidForTest(true);
		pay.findViewById(R.id.submit).performClick();
		TestEnv.await(() -> pay.findViewById(R.id.go_teach) != null);
		assertTrue(dialogMessage("支付成功。"));
		assertEquals("已完成", lastOrder().get("states"));
		assertTrue(StubServer.purchases(user).contains("301"));
		// The app's own URL builder and downloader fetch the user's classes, which now include
		// 301.
		String myClasses = new HttpDownloader(new com.valdetor.jianzhu.net.ApiUrls()
				.getMyClassesUrl(PrefsStore.getInstance().getLoginState(pay)[0])).readContent(0);
		assertTrue(myClasses.contains("\"classid\":301"));
	}

	// The decision stays in order: a bad signature stops even a "9000"; a refused server update
	// leaves the order screen; a string without the markers shows it raw.
	@Test
	public void paymentDecisionChecksSignatureThenStatusThenServer() {
		newUser();
		PaySuccessActivity pay = payScreen(submit(orderScreen(item(402, 320, "二建实务精讲班"))));
		// A 9000 status with success="false" fails the signature check before the status is looked
		// at; a string without the markers is shown as it is.
		send(pay, "resultStatus={9000};memo={};result={success=\"false\"}");
		assertTrue(dialogMessage(pay.getString(R.string.check_sign_failed)));
		send(pay, "garbled");
		assertTrue(dialogMessage("garbled"));
		// A fixed settle is used here because the check is that the order stays unpaid, which no
		// condition can wait for.
		TestEnv.settle(500);
		assertEquals("未完成", lastOrder().get("states"));

		// An order id the server does not know makes the server update fail after a 9000, so the
		// order screen stays: no go_teach, and submit still there.
		pay.orderId = "NO-SUCH-ORDER";
		send(pay, "resultStatus={9000};memo={};result={}");
		TestEnv.settle(1500);
		assertNull(pay.findViewById(R.id.go_teach));
		assertNotNull(pay.findViewById(R.id.submit));
		assertEquals("未完成", lastOrder().get("states"));
	}

	// Job 5: the success screen's buttons: my classes (tab 1), the shop, back.
	@Test
	public void successScreenButtons() {
		newUser();
		PayTask.answerPaidForTest(true);
		PaySuccessActivity pay = payScreen(submit(orderScreen(item(401, 320, "二建施工管理精讲班"))));
		pay.findViewById(R.id.submit).performClick();
		TestEnv.await(() -> pay.findViewById(R.id.go_teach) != null);

		// Finishing does not remove the views, so the other buttons can still be clicked. go_teach
		// opens MainTabActivity and sets AppDataManager.count to 1 for tab 1.
		pay.findViewById(R.id.back).performClick();
		assertTrue(pay.isFinishing());
		pay.findViewById(R.id.go_teach).performClick();
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, AppDataManager.count);
		pay.findViewById(R.id.go_shop).performClick();
		assertEquals(PackageShopActivity.class.getName(),
				shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}

	// Job 6: my orders from the More tab: unpaid and paid tabs, a paid order's detail is inert,
	// an unpaid one is paid again with "继续支付".
	@Test
	public void myOrdersTabsDetailAndPayAgain() throws Exception {
		String user = newUser();
		// One unpaid order is created directly on the server; the ShopSupport purchase then leaves
		// a paid order, which becomes the newest one recorded.
		String unpaid = createOrder(user, "302", 480);
		ShopSupport.setUp();
		ShopSupport.buy(501);
		String paid = lastOrder().get("orderno");

		MoreUserCenterActivity more = Robolectric.buildActivity(MoreUserCenterActivity.class).setup()
				.get();
		more.findViewById(R.id.re7).performClick();
		Intent open = shadowOf(more).getNextStartedActivity();
		MyOrderActivty orders = Robolectric.buildActivity(MyOrderActivty.class, open).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.order_listview);
		// The orders screen starts on the unpaid tab, which holds the one order created directly.
		TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertTrue(rowText(list).contains("订单号:" + unpaid));

		orders.findViewById(R.id.pay).performClick();
		assertTrue(rowText(list).contains("订单号:" + paid));
		// A paid order's detail shows 已到账 and ￥420.0, and its submit button starts nothing.
		SubmitOrderActivityUi detail = orderFromList(orders, list);
		assertEquals("已到账", text(detail, R.id.sumbit_dd_text));
		assertEquals("￥420.0", text(detail, R.id.pay_money));
		detail.findViewById(R.id.sumbit_dd).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());

		// An unpaid order's detail offers to continue paying; its submit opens the payment screen
		// with paysuccess "pay".
		orders.findViewById(R.id.unpay).performClick();
		detail = orderFromList(orders, list);
		assertEquals("继续支付", text(detail, R.id.sumbit_dd_text));
		TextView row = (TextView) ((LinearLayout) ((LinearLayout) detail
				.findViewById(R.id.content_view)).getChildAt(0)).getChildAt(0);
		assertEquals("建设工程法规精讲班", row.getText().toString());
		detail.findViewById(R.id.sumbit_dd).performClick();
		Intent payIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals("pay", payIntent.getStringExtra("paysuccess"));
		PaySuccessActivity pay = payScreen(payIntent);
		PayTask.answerPaidForTest(true);
		pay.findViewById(R.id.submit).performClick();
		TestEnv.await(() -> pay.findViewById(R.id.go_teach) != null);
		assertTrue(StubServer.purchases(user).contains("302"));
	}

	@Test
	public void myOrdersCloseTheLoadingDialogWhenTheServerIsUnreachable() {
		login("10001", "13800000000", "123456");
		// With the server down the loading dialog must still close; the server is brought back in
		// finally.
		ShopSupport.serverDown(true);
		try {
			Robolectric.buildActivity(MyOrderActivty.class).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			TestEnv.await(() -> !loading.isShowing());
		} finally {
			ShopSupport.serverDown(false);
		}
	}

	// Helpers
	// ----------------------------------------------------------------------------

	private static void login(String userid, String name, String password) {
		PrefsStore.getInstance().saveLoginState(RuntimeEnvironment.getApplication(), userid, name,
				password);
	}

	/** Registers a fresh phone user through the app's account code and logs in as it. */
	private static String newUser() {
		// ++seq % 10^8 padded to eight digits gives an 11-digit phone, for example seq 42 gives
		// 13600000042.
		String phone = "136" + String.format("%08d", ++seq % 100000000);
		// Slot 0 is "1" on success; slots 1 and 2 hold the user id and the login name.
		String[] reply = AccountApi.parseStuInfo(AccountApi.registerUrl(phone, "1", "pw1234"));
		assertEquals("1", reply[0]);
		login(reply[1], reply[2], "pw1234");
		return phone;
	}

	/** An unpaid order created on the server through the app's own URL builder; its order number. */
	private static String createOrder(String user, String ids, double price) throws Exception {
		// The contact fields are empty and the status is "new"; the reply is parsed into the new
		// order's number.
		return new OrderBuyParser().parseRefundInfo(new HttpDownloader(new CourseApi()
				.getCreateOrderUrl("", "", "", "", ids, price, "new", user)).readContent(0))
				.getOrderid();
	}

	private static ShopClassListItemDetail item(int id, int price, String title) {
		ShopClassListItemDetail detail = new ShopClassListItemDetail();
		detail.setPriceString(price);
		detail.setIdString(id);
		detail.setTitleString(title);
		return detail;
	}

	/** The order screen as "buy now" and the cart's checkout open it. */
	private static SubmitOrderActivityUi orderScreen(ShopClassListItemDetail... items) {
		// An ArrayList is used because the screen reads the items back as a serializable extra.
		ArrayList<ShopClassListItemDetail> list = new ArrayList<ShopClassListItemDetail>();
		for (ShopClassListItemDetail item : items) {
			list.add(item);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivityUi.class);
		// These are the extras both entry points put in: the mode key and the item list under
		// com.ht.exam.ser.
		intent.putExtra("SubmitOrderActivity", "normol");
		intent.putExtra("com.ht.exam.ser", list);
		return ShopSupport.orderScreen(intent);
	}

	private static SubmitOrderActivityUi orderFromList(MyOrderActivty orders, ListView list) {
		// Opens the first row of whichever tab is currently shown.
		list.performItemClick(null, 0, 0);
		return ShopSupport.orderScreen(shadowOf(orders).getNextStartedActivity());
	}

	private static void send(PaySuccessActivity pay, String alipayResult) {
		// what 1 with the raw result string as obj is the message the pay screen's handler handles
		// as a payment result; the settle lets it run.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = alipayResult;
		pay.handler.sendMessage(msg);
		TestEnv.settle(100);
	}

	private static boolean dialogMessage(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf handles the CharSequence message, and a missing dialog gives false, so
		// the check can be polled.
		return dialog != null && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
	}

	private static Map<String, String> lastOrder() {
		// Orders are recorded in sequence, so the last one is the newest.
		List<Map<String, String>> orders = StubServer.orders();
		return orders.get(orders.size() - 1);
	}

	private static String rowText(ListView list) {
		// Only the first row's order number is read, since each tab shows a single order here.
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.order_number)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static EditText edit(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}
}

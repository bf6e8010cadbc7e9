/*
 * Collects the steps the shop, course and cart tests share: preparing the server and image loader,
 * logging in, opening a course detail and waiting for it to load, and walking a purchase from
 * detail through order and payment. Each screen is built with Robolectric from the intent the
 * previous one started, read off its shadow. Wherever a screen fills itself from a server reply,
 * the helpers poll with TestEnv.await. Requests follow the http.proxyPort system property, which
 * serverDown changes to make every request fail; tearDown points it back so an outage in one test
 * does not carry into the next.
 */
package com.valdetor.jianzhu.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.parse.CourseDetailStore;
import app.storage.PrefsStore;
import app.util.AppUtils;

/** Steps the shop, course and cart tests share. */
final class ShopSupport {
	private ShopSupport() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Server up, image loader started as the home tab starts it, taps never dropped as double taps. */
	static void setUp() {
		TestEnv.server();
		// The loader is a singleton kept across tests, so it is initialised only if no earlier
		// test has done it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app()));
		}
		AppUtils.setClickInterval(0);
	}

	static void tearDown() {
		serverDown(false);
	}

	/** Makes every request fail (nothing listens on the proxy port) or points it back at the server. */
	static void serverDown(boolean down) {
		System.setProperty("http.proxyPort", down ? "1" : String.valueOf(TestEnv.server()));
	}

	static void login(String userId, String name) {
		// The password field is a fixed placeholder; these tests use only the id and name.
		PrefsStore.getInstance().saveLoginState(app(), userId, name, "x");
	}

	/** The course detail opened with the extras the shop's hot list sends, before it has loaded. */
	static BuyClassDetial openDetail(int id) {
		// A blank url and BK "hot" are the extras a hot-list tap sends, so the detail loads by id
		// as it does from the shop.
		Intent intent = new Intent(app(), BuyClassDetial.class).putExtra("isClasses", "nomal")
				.putExtra("url", "").putExtra("id", id).putExtra("BK", "hot");
		return Robolectric.buildActivity(BuyClassDetial.class, intent).setup().get();
	}

	static BuyClassDetial detail(int id) {
		BuyClassDetial detail = openDetail(id);
		// The title stays empty until the detail's reply is bound, so a non-empty title marks the
		// detail as loaded.
		TestEnv.await(() -> text(detail, R.id.class_title).length() > 0);
		return detail;
	}

	/**
	 * Buys a course as the logged-in user does: its detail's 立即购买, the order screen's 提交订单, then 支付 with
	 * the billing stand-in made to answer paid by this test's own call.
	 */
	static void buy(int id) {
		BuyClassDetial detail = detail(id);
		detail.findViewById(R.id.buy_to_now).performClick();
		// Read from the inside out: the detail's started intent opens the order screen, submit
		// waits for the payment intent, and payScreen builds that screen.
		PaySuccessActivity pay = payScreen(submit(orderScreen(shadowOf(detail).getNextStartedActivity())));
		// PayTask answers paid only for this one tap and is reset afterwards, so later tests see
		// an unpaid answer.
		PayTask.answerPaidForTest(true);
		pay.findViewById(R.id.submit).performClick();
		// go_teach exists only once the payment screen shows its paid state.
		TestEnv.await(() -> pay.findViewById(R.id.go_teach) != null);
		PayTask.answerPaidForTest(false);
	}

	/** The order screen an intent opens, once its items are listed. */
	static SubmitOrderActivityUi orderScreen(Intent intent) {
		SubmitOrderActivityUi ui = Robolectric.buildActivity(SubmitOrderActivityUi.class, intent).setup().get();
		// content_view gets one child per ordered item, so any child means the order has been
		// listed.
		TestEnv.await(() -> ((LinearLayout) ui.findViewById(R.id.content_view)).getChildCount() > 0);
		return ui;
	}

	/** Taps submit and waits for the payment screen to be started. */
	static Intent submit(SubmitOrderActivityUi ui) {
		ui.findViewById(R.id.sumbit_dd).performClick();
		// The one-element array lets the polling lambda keep the intent it found, because each
		// poll consumes whatever intent it reads.
		Intent[] next = new Intent[1];
		TestEnv.await(() -> (next[0] = shadowOf(ui).getNextStartedActivity()) != null);
		return next[0];
	}

	static PaySuccessActivity payScreen(Intent intent) {
		return Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
	}

	/** The course centre's player for a course, then its 课程详情 once the course has loaded. */
	static ClassDetailActivity courseCentreDetail(String classId) {
		Intent intent = new Intent(app(), ClassCenterVideoPlayActivity.class).putExtra("classId", classId);
		ClassCenterVideoPlayActivity player = Robolectric.buildActivity(ClassCenterVideoPlayActivity.class,
				intent).setup().get();
		// The store is shared, so the wait also checks the id to avoid passing on a course an
		// earlier test left there.
		TestEnv.await(() -> CourseDetailStore.getInstance().getCourseInfo() != null
				&& classId.equals(CourseDetailStore.getInstance().getCourseInfo().getId()));
		player.findViewById(R.id.class_detail).performClick();
		Intent next = shadowOf(player).getNextStartedActivity();
		return Robolectric.buildActivity(ClassDetailActivity.class, next).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A text of the row the list shows at position. */
	static String row(ListView list, int position, int id) {
		// Builds the row fresh from the adapter with no recycled view, so it works even when the
		// list has not laid out any children.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText()
				.toString();
	}

	static void touch(View view) {
		// Only a down event is sent, with no matching up; the retry layout in ShopTest reloads on
		// this alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}
}

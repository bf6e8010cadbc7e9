/*
 * Tests MyClassActivity, tab 1: the login prompt, the bought-class list, the empty page, pull-down
 * refresh and the server's error reply. Each test registers a new server user, so the account
 * starts with no classes, and buys through ShopSupport before the screen opens. newUser and logIn
 * are also used by other test classes to get a fresh logged-in account.
 */
package com.valdetor.jianzhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.actui.PackageShopActivity;
import com.valdetor.jianzhu.net.AccountApi;
import com.valdetor.jianzhu.widget.PullDownRefreshListView;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.storage.PrefsStore;
import app.util.TaskExecutor;

/** My classes (tab 1): login prompt, bought classes, no-class page, pull-down refresh, error reply. */
@RunWith(RobolectricTestRunner.class)
public class MyClassesTest {

	@Before
	public void setUp() {
		ShopSupport.setUp();
	}

	/** A new server user (registered by phone): { userid, phone }. */
	static String[] newUser() {
		// Builds an 11-digit phone from microseconds: nanoTime 1234567890123456 gives
		// 1234567890123, mod 10^8 gives 67890123, so the phone is 13667890123; %08d keeps small
		// values at eight digits.
		String phone = "136" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
		// The parsed reply has "1" in slot 0 for a successful registration and the new user id in
		// slot 1.
		String[] reg = AccountApi.parseStuInfo(AccountApi.registerUrl(phone, "1", "123456"));
		assertEquals("1", reg[0]);
		return new String[] { reg[1], phone };
	}

	/** Logs in on this device as the app does after a successful login. */
	static void logIn(String[] user) {
		// Stores the id, the phone as user name and the password used at registration.
		PrefsStore.getInstance().saveLoginState(RuntimeEnvironment.getApplication(), user[0],
				user[1], "123456");
	}

	static MyClassActivity open() {
		return Robolectric.buildActivity(MyClassActivity.class).setup().get();
	}

	static ListView list(MyClassActivity activity) {
		return (ListView) activity.findViewById(R.id.myclass_list);
	}

	static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void loggedOutShowsLoginPromptThatOpensLogin() {
		MyClassActivity activity = open();
		// A logged-out screen loads nothing, so a short fixed settle is used instead of waiting
		// for a condition.
		TestEnv.settle(100);
		assertTrue(shown(activity, R.id.no_class_bg_login));
		activity.findViewById(R.id.noclass_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void boughtClassesAreListedAndATapOpensTheirLessons() throws Exception {
		String[] user = newUser();
		logIn(user);
		// Two purchases give three rows, the header included; the loading dialog must be closed
		// once they are in.
		ShopSupport.buy(201);
		ShopSupport.buy(304);
		MyClassActivity activity = open();
		final ListView list = list(activity);
		TestEnv.await(() -> list.getAdapter().getCount() == 3);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// row 0 is the pull-down header
		assertEquals("一级建造师全科套餐", rowText(list, 1, R.id.classeslist_list_classtitle));
		assertEquals("60 课时", rowText(list, 1, R.id.classeslist_list_timelength));
		assertEquals("建设工程经济冲刺班", rowText(list, 2, R.id.classeslist_list_classtitle));
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LessonActivity.class.getName(), next.getComponent().getClassName());
		// The lessons screen gets the class id as an int, the user id, the phone as username and
		// the row's title.
		assertEquals(201, next.getIntExtra("classid", -1));
		assertEquals(user[0], next.getStringExtra("userid"));
		assertEquals(user[1], next.getStringExtra("username"));
		assertEquals("一级建造师全科套餐", next.getStringExtra("title"));
	}

	@Test
	public void noClassPageGoesToTheShop() {
		logIn(newUser());
		MyClassActivity activity = open();
		// A user with no purchases gets the page that leads to the shop, with the content hidden.
		TestEnv.await(() -> shown(activity, R.id.no_class_bg));
		assertFalse(shown(activity, R.id.content));
		activity.findViewById(R.id.myclass_go_shop).performClick();
		assertEquals(PackageShopActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullingDownReloadsTheClassesAndCloses() throws Exception {
		logIn(newUser());
		ShopSupport.buy(301);
		MyClassActivity activity = open();
		final PullDownRefreshListView list = (PullDownRefreshListView) list(activity);
		TestEnv.await(() -> list.getAdapter().getCount() == 2);
		// The second purchase happens after the first load, so only a refresh can add the third
		// row.
		ShopSupport.buy(302);
		long t = SystemClock.uptimeMillis();
		// Down at y 0, a short move, a long move to y 3000, then up: the drag pulls the header far
		// enough to start a refresh, and the header text shows the refreshing state.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 30, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 3000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 3000, 0));
		final TextView tips = (TextView) list.findViewById(R.id.lvHeaderTipsTv);
		assertEquals("正在刷新...", tips.getText().toString());
		// The reload is done when the third row is present and the header text is back to its
		// pull-down prompt.
		TestEnv.await(() -> list.getAdapter().getCount() == 3 && tips.getText().toString().equals("下拉刷新"));
		assertEquals("建设工程法规精讲班", rowText(list, 2, R.id.classeslist_list_classtitle));
	}

	@Test
	public void serverErrorReplyEndsTheLoading() {
		// a user id the server does not know: it answers with its error reply
		logIn(new String[] { "99999999", "13000000000" });
		// both threads of the app's pool held, so the load cannot answer before the dialog is checked
		CountDownLatch held = new CountDownLatch(1);
		// Two tasks block on the latch, so the screen's load queues behind them and the dialog is
		// sure to be showing when it is checked; countDown lets them finish.
		for (int i = 0; i < 2; i++) {
			TaskExecutor.getInstance().execute(() -> {
				try {
					held.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			});
		}
		MyClassActivity activity = open();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		held.countDown();
		// After the error reply the dialog closes, and neither the empty page nor the login page
		// is shown.
		TestEnv.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(shown(activity, R.id.no_class_bg));
		assertFalse(shown(activity, R.id.no_class_bg_login));
	}
}

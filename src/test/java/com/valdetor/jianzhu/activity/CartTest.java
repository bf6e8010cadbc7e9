/*
 * Drives the shop cart from end to end under Robolectric. Each test logs in through ShopSupport
 * and adds courses by tapping a detail screen's cart button. It then builds a new ShopCartActivity
 * and reads its rows, its total and the intents it starts. Carts are kept per logged-in user, so
 * switching login between two numbers changes what the cart holds. ShopSupport.setUp runs before
 * every test and ShopSupport.tearDown after it.
 */
package com.valdetor.jianzhu.activity;

import static com.valdetor.jianzhu.activity.ShopSupport.app;
import static com.valdetor.jianzhu.activity.ShopSupport.detail;
import static com.valdetor.jianzhu.activity.ShopSupport.row;
import static com.valdetor.jianzhu.activity.ShopSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.mbean.ShopClassListItemDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The cart: adding from the course details, list and total, edit mode, delete, open a row, check out. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Before
	public void setUp() {
		ShopSupport.setUp();
	}

	@After
	public void tearDown() {
		ShopSupport.tearDown();
	}

	/**
	 * Taps the detail screen's cart button for one course and checks the toast that answers. A
	 * first add and a repeated add of the same course answer with different texts. A login must
	 * already be in place; otherwise a login screen opens instead.
	 */
	private static void addToCart(int courseId, String toast) {
		detail(courseId).findViewById(R.id.buy_to_shopcart).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds and resumes a new cart screen on each call, so it shows what is stored at that moment
	 * rather than a list held by an earlier screen.
	 */
	private static ShopCartActivity cart() {
		return Robolectric.buildActivity(ShopCartActivity.class).setup().get();
	}

	@Test
	public void cartListsEditsDeletesOpensAndChecksOut() {
		ShopSupport.login("10001", "13800000000");
		addToCart(303, "加入购物车成功！");
		// The repeat of 303 only draws the already-there toast, so after 304 is added the cart
		// holds two rows, not three.
		addToCart(303, "购物车里已经有啦！");
		addToCart(304, "加入购物车成功！");

		ShopCartActivity cart = cart();
		ListView list = (ListView) cart.findViewById(R.id.classcart_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("建筑工程实务冲刺班", row(list, 0, R.id.class_title));
		assertEquals("￥380.0", row(list, 0, R.id.class_time_length));
		// The total sums the rows. Course 303 costs 380.0, so 304 must cost 280.0 to reach 660.0,
		// which is also the figure left once 303 is deleted below.
		assertEquals("总计：￥660.0", text(cart, R.id.money_sum));

		list.performItemClick(null, 0, 0); // a row opens its course
		// The tapped row's course id and the "hot" marker travel as extras to the detail screen.
		Intent course = shadowOf(cart).getNextStartedActivity();
		assertEquals(BuyClassDetial.class.getName(), course.getComponent().getClassName());
		assertEquals(303, course.getIntExtra("id", -1));
		assertEquals("hot", course.getStringExtra("BK"));

		cart.findViewById(R.id.change).performClick(); // edit mode, a second tap leaves it
		assertEquals(View.VISIBLE, cart.findViewById(R.id.delete).getVisibility());
		cart.findViewById(R.id.change).performClick();
		assertEquals(View.INVISIBLE, cart.findViewById(R.id.delete).getVisibility());
		// A third tap enters edit mode again, and while rows are being chosen the bottom bar is
		// hidden.
		cart.findViewById(R.id.change).performClick();
		assertEquals(View.INVISIBLE, cart.findViewById(R.id.layout_bar).getVisibility());
		((CheckBox) cart.findViewById(R.id.checkbox_all)).setChecked(true);
		// A newly built row view follows the select-all box, so row 1 starts checked. Unchecking
		// it leaves only 303 chosen for deletion.
		CheckBox second = (CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.check);
		assertTrue(second.isChecked());
		second.setChecked(false);
		cart.findViewById(R.id.delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("建设工程经济冲刺班", row(list, 0, R.id.class_title));
		// The total is recomputed after the delete without blocking, hence the wait: 660.0 minus
		// 380.0 gives 280.0.
		TestEnv.await(() -> text(cart, R.id.money_sum).equals("总计：￥280.0"));
		assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_bar).getVisibility());

		cart.findViewById(R.id.to_market).performClick(); // 去结算
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals(SubmitOrderActivityUi.class.getName(), order.getComponent().getClassName());
		assertEquals("normol", order.getStringExtra("SubmitOrderActivity"));
		// Checkout passes only the remaining 304 row, as a serializable list.
		assertEquals(304, items(order).get(0).getIdString());
		assertEquals(1, items(order).size());
	}

	@SuppressWarnings("unchecked")
	private static List<ShopClassListItemDetail> items(Intent order) {
		return (ArrayList<ShopClassListItemDetail>) order.getSerializableExtra("com.ht.exam.ser");
	}

	@Test
	public void addingNeedsLoginAndEachUserSeesOwnCart() {
		BuyClassDetial detail = detail(302);
		detail.findViewById(R.id.buy_to_shopcart).performClick();
		// Without a login, the cart button opens the login screen and adds nothing.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		ShopSupport.login("10002", "13900000000");
		addToCart(302, "加入购物车成功！");
		ShopSupport.login("10001", "13800000000");
		// None of user 10001's rows may be 302, since only 10002 added it.
		for (ShopClassListItemDetail item : cartItems()) {
			assertFalse(item.getIdString() == 302);
		}
		ShopSupport.login("10002", "13900000000");
		assertEquals(302, cartItems().get(0).getIdString());
	}

	private static List<ShopClassListItemDetail> cartItems() {
		ShopCartActivity cart = cart();
		List<ShopClassListItemDetail> items = cart.cartAdapter.getItems();
		// An empty cart can leave the adapter's list null; returning an empty list lets callers
		// loop without a null check.
		return items == null ? new ArrayList<ShopClassListItemDetail>() : items;
	}

	@Test
	public void courseCentreDetailAddsToCart() {
		ShopSupport.login("10001", "13800000000");
		ClassDetailActivity detail = ShopSupport.courseCentreDetail("501");
		detail.findViewById(R.id.buyclass_to_shopcart).performClick();
		assertEquals("加入购物车成功！", ShadowToast.getTextOfLatestToast());
		ShopCartActivity cart = cart();
		ListView list = (ListView) cart.findViewById(R.id.classcart_list);
		// The new course is read from the last row, where it lands after any rows already in the
		// cart.
		int last = list.getAdapter().getCount() - 1;
		assertEquals("造价计价基础班", row(list, last, R.id.class_title));
		assertEquals("￥420.0", row(list, last, R.id.class_time_length));
	}
}

/*
 * Exercises the package shop's three pages (hot courses, batches, subjects) and a batch's full
 * list in GetMoreActivity against the server, with the exam type chosen through PrefsStore before
 * the shop is built. ShopSupport starts the server and image loader and restores the proxy port
 * after each test. Lists fill asynchronously, so loaded and firstTitle poll until the adapter has
 * rows, and rows are read through ShopSupport.row. Taps that open other screens are checked
 * through the intent the application's shadow records.
 */
package com.valdetor.jianzhu.activity;

import static com.valdetor.jianzhu.activity.ShopSupport.app;
import static com.valdetor.jianzhu.activity.ShopSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.actui.PackageShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.storage.PrefsStore;

/** The package shop's three pages and a batch's full course list (GetMoreActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void setUp() {
		ShopSupport.setUp();
	}

	@After
	public void tearDown() {
		ShopSupport.tearDown();
	}

	private PackageShopActivity shop(String tid, String kid) {
		// tid and kid choose what every page loads, and the last name becomes the shop's title.
		PrefsStore.getInstance().saveExamType(app(), tid, kid, "一级建造师", "2025年一级建造师");
		return Robolectric.buildActivity(PackageShopActivity.class).setup().get();
	}

	private static ListView loaded(PackageShopActivity shop, int listId) {
		ListView list = (ListView) shop.findViewById(listId);
		// The adapter stays null until the first reply arrives, so both the null check and the
		// count are needed.
		TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void shopPagesSwitchReloadAndGoBack() {
		PackageShopActivity shop = shop("35", "351");
		assertEquals("2025年一级建造师", ShopSupport.text(shop, R.id.top_title));
		ListView hot = loaded(shop, R.id.hot_more_list);
		// The server lists six hot courses for exam 35 with tag 351.
		assertEquals(6, hot.getAdapter().getCount());
		assertEquals("一级建造师全科套餐", row(hot, 0, R.id.class_title));

		// a tab switches page, colours its label, moves the cursor and loads the page
		shop.findViewById(R.id.text2).performClick();
		ViewPager pager = (ViewPager) shop.findViewById(R.id.vPager);
		assertEquals(1, pager.getCurrentItem());
		// R.color.shop marks the selected tab's label and R.color.shop_click the others.
		int selected = shop.getResources().getColor(R.color.shop);
		assertEquals(selected, ((TextView) shop.findViewById(R.id.text2)).getCurrentTextColor());
		assertEquals(shop.getResources().getColor(R.color.shop_click),
				((TextView) shop.findViewById(R.id.text1)).getCurrentTextColor());
		// The tab switch animates the cursor under the labels, so an animation being set is the
		// sign that it moved.
		assertNotNull(shop.findViewById(R.id.cursor).getAnimation());
		ListView batches = loaded(shop, R.id.smallclass_list);
		assertEquals("精讲班", row(batches, 0, R.id.yanyu));

		// a swipe does the same for the subjects page
		pager.setCurrentItem(2);
		assertEquals(selected, ((TextView) shop.findViewById(R.id.text4)).getCurrentTextColor());
		assertEquals("建设工程经济", row(loaded(shop, R.id.shop_scan_list), 0, R.id.yanyu));

		// a hot course opens its detail
		hot.performItemClick(null, 0, 0);
		// Hot-list taps start the detail through the application context, so the intent is read
		// from the application's shadow and not the shop's.
		Intent detail = shadowOf(app()).getNextStartedActivity();
		assertEquals(BuyClassDetial.class.getName(), detail.getComponent().getClassName());
		// The first hot course is id 201, and BK "hot" tells the detail which list opened it.
		assertEquals(201, detail.getIntExtra("id", -1));
		assertEquals("hot", detail.getStringExtra("BK"));

		shop.findViewById(R.id.back).performClick();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void shopWithoutExamTypeShowsEmptyPages() {
		// Blank exam ids leave every page empty but keep the shop open.
		PackageShopActivity shop = shop("", "");
		ListView hot = (ListView) shop.findViewById(R.id.hot_more_list);
		// Waits only for the adapter, because its count stays at zero.
		TestEnv.await(() -> hot.getAdapter() != null);
		assertEquals(0, hot.getAdapter().getCount());
		assertFalse(shop.isFinishing());
	}

	@Test
	public void batchListSortsAndRetries() {
		PackageShopActivity shop = shop("35", "351");
		shop.findViewById(R.id.text2).performClick();
		ListView batches = loaded(shop, R.id.smallclass_list);
		// the batch row's header opens the batch's full list
		View header = batches.getAdapter().getView(0, null, batches).findViewById(R.id.re1);
		header.performClick();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(GetMoreActivity.class.getName(), intent.getComponent().getClassName());
		GetMoreActivity more = Robolectric.buildActivity(GetMoreActivity.class, intent).setup().get();
		ListView list = (ListView) more.findViewById(R.id.more_list);

		TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The full list opens sorted by 人气, which puts the package first.
		assertEquals("一级建造师全科套餐", row(list, 0, R.id.class_title)); // 人气
		more.findViewById(R.id.more_new).performClick();
		assertEquals("建设工程法规精讲班", firstTitle(list)); // 最新
		more.findViewById(R.id.more_price).performClick();
		assertEquals("建设工程经济精讲班", firstTitle(list)); // 价格

		// With the server unreachable, the tap's reload fails and the screen attaches its retry
		// layout.
		ShopSupport.serverDown(true);
		more.findViewById(R.id.more_hot).performClick();
		View retry = more.getRegainDataLayout();
		// The retry layout has a parent only while it is shown.
		TestEnv.await(() -> retry.getParent() != null);
		ShopSupport.serverDown(false);
		// The server is restored before the touch, so the retry's reload succeeds.
		ShopSupport.touch(retry);
		assertEquals("一级建造师全科套餐", firstTitle(list));

		// Row 1 of the hot-sorted list is course 301, opened with BK "bc" instead of "hot".
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(app()).getNextStartedActivity();
		assertEquals(BuyClassDetial.class.getName(), detail.getComponent().getClassName());
		assertEquals(301, detail.getIntExtra("id", -1));
		assertEquals("bc", detail.getStringExtra("BK"));
	}

	/** Waits for the list to be bound anew (after a tap started a load) and returns its first title. */
	private static String firstTitle(ListView list) {
		// Clearing the adapter first keeps the wait from passing on the list as it was bound
		// before the tap.
		list.setAdapter(null);
		TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return row(list, 0, R.id.class_title);
	}
}

/*
 * Tests LessonActivity, which lists a package's classes and opens a picked class in
 * DownLoadVideoActivity, or for a single class goes straight on to that screen. open builds the
 * intent the way the my-classes list does. awaitNextStarted polls for the started intent, because
 * the choice is made after a background load. assertOpensLessons checks the four extras the
 * lessons screen receives. The last test makes two loads fail through a closed proxy port and then
 * checks that a later load still runs.
 */
package com.valdetor.jianzhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.actui.PackageShopActivity;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.storage.PrefsStore;

/** LessonActivity: a package's classes, a sub-package, a single class, back; the loaders' pool threads. */
@RunWith(RobolectricTestRunner.class)
public class LessonListTest {

	@Before
	public void setUp() {
		// Started before every test, because every test here loads from the server.
		TestEnv.server();
	}

	/** Opened as MyClassLessonItemListener opens it. */
	static LessonActivity open(int classId, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class)
				.putExtra("classid", classId).putExtra("userid", "10001")
				.putExtra("username", "13800000000").putExtra("title", title);
		return Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
	}

	static Intent awaitNextStarted(LessonActivity activity) {
		// The one-element array lets the lambda keep the intent it polled, since captured locals
		// must be effectively final. getNextStartedActivity consumes the queued intent, so the
		// first non-null one has to be stored.
		final Intent[] next = new Intent[1];
		TestEnv.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	static String rowTitle(ListView list, int position) {
		// The title is read from a freshly inflated row, not from the list's laid-out children.
		return ((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.lessonadaptert_title)).getText().toString();
	}

	static void assertOpensLessons(Intent next, int classId, String title) {
		assertEquals(DownLoadVideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(classId, next.getIntExtra("classId", -1));
		assertEquals(title, next.getStringExtra("title"));
		assertEquals("LessonActivity", next.getStringExtra("from"));
	}

	@Test
	public void packageListsItsClassesAndAClassOpensItsLessons() {
		// Package 201 lists three classes; row 1 is class 302, so the click starts the lessons
		// screen for 302 with that row's title.
		LessonActivity activity = open(201, "一级建造师全科套餐");
		ListView list = (ListView) activity.findViewById(R.id.lesson_detail_list);
		TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("套餐列表", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		assertEquals("建设工程法规精讲班", rowTitle(list, 1));
		list.performItemClick(null, 1, 0);
		assertOpensLessons(shadowOf(activity).getNextStartedActivity(), 302, "建设工程法规精讲班");
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}

	/** The shop lists the package of packages, a user buys it and opens it from my classes. */
	@Test
	public void aBoughtPackageOfPackagesDrillsIntoItsClasses() {
		// A fresh server user buys package 202, the sixth row of the shop's hot list, so it is the
		// only thing in their classes.
		ShopSupport.setUp();
		MyClassesTest.logIn(MyClassesTest.newUser());
		PrefsStore.getInstance().saveExamType(ShopSupport.app(), "35", "351", "一级建造师", "2025年一级建造师");
		PackageShopActivity shop = Robolectric.buildActivity(PackageShopActivity.class).setup().get();
		ListView hot = (ListView) shop.findViewById(R.id.hot_more_list);
		TestEnv.await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 6);
		assertEquals("一级建造师全程套餐", ShopSupport.row(hot, 5, R.id.class_title));
		hot.performItemClick(null, 5, 0);
		assertEquals(202, shadowOf(ShopSupport.app()).getNextStartedActivity().getIntExtra("id", -1));
		ShopSupport.buy(202);

		MyClassActivity classes = MyClassesTest.open();
		ListView bought = MyClassesTest.list(classes);
		// Two rows: the pull-down header at position 0 and the bought package at position 1.
		TestEnv.await(() -> bought.getAdapter().getCount() == 2);
		bought.performItemClick(null, 1, 0);
		LessonActivity activity = Robolectric.buildActivity(LessonActivity.class,
				shadowOf(classes).getNextStartedActivity()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lesson_detail_list);
		TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("一级建造师全科套餐", rowTitle(list, 0));
		// Tapping the sub-package reloads the same list with its three classes in place, and no
		// new screen is started.
		list.performItemClick(null, 0, 0);
		TestEnv.await(() -> list.getAdapter().getCount() == 3);
		assertEquals("建筑工程实务冲刺班", rowTitle(list, 2));
		list.performItemClick(null, 2, 0);
		assertOpensLessons(shadowOf(activity).getNextStartedActivity(), 303, "建筑工程实务冲刺班");
	}

	@Test
	public void singleClassGoesStraightToItsLessons() {
		// Class 301 has no list of its own, so the lessons screen starts without any tap and the
		// intent is awaited.
		assertOpensLessons(awaitNextStarted(open(301, "建设工程经济精讲班")), 301, "建设工程经济精讲班");
	}

	@Test
	public void failedLoadsToastAndLeaveThePoolFree() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 and then closing the socket gives a port that nothing listens on, so
		// requests through that proxy are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		try {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			open(301, "建设工程经济精讲班");
			open(302, "建设工程法规精讲班");
			// Each failed load shows one toast, so a count of 2 means both loads have finished.
			TestEnv.await(() -> ShadowToast.shownToastCount() == 2);
			assertEquals("暂时无内容，请重试！", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// both pool threads are free again: the next load still runs
		assertOpensLessons(awaitNextStarted(open(303, "建筑工程实务冲刺班")), 303, "建筑工程实务冲刺班");
	}
}

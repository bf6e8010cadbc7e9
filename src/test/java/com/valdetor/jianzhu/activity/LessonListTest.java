package com.valdetor.jianzhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LessonActivity: a package's classes, a sub-package, a single class, back; the loaders' pool threads. */
@RunWith(RobolectricTestRunner.class)
public class LessonListTest {

	@Before
	public void setUp() {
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
		final Intent[] next = new Intent[1];
		TestEnv.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	static String rowTitle(ListView list, int position) {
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

	@Test
	public void subPackageDrillsIntoItsClasses() {
		LessonActivity activity = open(202, "一级建造师全程套餐");
		ListView list = (ListView) activity.findViewById(R.id.lesson_detail_list);
		TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("一级建造师全科套餐", rowTitle(list, 0));
		list.performItemClick(null, 0, 0);
		TestEnv.await(() -> list.getAdapter().getCount() == 3);
		assertEquals("建筑工程实务冲刺班", rowTitle(list, 2));
		list.performItemClick(null, 2, 0);
		assertOpensLessons(shadowOf(activity).getNextStartedActivity(), 303, "建筑工程实务冲刺班");
	}

	@Test
	public void singleClassGoesStraightToItsLessons() {
		assertOpensLessons(awaitNextStarted(open(301, "建设工程经济精讲班")), 301, "建设工程经济精讲班");
	}

	@Test
	public void failedLoadsToastAndLeaveThePoolFree() throws Exception {
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		try {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			open(301, "建设工程经济精讲班");
			open(302, "建设工程法规精讲班");
			TestEnv.await(() -> ShadowToast.shownToastCount() == 2);
			assertEquals("暂时无内容，请重试！", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// both pool threads are free again: the next load still runs
		assertOpensLessons(awaitNextStarted(open(303, "建筑工程实务冲刺班")), 303, "建筑工程实务冲刺班");
	}
}

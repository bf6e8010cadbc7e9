/*
 * Robolectric tests that drive the home screens against the shared test server. Each test builds
 * an activity, waits with TestEnv.await until its background loads have filled the views, then
 * clicks views and reads the next started Intent from the shadow activity. setUp resets the state
 * that tests change, the cached class folder and the exam type, so one test's choices do not leak
 * into the next. The helpers build list rows straight from the adapter, read the application's
 * private screen list by reflection, and sleep in real time so the app's tap guard sees separate
 * taps.
 */
package com.valdetor.jianzhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.umeng.fb.fragment.FeedbackFragment;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.CategoryGroup;
import com.valdetor.jianzhu.model.CenterContentItem;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.storage.PrefsStore;

/** The main tabs: course centre, banner pager, "More", live list, web and teacher pages, images. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	/**
	 * The current test's application, fetched again in setUp before every test.
	 */
	private Application app;

	/**
	 * Runs once for the class, before any activity is built, because every screen here loads its
	 * data from this server.
	 */
	@BeforeClass
	public static void startServer() {
		TestEnv.server();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Removes the cached class data recursively, so every test starts with no offline data;
		// the offline test fills this cache itself with an online run first.
		deleteAll(new File("mnt/sdcard/haoxuejianzhu/userdata/banci"));
		// The tests below expect this exam type to give a three-subject menu whose first subject
		// has two courses.
		PrefsStore.getInstance().saveExamType(app, "35", "351", "一级建造师", "2025年一级建造师");
	}

	@Test
	public void courseCentreShowsSubjectsAndCoursesSwitchesSubjectAndOpensCourses() {
		// setup() runs create, start and resume, but the lists fill from background loads, so
		// counts are awaited rather than asserted at once.
		MainSplanActivity home = Robolectric.buildActivity(MainSplanActivity.class).setup().get();
		ListView menu = home.findViewById(R.id.layout_menu_content);
		ListView courses = home.findViewById(R.id.center_content_list);
		TestEnv.await(() -> courses.getAdapter().getCount() == 2);
		assertEquals(3, menu.getAdapter().getCount());
		assertEquals("建设工程经济", text(row(menu, 0), R.id.subjects_name));
		// row inflates a fresh row from the adapter, so these checks do not depend on the ListView
		// having laid out its children.
		View first = row(courses, 0);
		assertEquals("建设工程经济精讲班", text(first, R.id.class_title));
		assertEquals("356", text(first, R.id.renqi_num));
		assertEquals("24", text(first, R.id.keshi_num));

		// A tap on a subject row closes the menu, saves that subject as kmid/kmname and reloads
		// the courses, which is why the new first title is awaited and not asserted.
		home.findViewById(R.id.openleft).performClick();
		assertTrue(menu.isShown());
		row(menu, 1).findViewById(R.id.relat).performClick();
		assertFalse(menu.isShown());
		assertEquals("2", PrefsStore.getInstance().getExamSubject(home).get("kmid"));
		assertEquals("建设工程法规及相关知识", PrefsStore.getInstance().getExamSubject(home).get("kmname"));
		TestEnv.await(() -> "建设工程法规精讲班".equals(title(courses, 0)));

		// After the switch to subject 2, position 0 is class 302, and that id goes to the player
		// as the classId extra.
		courses.performItemClick(null, 0, 0);
		Intent player = shadowOf(home).getNextStartedActivity();
		assertEquals(ClassCenterVideoPlayActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("302", player.getStringExtra("classId"));

		// The 600 ms pause puts this tap outside the guard window of the earlier clicks; the
		// second tap 100 ms later falls inside it, so exactly one start is queued and the queue is
		// then empty.
		later(600);
		home.findViewById(R.id.add_zhibo).performClick();
		later(100);
		home.findViewById(R.id.add_zhibo).performClick(); // a double tap opens one screen
		assertEquals(LiveTodayActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void changingTheExamTypeReloadsTheCourseCentre() {
		MainSplanActivity home = Robolectric.buildActivity(MainSplanActivity.class).setup().get();
		ListView menu = home.findViewById(R.id.layout_menu_content);
		ListView courses = home.findViewById(R.id.center_content_list);
		TestEnv.await(() -> courses.getAdapter().getCount() == 2);

		// ExamTypeSelect is started for result with request code 18. The test saves type 36
		// itself, as the chooser would, then delivers the result, and the screen reloads both the
		// menu and the courses for the new type.
		home.findViewById(R.id.modyType).performClick();
		ShadowActivity.IntentForResult choice = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ExamTypeSelect.class.getName(), choice.intent.getComponent().getClassName());
		assertEquals(18, choice.requestCode);
		PrefsStore.getInstance().saveExamType(home, "36", "361", "二级建造师", "2025年二级建造师");
		shadowOf(home).receiveResult(choice.intent, 18, new Intent());
		TestEnv.await(() -> menu.getAdapter().getCount() == 2 && "二建施工管理精讲班".equals(title(courses, 0)));
		assertEquals("建设工程施工管理", ((CategoryGroup) menu.getAdapter().getItem(0)).getName());
	}

	@Test
	public void serverErrorShowsTheRetryViewWhichReloads() {
		// With an exam type the server does not know, the load fails, so the retry view shows and
		// the content stays INVISIBLE.
		PrefsStore.getInstance().saveExamType(app, "99", "991", "未知", "");
		PrefsStore.getInstance().saveExamSubject(app, "未知", "1");
		MainSplanActivity home = Robolectric.buildActivity(MainSplanActivity.class).setup().get();
		View error = home.findViewById(R.id.service_error);
		View content = home.findViewById(R.id.content_linear);
		TestEnv.await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, content.getVisibility());

		// A known type is restored before retry is tapped, so the reload succeeds and the two
		// views swap back.
		PrefsStore.getInstance().saveExamType(app, "35", "351", "一级建造师", "2025年一级建造师");
		home.findViewById(R.id.reset_request_service).performClick();
		ListView courses = home.findViewById(R.id.center_content_list);
		TestEnv.await(() -> content.getVisibility() == View.VISIBLE && courses.getAdapter().getCount() == 2);
		assertEquals(View.INVISIBLE, error.getVisibility());
	}

	@Test
	public void offlineTheChosenSubjectComesFromTheCacheOrShowsNoClass() {
		// The online run fills the cache and picks subject index 1; the offline screens below read
		// what it leaves behind.
		MainSplanActivity online = Robolectric.buildActivity(MainSplanActivity.class).setup().get();
		ListView onlineMenu = online.findViewById(R.id.layout_menu_content);
		ListView onlineCourses = online.findViewById(R.id.center_content_list);
		// the loading dialog covers the screen until the first subject's courses are in
		TestEnv.await(() -> onlineMenu.getAdapter().getCount() == 3 && onlineCourses.getAdapter().getCount() == 2);
		online.selectSubject(1);
		TestEnv.await(() -> "建设工程法规精讲班".equals(title(onlineCourses, 0)));

		// Clearing the active network info makes new screens see no connection; the saved info is
		// put back in finally so later tests are online.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			MainSplanActivity offline = Robolectric.buildActivity(MainSplanActivity.class).setup().get();
			ListView menu = offline.findViewById(R.id.layout_menu_content);
			ListView courses = offline.findViewById(R.id.center_content_list);
			TestEnv.await(() -> "建设工程法规精讲班".equals(title(courses, 0)));
			// Offline, the menu marks the subject chosen online, and the course list shows that
			// subject's cached courses.
			assertEquals(1, ((CategoryGroup) menu.getAdapter().getItem(1)).getSelected());

			// a subject chosen further down a longer list: the first one is marked
			PrefsStore.getInstance().saveLiXianIndex(app, 3);
			MainSplanActivity shorter = Robolectric.buildActivity(MainSplanActivity.class).setup().get();
			ListView shorterMenu = shorter.findViewById(R.id.layout_menu_content);
			TestEnv.await(() -> shorterMenu.getAdapter().getCount() == 3);
			assertEquals(1, ((CategoryGroup) shorterMenu.getAdapter().getItem(0)).getSelected());

			// With the cache gone there is nothing to show offline: no_class becomes visible and
			// the content is hidden.
			deleteAll(new File("mnt/sdcard/haoxuejianzhu/userdata/banci"));
			MainSplanActivity empty = Robolectric.buildActivity(MainSplanActivity.class).setup().get();
			View noClass = empty.findViewById(R.id.no_class);
			TestEnv.await(() -> noClass.getVisibility() == View.VISIBLE);
			assertEquals(View.INVISIBLE, empty.findViewById(R.id.content_linear).getVisibility());
		} finally {
			shadowOf(cm).setActiveNetworkInfo(network);
		}
	}

	@Test
	public void bannerPagesShowTheCoursesAndOpenThem() {
		MainSplanActivity home = Robolectric.buildActivity(MainSplanActivity.class).setup().get();
		ListView courses = home.findViewById(R.id.center_content_list);
		TestEnv.await(() -> courses.getAdapter().getCount() == 2);
		ViewPager pager = home.findViewById(R.id.main_pager);
		// One banner page for each of the two courses.
		assertEquals(2, pager.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the pages are laid out
		// The listener check makes sure the first page is bound before it is clicked; its click
		// opens class 301, the first course.
		TestEnv.await(() -> pager.getChildCount() == 2
				&& shadowOf((View) pager.getChildAt(0).findViewById(R.id.pager_image)).getOnClickListener() != null);
		ImageView cover = pager.getChildAt(0).findViewById(R.id.pager_image);
		assertTrue(cover.getDrawable() instanceof BitmapDrawable);
		cover.performClick();
		Intent player = shadowOf(home).getNextStartedActivity();
		assertEquals(ClassCenterVideoPlayActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("301", player.getStringExtra("classId"));
	}

	@Test
	public void moreTabOpensItsPagesAndSendsLoggedOutUsersToLogin() {
		MoreUserCenterActivity more = Robolectric.buildActivity(MoreUserCenterActivity.class).setup().get();
		// The tab's own title is read from the decor view, since top_title belongs to the window's
		// layout.
		assertEquals("更多", text(more.getWindow().getDecorView(), R.id.top_title));
		assertEquals(LocalVideosActivity.class.getName(), clickFor(more, R.id.localVideo).getComponent().getClassName());
		assertEquals(SettingsActivity.class.getName(), clickFor(more, R.id.setting).getComponent().getClassName());

		// The feedback row opens ConversationDetailActivity with conversation_id "default", and
		// that screen hosts a FeedbackFragment in R.id.container.
		Intent feedback = clickFor(more, R.id.yijian);
		assertEquals(ConversationDetailActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals("default", feedback.getStringExtra("conversation_id"));
		ActivityController<ConversationDetailActivity> chat = Robolectric
				.buildActivity(ConversationDetailActivity.class, feedback).setup();
		assertTrue(chat.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof FeedbackFragment);
		chat.recreate().newIntent(feedback); // rotated, then opened again: the restored page refreshes

		// This test saves no login, so the cart and orders rows both lead to LoginActivity; the
		// mask check only requires NEW_TASK among the flags.
		for (int row : new int[] { R.id.re5, R.id.re7 }) {
			Intent login = clickFor(more, row);
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
	}

	@Test
	public void moreTabOpensCartAndOrdersWhenLoggedIn() {
		// With a saved login, the same two rows open the cart and the orders screens.
		PrefsStore.getInstance().saveLoginState(app, "10001", "13800000000", "123456");
		MoreUserCenterActivity more = Robolectric.buildActivity(MoreUserCenterActivity.class).setup().get();
		assertEquals(ShopCartActivity.class.getName(), clickFor(more, R.id.re5).getComponent().getClassName());
		assertEquals(com.valdetor.jianzhu.actui.MyOrderActivty.class.getName(),
				clickFor(more, R.id.re7).getComponent().getClassName());
	}

	@Test
	public void liveListOpensTheSessionPageAndBackLeavesIt() {
		LiveTodayActivity live = Robolectric.buildActivity(LiveTodayActivity.class).setup().get();
		ListView list = live.findViewById(R.id.live_today_content);
		TestEnv.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("今日直播", text(live.getWindow().getDecorView(), R.id.top_title));
		assertEquals(View.VISIBLE, list.getVisibility());

		// Row 1 is the second session; its page address travels as linkUrl and is loaded by the
		// web screen's WebView.
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(live).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.study-portal.example/live/2.html", page.getStringExtra("linkUrl"));

		ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, page).setup();
		WebViewActivity web = screen.get();
		WebView view = web.findViewById(R.id.web_view);
		assertEquals("http://www.study-portal.example/live/2.html", shadowOf(view).getLastLoadedUrl());
		// Two history entries give the WebView a page to return to, so the first back calls goBack
		// once and the screen stays open.
		shadowOf(view).pushEntryToHistory("http://www.study-portal.example/live/2.html");
		shadowOf(view).pushEntryToHistory("http://www.study-portal.example/live/2/more.html"); // a link followed
		pressBack(web); // back goes back in the page
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());
		// With nothing left to go back to, a full down-and-up back press finishes the screen.
		pressBack(web);
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());

		// the application's list of screens lets the closed page go when the next one opens
		screen.pause().stop().destroy();
		// Building another WebViewActivity makes the application drop the destroyed one; the
		// reflected screen list shows it gone.
		Robolectric.buildActivity(WebViewActivity.class, page).setup();
		assertFalse(screens().contains(web));

		// The pause makes the back tap count as a separate tap for the guard.
		later(600);
		live.findViewById(R.id.back).performClick();
		assertTrue(live.isFinishing());
	}

	@Test
	public void unreachableLiveListShowsTheNoLiveImage() {
		// Setting the proxy port to 1 makes the live list request fail to connect; the saved value
		// is restored in finally.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			LiveTodayActivity live = Robolectric.buildActivity(LiveTodayActivity.class).setup().get();
			View none = live.findViewById(R.id.no_live_today);
			TestEnv.await(() -> none.getVisibility() == View.VISIBLE);
			assertEquals(View.INVISIBLE, live.findViewById(R.id.live_today_content).getVisibility());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aTeacherOfACourseDetailOpensTheTeacherPage() {
		// The course detail for class 301 is opened with the extras it checks (BK "hot", isClasses
		// "nomal"), and its teacher grid is awaited until it holds one teacher.
		Intent intent = new Intent(app, BuyClassDetial.class).putExtra("id", 301).putExtra("BK", "hot")
				.putExtra("isClasses", "nomal");
		BuyClassDetial detail = Robolectric.buildActivity(BuyClassDetial.class, intent).setup().get();
		AdapterView<?> teachers = detail.findViewById(R.id.teacher_gv);
		TestEnv.await(() -> teachers.getAdapter() != null && teachers.getAdapter().getCount() == 1);
		teachers.performItemClick(null, 0, 0);
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(TeacherInfoActivity.class.getName(), page.getComponent().getClassName());

		TeacherInfoActivity teacher = Robolectric.buildActivity(TeacherInfoActivity.class, page).setup().get();
		View root = teacher.getWindow().getDecorView();
		assertEquals("教师详情", text(root, R.id.top_title));
		assertEquals("王建国", text(root, R.id.teacher_name));
		assertEquals("一级建造师，高级工程师", text(root, R.id.teacher_title));
		// The biography is put into the WebView with loadData, so the loaded data is checked
		// rather than a URL.
		assertTrue(shadowOf((WebView) teacher.findViewById(R.id.teacher_info)).getLastLoadData().data
				.contains("从事建设工程经济教学十余年"));
		later(600);
		teacher.findViewById(R.id.back).performClick();
		assertTrue(teacher.isFinishing());
	}

	@Test
	public void listImagesLoadFromTheServerWithoutTheCourseCentreOpened() {
		// Calling onCreate by hand sets up the image loader without the course centre being opened
		// first.
		app.onCreate(); // the process starts: the application sets the loader up
		LiveTodayActivity live = Robolectric.buildActivity(LiveTodayActivity.class).setup().get();
		ListView list = live.findViewById(R.id.live_today_content);
		TestEnv.await(() -> list.getAdapter().getCount() == 2);
		// A fresh row from the adapter starts its own image load.
		ImageView image = row(list, 0).findViewById(R.id.item_image);
		// the 48 px placeholder first, then the server's 8 px picture
		TestEnv.await(() -> width(image.getDrawable()) == 8);
	}

	// ---------------------------------------------------------------------------------------------

	/** The screens the application keeps to finish on exit. */
	private static List<?> screens() {
		try {
			Field activities = ArchitectureApplication.class.getDeclaredField("activities");
			activities.setAccessible(true);
			return (List<?>) activities.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sends only ACTION_DOWN; a caller that needs the matching ACTION_UP dispatches it itself.
	 */
	static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Lets time pass, so the app's double-tap guard sees separate taps. */
	private static void later(long millis) {
		// Real time rather than the Robolectric clock, because the guard measures time between
		// taps.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call returns only
	 * what its own click started, or null if the click started nothing.
	 */
	private static Intent clickFor(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * A null convertView makes the adapter inflate and bind a new row on every call.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Returns null instead of throwing while the list is shorter than position, so it can be
	 * polled inside await before a reload has finished.
	 */
	private static String title(ListView courses, int position) {
		return courses.getAdapter().getCount() > position
				? ((CenterContentItem) courses.getAdapter().getItem(position)).getTitle() : null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns -1 for anything other than a BitmapDrawable, including null, so callers can poll it
	 * safely.
	 */
	private static int width(Drawable drawable) {
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
	}

	/**
	 * Deletes depth-first, because File.delete does not remove a directory that still has entries.
	 * listFiles gives null for a missing path or a plain file, so only the final delete runs, and
	 * its result is ignored.
	 */
	static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}
}

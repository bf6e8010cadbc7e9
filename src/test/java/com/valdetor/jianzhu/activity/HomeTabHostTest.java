/*
 * Tests the bottom tab host of MainTabActivity with the framework's real TabHost, TabActivity and
 * ActivityGroup code, through empty shadows. Those empty shadows override Robolectric's recording
 * shadows, and TabActivities stands in for LocalActivityManager. One test checks that
 * AppDataManager.count picks the opening tab and that a tap swaps each tab's icon. The other
 * checks the back key: a first press warns and asks the download service to pause all (control
 * state 1). A press after the three-second window only warns again, while a press inside it exits
 * and stops the service. TestEnv.forbidExit turns the exit into an ExitCalled exception the test
 * can catch.
 */
package com.valdetor.jianzhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.service.VideoDownLoadService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import app.storage.PrefsStore;

/**
 * The bottom tab host. Robolectric's own TabHost/TabActivity shadows only record tabs, so here the
 * framework's real tab host runs (tab views, icons); only the embedding of a tab's activity, which
 * Robolectric cannot launch inside another, is done by building that activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HomeTabHostTest.RealTabHost.class, HomeTabHostTest.RealTabSpec.class,
		HomeTabHostTest.RealTabActivity.class, HomeTabHostTest.RealActivityGroup.class,
		HomeTabHostTest.TabActivities.class })
public class HomeTabHostTest {
	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		/**
		 * Keyed by tab id, so returning to a tab reuses the activity it already built instead of
		 * creating another.
		 */
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private ActivityController<? extends Activity> current;
		/**
		 * Set once the host resumes, so tabs opened later are resumed as soon as they are built.
		 */
		private boolean resumed;

		/** A tab's activity is created with the host and resumed once the host is. */
		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			current = started.get(id);
			if (current == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				// Created and started but not resumed; resuming is left to dispatchResume or to
				// the resumed flag.
				current = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
				started.put(id, current);
				if (resumed) {
					current.resume();
				}
			}
			// The host embeds this window as the tab's content.
			return current.get().getWindow();
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			// startActivity must have run before the host resumes, or current is null here.
			current.resume();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current.get();
		}
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	private Application app;

	@BeforeClass
	public static void startServer() {
		// Starting TestEnv's server once before any test gives the tab activities a server to
		// reach.
		TestEnv.server();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The directory is deleted before each test, so no test sees what an earlier one left
		// there.
		HomeTabsTest.deleteAll(new File("mnt/sdcard/haoxuejianzhu/userdata/banci"));
		PrefsStore.getInstance().saveExamType(app, "35", "351", "一级建造师", "2025年一级建造师");
	}

	@Test
	public void tabHostStartsOnTheCountedTabAndSwitchesIcons() {
		// The count is the index of the tab shown first, so 2 opens the More tab.
		AppDataManager.count = 2;
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost host = tabs.getTabHost();
		assertEquals(3, host.getTabWidget().getTabCount());
		assertEquals(2, host.getCurrentTab());
		assertTrue(tabs.getCurrentActivity() instanceof MoreUserCenterActivity);
		assertEquals("更多", ((TextView) tabs.getCurrentActivity().findViewById(R.id.top_title)).getText());
		// Only the selected tab shows its blue icon; the unselected first tab uses
		// dao_class_center instead of its blue one.
		assertIcons(host, R.drawable.dao_class_center, R.drawable.zixun_white, R.drawable.geren_blue);

		host.getTabWidget().getChildTabViewAt(1).performClick();
		assertTrue(tabs.getCurrentActivity() instanceof MyClassActivity);
		assertIcons(host, R.drawable.dao_class_center, R.drawable.zixun_blue, R.drawable.geren_white);
		host.getTabWidget().getChildTabViewAt(0).performClick();
		assertTrue(tabs.getCurrentActivity() instanceof MainSplanActivity);
		assertIcons(host, R.drawable.dao_classctener_blue, R.drawable.zixun_white, R.drawable.geren_white);
	}

	@Test
	public void backWarnsAndPausesDownloadsThenLeavesOnASecondPressWithinThreeSeconds() {
		AppDataManager.count = 0;
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TestEnv.forbidExit();
		HomeTabsTest.pressBack(tabs);
		assertEquals("再按一次返回键退出示例应用", ShadowToast.getTextOfLatestToast());
		Intent pause = shadowOf(app).getNextStartedService();
		assertEquals(VideoDownLoadService.class.getName(), pause.getComponent().getClassName());
		// The pause is a service start with control state 1; the default of 0 makes a missing
		// extra fail.
		assertEquals(1, pause.getIntExtra("controlState", 0));

		// after three seconds the window is closed: back only warns again
		TestEnv.settle(3300);
		ShadowToast.reset();
		HomeTabsTest.pressBack(tabs);
		assertEquals("再按一次返回键退出示例应用", ShadowToast.getTextOfLatestToast());
		// A press that only warns still sends the pause request again.
		assertNotNull(shadowOf(app).getNextStartedService());

		// The third press falls inside the window opened by the second, so the app exits and must
		// also stop the download service.
		assertThrows(TestEnv.ExitCalled.class, () -> HomeTabsTest.pressBack(tabs));
		assertEquals(VideoDownLoadService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	private static void assertIcons(TabHost host, int... icons) {
		for (int i = 0; i < icons.length; i++) {
			View icon = host.getTabWidget().getChildTabViewAt(i).findViewById(R.id.main_activity_tab_image);
			// The icon's background must have been loaded from the expected drawable resource.
			assertEquals(icons[i], shadowOf(icon.getBackground()).getCreatedFromResId());
		}
	}
}

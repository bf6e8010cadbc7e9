/*
 * Support shared by every Robolectric test. FreshApp clears the app's static state through reset
 * before the application starts, mostly by reflection on field names, which also reaches private
 * fields. await and settle pump the main looper while real threads finish, and server starts
 * StubServer. forbidExit turns a System.exit called from app code into an exception. The field
 * names in reset must match the app's own; a renamed or missing field throws IllegalStateException
 * when the next test starts.
 */
package com.hx.jianzhu.exam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdetor.jianzhu.activity.ClassCenterVideoPlayActivity;
import com.valdetor.jianzhu.activity.LessonActivity;
import com.valdetor.jianzhu.activity.MainSplanActivity;
import com.valdetor.jianzhu.activity.MyClassActivity;
import com.valdetor.jianzhu.activity.PaySuccessActivity;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.mbean.UserInfo;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.parse.CatalogParser;
import app.parse.CourseDetailStore;
import app.storage.AppConfig;
import app.storage.PrefsStore;
import app.util.AppUtils;
import app.util.AuditionLauncher;
import app.util.DataCache;
import app.util.UserPrefs;
import server.StubServer;

/**
 * Shared test support: the replacement server, waiting for background work, a guard against System.exit, and a
 * fresh process's static state for every test (robolectric.properties makes FreshApp the application).
 */
public final class TestEnv {
	private TestEnv() {
	}

	/**
	 * The application under test, starting as in a new process: the static state earlier tests left in this JVM
	 * is put back first. The replacement server is not part of the app and keeps its state.
	 */
	public static class FreshApp extends ArchitectureApplication {
		@Override
		public void onCreate() {
			// Clearing first means super.onCreate, and the screens it leads to, fill these fields
			// from scratch instead of finding an earlier test's values.
			reset();
			super.onCreate();
		}
	}

	/**
	 * Puts the app's static state back to what a fresh process has: no last tap (a tap within 500 ms of the
	 * previous test's would be dropped as a double tap), no singletons holding an earlier test's context, database
	 * or preferences, no thread pools with earlier tasks, no handlers, dialogs or lists of earlier screens.
	 */
	public static void reset() {
		// lastRequestTime is zeroed alongside the tap time, so this test's first request is not
		// timed against an earlier test's.
		AppUtils.resetClickInterval();
		set("app.util.AppUtils", "lastClickTime", 0L);
		set("app.util.AppUtils", "lastRequestTime", 0L);
		// The pools are stopped before the singletons they hold tasks for are cleared, so no
		// leftover task runs against the new state.
		stopPool("app.util.TaskExecutor");
		stopPool("com.quasator.videoplayer.utils.DownloadExecutor");
		// destroy is only called on a loader that has been initialized.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		PayTask.answerPaidForTest(false);

		String app = ArchitectureApplication.class.getName();
		set(app, "instance", null);
		((Collection<?>) get(app, "activities", null)).clear();
		set(AppDataManager.class.getName(), "instance", null);
		AppDataManager.sharePrefs = AppDataManager.shareDataPrefs = AppDataManager.filePrefs = null;
		AppDataManager.extraPrefs = null;
		AppDataManager.sharePrefsEditor = AppDataManager.shareDataPrefsEditor = null;
		AppDataManager.filePrefsEditor = AppDataManager.extraPrefsEditor = null;
		AppDataManager.dataService = null;
		AppDataManager.firstTitles = null;
		AppDataManager.loaded = false;
		AppDataManager.count = 0;
		AppDataManager.button = null;
		AppDataManager.clickListener = null;
		AppDataManager.enabled = false;
		AppDataManager.downloadItems = null;
		AppDataManager.chapters = null;
		AppDataManager.cachePath = AppDataManager.downloadPath = AppDataManager.videoPath = null;
		AppDataManager.tempPath = AppDataManager.sdcardPath = null;
		AppDataManager.isSelecting = false;
		// These are set to the values a new process starts with rather than to null or zero.
		AppDataManager.mode = 2;
		AppDataManager.entryState = 0;
		AppConfig.lastUpdateTime = 0;
		AppConfig.webNumber = 2;

		set("app.db.ShopCartDao", "instance", null);
		set("app.db.StudyStore", "mInstance", null);
		set("com.valdetor.jianzhu.net.DataRepository", "instance", null);
		PrefsStore.instance = null;
		DataCache.instance = null;
		set("app.util.InstanceHolder", "instance", null);
		set("app.util.ImageLoaderHelper", "instance", null);
		set("app.parse.CategoryListParser", "instance", null);
		CourseDetailStore.instance = null;
		for (String field : new String[] { "teachers", "courseLessons", "courseInfo" }) {
			set("app.parse.CourseDetailStore", field, null);
		}
		for (String field : new String[] { "currentJson", "jsonArray", "myClasses", "lessonPactClasses",
				"pactClasses", "lessons", "examItems", "message" }) {
			set("app.parse.ClassLessonParser", field, null);
		}
		CatalogParser.currentCategory = null;
		CatalogParser.categories.clear();
		CatalogParser.subCategories.clear();
		set("app.parse.CatalogParser", "handlerMessage", new Message());
		((Map<?, ?>) get("app.util.AsyncImageLoader", "cache", null)).clear();
		set("app.util.AsyncImageLoader", "isCleaning", false);
		set("com.valdetor.jianzhu.service.StorageUtil", "extPathResolved", false);

		MainSplanActivity.handler = null;
		MyClassActivity.messageHandler = null;
		LessonActivity.messageHandler = null;
		ClassCenterVideoPlayActivity.messageHandler = null;
		set("com.valdetor.jianzhu.activity.MainTabActivity", "exitPending", false);
		PaySuccessActivity.payCourses = null;
		set("com.valdetor.widget.util.LoadingDialog", "dialog", null);
		set("com.valdetor.widget.util.LoginDialog", "dialog", null);
		set("com.valdetor.jianzhu.widget.CommonDialog", "dialog", null);
		AuditionLauncher.wifiToast = null;

		// These user fields start as empty strings, not null.
		UserInfo.recipientName = UserInfo.phone = "";
		UserInfo.address = UserInfo.postcode = UserInfo.courseId = "";
		UserPrefs.currentUserId = UserPrefs.currentUserName = UserPrefs.currentArea = null;
		UserPrefs.loggedIn = false;
		UserPrefs.defaultFlag = "1";
	}

	/** Stops a pool singleton's threads (an earlier test's tasks must not post into this one) and drops it. */
	private static void stopPool(String type) {
		// No instance means the pool was never created, so there is nothing to stop.
		Object pool = get(type, "instance", null);
		if (pool != null) {
			ThreadPoolExecutor executor = (ThreadPoolExecutor) get(type, "executor", pool);
			// shutdownNow interrupts running tasks and drops queued ones. The tasks get up to 10 s
			// to end, and a timeout passes silently.
			executor.shutdownNow();
			try {
				executor.awaitTermination(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			set(type, "instance", null);
		}
	}

	/** A field of an app class, private ones too, by the names the app gives them. */
	private static Field field(String type, String name) throws ReflectiveOperationException {
		// getDeclaredField finds only fields declared on that exact class, not inherited ones.
		Field field = Class.forName(type).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * target is null for a static field. For an instance field it is the object to read, as
	 * stopPool passes the pool to get its executor.
	 */
	public static Object get(String type, String name, Object target) {
		try {
			return field(type, name).get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(String type, String name, Object value) {
		try {
			// Always sets a static field: the target is null.
			field(type, name).set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the replacement server once per JVM; the proxy properties point every address of the app at it. */
	public static int server() {
		return StubServer.start();
	}

	/** Runs the main looper until the condition holds, letting background threads post their results. */
	public static void await(BooleanSupplier condition) {
		// A ten-second budget. The condition is checked after each idle, so a condition that
		// already holds returns after a single pass, and a missed deadline fails the test with an
		// AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in time");
			}
			try {
				// A short real sleep lets background threads make progress and post to the looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets queued main-looper work and short background work run for the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last idle runs whatever was posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Thrown instead of ending the JVM when the app calls System.exit (ArchitectureApplication.exitApp). */
	public static final class ExitCalled extends SecurityException {
		public final int status;

		ExitCalled(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	/**
	 * Makes System.exit called from the app's code throw ExitCalled, so a test can see the app leave without the test
	 * JVM ending; the test runner's own exit still ends the JVM.
	 */
	@SuppressWarnings("removal")
	public static void forbidExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				// An exit is refused only when some frame on the calling thread's stack belongs to
				// a com.valdetor. class. Any other caller passes through, and the JVM exits.
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().startsWith("com.valdetor.")) {
						throw new ExitCalled(status);
					}
				}
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkPermission(java.security.Permission perm, Object context) {
			}
		});
	}
}

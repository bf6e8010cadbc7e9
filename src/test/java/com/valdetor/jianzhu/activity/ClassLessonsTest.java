/*
 * Exercises a bought class's lesson screen under Robolectric, with a fake media player and a fake
 * surface. setUp gives each of the three lesson videos a fixed length and preparation delay, logs
 * in a fresh user and buys class 301. open() then starts the screen from the intent the lesson
 * list sends, raises the surface and advances the main looper past preparation so that the first
 * lesson plays. Tests seed StudyStore with saved positions or stored downloads beforehand and read
 * it back afterwards, and they check the intents sent to the download service and to the download
 * manager. The controller kept by open() is torn down after each test.
 */
package com.valdetor.jianzhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.model.DownloadItem;
import com.valdetor.jianzhu.service.VideoDownLoadService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.db.StudyStore;
import app.storage.PrefsStore;

/** A bought class's lessons (DownLoadVideoActivity): playback, chosen downloads, the download manager. */
@RunWith(RobolectricTestRunner.class)
public class ClassLessonsTest {
	static final String FILE = "http://union.bokecc.com/file/";
	/**
	 * The three lesson videos, in lesson order: index 0 is V3011A and index 2 is V3013A.
	 * assertPlaying compares the player's source against these entries.
	 */
	static final String[] VIDEOS = { FILE + "76707C6D778591E9/V3011A.mp4",
			FILE + "76707C6D778591E9/V3012A.mp4", FILE + "7B851320BBCABFF3/V3013A.mp4" };
	/**
	 * Every video reports 600000 ms, so a seek to the middle of the bar lands at 300000.
	 */
	static final int DURATION = 600000;
	/**
	 * The fake player's preparation delay, in ms; prepared() advances the looper by exactly this
	 * much.
	 */
	static final int PREPARE_MS = 50;

	/**
	 * The fresh user's fields; index 0 is the user id, sent as userid and used as the key for
	 * stored downloads.
	 */
	String[] user;
	/**
	 * Set when a test builds the screen, so that tearDown can pause, stop and destroy it. It stays
	 * null in tests that never open the screen.
	 */
	ActivityController<DownLoadVideoActivity> controller;

	@Before
	public void setUp() throws Exception {
		ShopSupport.setUp();
		// Drawing a frame takes no time, so a lesson plays on only while the test lets time pass
		// (by default a frame the screen asks for, when a timer thread happens to, moves it 15 ms on).
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		// The fake player only knows sources registered here, and each URL gets the fixed length
		// and preparation delay.
		for (String url : VIDEOS) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
					new ShadowMediaPlayer.MediaInfo(DURATION, PREPARE_MS));
		}
		// Each test gets a new user who owns class 301, so stored downloads and positions belong
		// to that user alone.
		user = MyClassesTest.newUser();
		MyClassesTest.logIn(user);
		ShopSupport.buy(301);
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	static StudyStore store() {
		return StudyStore.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Opened from LessonActivity as the app opens it; the surface comes up, the first lesson gets prepared. */
	DownLoadVideoActivity open() throws Exception {
		// Opens the lesson list for 301 and waits for the intent it starts, so the screen receives
		// the same extras as it does in the app.
		Intent intent = LessonListTest.awaitNextStarted(LessonListTest.open(301, "建设工程经济精讲班"));
		controller = Robolectric.buildActivity(DownLoadVideoActivity.class, intent).setup();
		final DownLoadVideoActivity activity = controller.get();
		// a device applies the manifest's screen orientation; Robolectric does not
		activity.setRequestedOrientation(activity.getPackageManager()
				.getActivityInfo(activity.getComponentName(), 0).screenOrientation);
		// Robolectric's fake holder creates no surface, so each registered callback is called by
		// hand. The loop runs over a copy, which keeps it intact if a callback changes the
		// holder's list.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
				shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(activity.surfaceView.getHolder());
		}
		// The lesson adapter appears once the lessons have loaded in the background, and only then
		// is the first lesson prepared.
		TestEnv.await(() -> activity.videoAdapter != null);
		prepared();
		return activity;
	}

	static void prepared() {
		// Advancing the main looper by PREPARE_MS lets the fake player finish preparing, so its
		// prepared callback runs and playback starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PREPARE_MS));
	}

	static void assertPlaying(DownLoadVideoActivity activity, int video) {
		assertTrue(activity.player.isPlaying());
		assertEquals(DataSource.toDataSource(VIDEOS[video]), shadowOf(activity.player).getDataSource());
	}

	static int flag(GridView grid, int position) {
		// Returns the drawable resource the flag image was created from. video_select_down marks a
		// chosen or stored lesson; video_select_no marks any other.
		return shadowOf(grid.getAdapter().getView(position, null, grid).findViewById(R.id.flagImage)
				.getBackground()).getCreatedFromResId();
	}

	static void back(DownLoadVideoActivity activity) {
		// Sends both halves of a back press, as a real key press delivers them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void lessonsPlayResumeAndAnswerTheControls() throws Exception {
		// A saved position of 120000 ms for lesson 1 and a stored download of lesson 2 are seeded
		// before the screen opens, so that it reads both while loading.
		store().saveVideoPosition("V3011A", 120000);
		store().saveOfflineClass("V3012A", "76707C6D778591E9", user[0], "建设工程经济精讲班",
				"第2讲 技术方案经济效果评价", "1", "4096", "4096", "301", "");
		DownLoadVideoActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.downLoadList);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("第2讲 技术方案经济效果评价", ((TextView) row.findViewById(R.id.lessonName)).getText().toString());
		// Only the row with a stored download shows the marker; row 0 has none.
		assertEquals(View.VISIBLE, row.findViewById(R.id.right_tex).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.right_tex).getVisibility());
		// the first lesson plays from where it was left
		assertPlaying(activity, 0);
		assertEquals(120000, activity.player.getCurrentPosition());

		// Tapping row 2 switches to the third video, which again needs the preparation delay
		// before it plays.
		list.performItemClick(null, 2, 0);
		prepared();
		assertPlaying(activity, 2);
		// The play button toggles: the first tap pauses and the second resumes.
		activity.findViewById(R.id.player_btnPlay).performClick();
		assertFalse(activity.player.isPlaying());
		activity.findViewById(R.id.player_btnPlay).performClick();
		assertTrue(activity.player.isPlaying());

		SeekBar seek = (SeekBar) activity.findViewById(R.id.player_skbProgress);
		// a drag to the middle of the bar
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seek);
		drag.onProgressChanged(seek, 50, true);
		drag.onStopTrackingTouch(seek);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DURATION / 2, activity.player.getCurrentPosition());

		// Full screen turns to landscape and hides r2. The first back press only leaves full
		// screen; the second closes the screen.
		activity.findViewById(R.id.player_full).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(View.GONE, activity.findViewById(R.id.r2).getVisibility());
		back(activity);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.r2).getVisibility());
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
		// Closing stores the third video's position, 300000 ms, within a tolerance of one second.
		assertEquals(DURATION / 2, store().getVideoPosition("V3013A"), 1000);
	}

	@Test
	public void chosenLessonsGoToTheDownloadService() throws Exception {
		// External storage is reported as mounted, so the popup can show the remaining space and
		// downloads can be sent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownLoadVideoActivity activity = open();
		activity.findViewById(R.id.download).performClick();
		View popup = activity.morePopup.getContentView();
		assertTrue(((TextView) popup.findViewById(R.id.menory)).getText().toString().startsWith("剩余空间"));
		GridView grid = (GridView) popup.findViewById(R.id.content_down);
		assertEquals("第1讲", ((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.lessonName)).getText().toString());
		// Lessons 0 and 2 are chosen, then the download button is pressed. The looper is advanced
		// 200 ms before the sent intents are read.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 0);
		popup.findViewById(R.id.downRelativeLayout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		String[][] expected = { { "V3011A", "76707C6D778591E9", "第1讲 资金时间价值" },
				{ "V3013A", "7B851320BBCABFF3", "第3讲 工程财务" } };
		// There is one service start per chosen lesson, in the order chosen. Each carries control
		// state 0, the lesson's vid, its uid and full title, the user id and the class name, and
		// no third start may follow.
		for (String[] lesson : expected) {
			Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals("com.valdetor.jianzhu.service.VideoDownLoadService", sent.getAction());
			assertEquals(VideoDownLoadService.class.getName(), sent.getComponent().getClassName());
			assertEquals(0, sent.getIntExtra("controlState", -1));
			assertEquals(lesson[0], sent.getStringExtra("vid"));
			assertEquals(lesson[1], sent.getStringExtra("uid"));
			assertEquals(lesson[2], sent.getStringExtra("title"));
			assertEquals(user[0], sent.getStringExtra("userid"));
			assertEquals("建设工程经济精讲班", sent.getStringExtra("lession"));
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// Both chosen lessons are also stored for the user, in order, and flagged as downloaded in
		// the grid. The unchosen lesson 1 keeps the empty flag.
		List<DownloadItem> saved = store().getOfflineClassesByUser(user[0]);
		assertEquals(2, saved.size());
		assertEquals("第1讲 资金时间价值", saved.get(0).getTitle());
		assertEquals("76707C6D778591E9", saved.get(0).getUid());
		assertEquals(R.drawable.video_select_down, flag(grid, 0));
		assertEquals(R.drawable.video_select_no, flag(grid, 1));
	}

	@Test
	public void everyStoredLessonIsMarkedInTheDownloadPopup() throws Exception {
		// Lessons 1 and 2 are stored before the screen opens, so the popup flags them without any
		// choice being made in it.
		for (String vid : new String[] { "V3011A", "V3012A" }) {
			store().saveOfflineClass(vid, "76707C6D778591E9", user[0], "建设工程经济精讲班", vid, "1", "4096",
					"4096", "301", "");
		}
		DownLoadVideoActivity activity = open();
		activity.findViewById(R.id.download).performClick();
		GridView grid = (GridView) activity.morePopup.getContentView().findViewById(R.id.content_down);
		assertEquals(R.drawable.video_select_down, flag(grid, 0));
		assertEquals(R.drawable.video_select_down, flag(grid, 1));
		assertEquals(R.drawable.video_select_no, flag(grid, 2));
	}

	@Test
	public void lessonsStayEmptyWhenTheServerCannotBeReached() throws Exception {
		// The start intent is taken while the server still answers, so only the lesson screen's
		// own load meets the failure.
		Intent intent = LessonListTest.awaitNextStarted(LessonListTest.open(301, "建设工程经济精讲班"));
		ShopSupport.serverDown(true);
		try {
			controller = Robolectric.buildActivity(DownLoadVideoActivity.class, intent).setup();
			DownLoadVideoActivity activity = controller.get();
			// lessonVideos is set once the loader has run, whether or not the server answered.
			TestEnv.await(() -> activity.lessonVideos != null);
			// the loader reads the stored downloads, then reports what it loaded
			TestEnv.settle(500);
			// With no lessons from the server, the adapter is never created and the screen stays
			// open.
			assertNull(activity.videoAdapter);
			assertFalse(activity.isFinishing());
		} finally {
			ShopSupport.serverDown(false);
		}
	}

	@Test
	public void wifiOnlySettingHoldsDownloadsWithoutWifi() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		// The wifi-only setting is on and wifi is off, so the download of a chosen lesson is
		// refused with a toast.
		PrefsStore.getInstance().saveWifiState(app, true);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		DownLoadVideoActivity activity = open();
		activity.findViewById(R.id.download).performClick();
		View popup = activity.morePopup.getContentView();
		((GridView) popup.findViewById(R.id.content_down)).performItemClick(null, 0, 0);
		popup.findViewById(R.id.downRelativeLayout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("当前没有wifi网络,使用3G观看或下载请更改设置", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// With nothing saved, the store returns null for the user rather than an empty list.
		assertNull(store().getOfflineClassesByUser(user[0]));
	}

	@Test
	public void downloadManagerOpensAndItsResultResumesTheLesson() throws Exception {
		store().saveVideoPosition("V3011A", 120000);
		DownLoadVideoActivity activity = open();
		Thread.sleep(510);
		// Opening the manager pauses the player, and the stored position stays at 120000 because
		// the player has not moved on.
		activity.findViewById(R.id.download_manger).performClick();
		assertFalse(activity.player.isPlaying());
		assertEquals(120000, store().getVideoPosition("V3011A"));
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DownLoadMangerActivity.class.getName(), next.intent.getComponent().getClassName());
		// The manager is started for a result with request code 36.
		assertEquals(36, next.requestCode);
		// the manager's back button answers 37
		shadowOf(activity).receiveResult(next.intent, 37, null);
		// After result 37 the first lesson is prepared again and resumes from the 120000 ms where
		// it was left.
		prepared();
		assertPlaying(activity, 0);
		assertEquals(120000, activity.player.getCurrentPosition());
	}
}

/*
 * Drives four lesson players through Robolectric: the course-centre player, the lesson-list
 * player, the trial player and the offline player. The tests check which stream each player opens,
 * from which position, what it saves on leaving, which dialogs and screens a tap leads to, and
 * which download-service intents it starts. Every test relies on setUp: ten-minute media that
 * prepares at once, Wi-Fi on, user "10001" logged in, and the Wi-Fi-only setting on. State passes
 * through the StudyStore and PrefsStore singletons, so tests save a position before building a
 * player and read it back after the player finishes.
 */
package com.valdetor.jianzhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.quasator.videoplayer.CCVideoView;
import com.quasator.videoplayer.utils.CCVideoPlayHelper;
import com.valdetor.jianzhu.service.StorageUtil;
import com.valdetor.jianzhu.service.VideoDownLoadService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import app.db.StudyStore;
import app.storage.PrefsStore;
import app.util.AuditionLauncher;
import server.StubServer;

/** Playing lessons: course-centre player, lesson-list player, trial player, offline player. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
	/**
	 * Expected streams are this prefix plus "<site>/<vid>.mp4"; assertSource and the trial test
	 * build the expected address this way, so a lesson counts as playing the right file only on an
	 * exact match.
	 */
	private static final String VIDEO_HOST = "http://union.bokecc.com/file/";
	/** A trial's play parameters as the server sends them (course 302, lesson 3021). */
	private static final String TRIAL_URL = "http://www.study-portal.example/api/ccmobile/play.php"
			+ "?siteid=7B851320BBCABFF3&vid=V3021A";

	@Before
	public void setUp() {
		// The course lists, lesson lists and trial parameters come from the server TestEnv.server
		// prepares, and StubServer.reports reads back what the players send to it.
		TestEnv.server();
		// Every stream the stand-in player opens lasts ten minutes and prepares at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Wi-Fi on here, together with the Wi-Fi-only setting below, lets a lesson tap play;
		// lessonTapsAskForLoginAndWifiSetting turns each one off to reach the refusal and then the
		// accepted case.
		wifi(WifiManager.WIFI_STATE_ENABLED);
		// The second field is what the trial's study report sends as username
		// (username=13800000000), and the first is the userid on download intents ("10001").
		PrefsStore.getInstance().saveLoginState(app(), "10001", "13800000000", "123456");
		PrefsStore.getInstance().saveWifiState(app(), true);
	}

	// Course-centre player (ClassCenterVideoPlayActivity)

	@Test
	public void courseCentrePlaysTrialFromSavedPositionAndSavesItOnLeaving() {
		// Saved before the player is built, so the player finds it when it starts the trial.
		StudyStore.getInstance(app()).saveVideoPosition("V3011A", 5000);
		ClassCenterVideoPlayActivity player = courseCentre("301");
		TestEnv.await(() -> player.mVideoPlayer.isPlaying());
		assertEquals(4, list(player).getAdapter().getCount()); // the trial, then the three sections
		assertSource(player.mVideoPlayer, "7603DC607FEE1E86/V3011A");
		// Passes for any position from 5000 up to 5999 ms.
		assertPlayedFrom(5000, player.mVideoPlayer.getCurrentPosition());

		// The play button toggles: the first click pauses and the second resumes.
		player.findViewById(R.id.player_btnPlay).performClick();
		assertFalse(player.mVideoPlayer.isPlaying());
		player.findViewById(R.id.player_btnPlay).performClick();
		assertTrue(player.mVideoPlayer.isPlaying());

		SeekBar bar = (SeekBar) player.findViewById(R.id.player_skbProgress);
		// 50 lands on half of the 600000 ms duration, 300000 ms, as the assertion below shows. The
		// seek happens only when tracking stops, so the listener is called directly, and idle lets
		// queued main-thread work run before the position is read.
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle();
		assertPlayedFrom(300000, player.mVideoPlayer.getCurrentPosition());

		// Full screen requests landscape and hides r2. The first back only restores portrait and
		// r2; the second back leaves the player.
		player.findViewById(R.id.player_full).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		assertEquals(View.GONE, player.findViewById(R.id.r2).getVisibility());
		pressBack(player);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		assertEquals(View.VISIBLE, player.findViewById(R.id.r2).getVisibility());
		pressBack(player);
		assertTrue(player.isFinishing());
		// Leaving stores the position at that moment, 300000 ms, under the trial's vid.
		assertPlayedFrom(300000, StudyStore.getInstance(app()).getVideoPosition("V3011A"));
	}

	@Test
	public void tappedTrialPlaysAndOtherLessonsOfferTheCourse() {
		ClassCenterVideoPlayActivity player = courseCentre("301");
		TestEnv.await(() -> player.mVideoPlayer.isPlaying());
		// Stopped so that the await after the tap proves the tap restarted playback, rather than
		// seeing the playback that began on opening.
		player.mVideoPlayer.stop();

		tap(list(player), 0);
		TestEnv.await(() -> player.mVideoPlayer.isPlaying());
		assertSource(player.mVideoPlayer, "7603DC607FEE1E86/V3011A");

		tap(list(player), 3); // a section of the course: bought, not tried
		assertEquals("购买即可观看课程", dialogTitle());
		// A locked lesson does not replace the current stream.
		assertSource(player.mVideoPlayer, "7603DC607FEE1E86/V3011A");
		ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick(); // 去看看
		Intent detail = shadowOf(player).getNextStartedActivity();
		assertEquals(BuyClassDetial.class.getName(), detail.getComponent().getClassName());
		// classId went in as the string "301", but the detail screen receives the course id as the
		// int 301.
		assertEquals(301, detail.getIntExtra("id", 0));
		assertEquals("nomal_now", detail.getStringExtra("isClasses"));
		assertEquals("hot", detail.getStringExtra("BK"));
		assertTrue(player.isFinishing());
	}

	@Test
	public void lectureGridAndDownloadManagerResumePlayback() {
		ClassCenterVideoPlayActivity player = courseCentre("301");
		TestEnv.await(() -> player.mVideoPlayer.isPlaying());

		// tapAgain waits out the fast-click guard, since the player was just opened.
		tapAgain(player.findViewById(R.id.download));
		// The lecture grid is inside the downMengLayout popup, not the activity's own layout.
		AdapterView<?> grid = (AdapterView<?>) player.downMengLayout.getContentView()
				.findViewById(R.id.content_down);
		assertEquals(4, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(3, null, grid);
		assertEquals("第4讲", ((TextView) cell.findViewById(R.id.lessonName)).getText().toString());
		// The fourth lecture carries the lock drawable, and tapping locked position 1 gives the
		// same buy dialog as the list does.
		assertEquals(R.drawable.video_select_lock,
				shadowOf(cell.findViewById(R.id.flagImage).getBackground()).getCreatedFromResId());
		tap(grid, 1);
		assertEquals("购买即可观看课程", dialogTitle());
		ShadowDialog.getLatestDialog().findViewById(R.id.fou_button).performClick(); // 没兴趣
		player.downMengLayout.getContentView().findViewById(R.id.close_down).performClick();

		tapAgain(player.findViewById(R.id.download_manger));
		ShadowActivity.IntentForResult started = shadowOf(player).getNextStartedActivityForResult();
		assertEquals(DownMangerVideoPlayActivity.class.getName(), started.intent.getComponent().getClassName());
		// The download manager is started for result with request code 36, and the result code 37
		// sent back below is the reply under which this test expects playback to resume.
		assertEquals(36, started.requestCode);
		surface(player.player_SurfaceView, false); // the screen is covered, the player stops
		assertFalse(player.mVideoPlayer.isPlaying());
		shadowOf(player).receiveResult(started.intent, 37, null);
		// Playback restarts only once the surface returns as well as the result.
		surface(player.player_SurfaceView, true);
		TestEnv.await(() -> player.mVideoPlayer.isPlaying());
	}

	@Test
	public void lessonTapsAskForLoginAndWifiSetting() {
		// With these login fields saved, the player opens no stream and a lesson tap asks for
		// login instead.
		PrefsStore.getInstance().saveLoginState(app(), "", "", "");
		ClassCenterVideoPlayActivity player = courseCentre("301");
		TestEnv.await(() -> list(player).getAdapter().getCount() == 4);
		// A null data source shows that nothing was ever opened.
		assertNull(shadowOf(player.mVideoPlayer).getDataSource());
		tap(list(player), 0);
		assertEquals("登录即可观看视频", dialogTitle());
		ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick();
		assertStarted(player, LoginActivity.class);
		assertTrue(player.isFinishing());

		// A fresh player is needed because the first one finished after starting the login screen.
		ClassCenterVideoPlayActivity again = courseCentre("301");
		TestEnv.await(() -> list(again).getAdapter().getCount() == 4);
		tapAgain(again.findViewById(R.id.download_manger));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲，您还没有登录", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 去登陆
		// The login screen is started only after queued main-thread work runs.
		idle();
		assertStarted(again, LoginActivity.class);

		// 仅在WiFi下播放 is on (setUp): off Wi-Fi a tap is refused; with the setting off it plays
		PrefsStore.getInstance().saveLoginState(app(), "10001", "13800000000", "123456");
		wifi(WifiManager.WIFI_STATE_DISABLED);
		ClassCenterVideoPlayActivity wifi = courseCentre("301");
		// With Wi-Fi off, the trial that starts on opening still plays; only a later tap is
		// refused.
		TestEnv.await(() -> wifi.mVideoPlayer.isPlaying());
		wifi.mVideoPlayer.stop();
		tap(list(wifi), 0);
		assertEquals("去设置在Wifi下播放", dialogTitle());
		assertFalse(wifi.mVideoPlayer.isPlaying());
		ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick(); // 是
		assertStarted(wifi, SettingsActivity.class);
		// With the Wi-Fi-only setting off, the same tap on the same player now plays without
		// Wi-Fi.
		PrefsStore.getInstance().saveWifiState(app(), false);
		tap(list(wifi), 0);
		TestEnv.await(() -> wifi.mVideoPlayer.isPlaying());
	}

	@Test
	public void courseWithoutTrialPlaysNothingEvenAfterDownloadManager() {
		ClassCenterVideoPlayActivity player = courseCentre("502");
		// Course 502 lists one row and has no trial, so the player opens without a stream.
		TestEnv.await(() -> list(player).getAdapter().getCount() == 1);
		tapAgain(player.findViewById(R.id.download_manger));
		// Returning from the download manager with 37 resumes nothing, because there is no trial
		// to resume.
		shadowOf(player).receiveResult(shadowOf(player).getNextStartedActivityForResult().intent, 37, null);
		idle();
		assertNull(shadowOf(player.mVideoPlayer).getDataSource());
	}

	@Test
	public void offlineCourseCentreShowsNetworkError() {
		// No active network: the course-centre player shows its network alert, and the alert
		// appears only after the load attempt, hence the await.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		courseCentre("301");
		TestEnv.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络出现错误请检查网络后重试",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// Lesson-list player (VideoPlayActivity)

	@Test
	public void lessonListPlayerPlaysTappedLessonAndBatchDownloads() {
		// The batch download further down is checked with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainSplanActivity home = Robolectric.buildActivity(MainSplanActivity.class).setup().get();
		Bundle course = new Bundle();
		course.putString("classId", "301");
		home.openVideoPlay(course);
		// Using the intent that the home screen's openVideoPlay builds gives the player the same
		// extras the app gives it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, intent)
				.create();
		// The surface is created between create and start, as in courseCentre.
		surface(screen.get().playerView, true);
		VideoPlayActivity player = screen.start().postCreate(null).resume().visible().get();
		TestEnv.await(() -> player.player.isPlaying());
		// This player lists three lessons, with no extra trial row like the course centre's four.
		assertEquals(3, list(player).getAdapter().getCount());
		assertSource(player.player, "7603DC607FEE1E86/V3011A");

		tap(list(player), 2);
		TestEnv.await(() -> player.player.isPlaying());
		// The third lesson streams from a different site id than the first, so each lesson carries
		// its own.
		assertSource(player.player, "7B851320BBCABFF3/V3013A");

		player.findViewById(R.id.download).performClick();
		View popup = player.morePopup.getContentView();
		// Selecting rows 0 and 1 and confirming starts one VideoDownLoadService intent per lesson,
		// in selection order, each with controlState 0.
		tap((AdapterView<?>) popup.findViewById(R.id.content_down), 0);
		tap((AdapterView<?>) popup.findViewById(R.id.content_down), 1);
		popup.findViewById(R.id.downRelativeLayout).performClick();
		List<String> queued = new ArrayList<String>();
		// Drains the started-service queue until it returns null, so every queued download is
		// checked.
		for (Intent service; (service = shadowOf(player).getNextStartedService()) != null;) {
			assertEquals(VideoDownLoadService.class.getName(), service.getComponent().getClassName());
			assertEquals(0, service.getIntExtra("controlState", -1));
			queued.add(service.getStringExtra("vid"));
		}
		assertEquals(List.of("V3011A", "V3012A"), queued);
		// The selected lesson is also recorded in user 10001's offline map with state "0".
		assertEquals("0", StudyStore.getInstance(app()).getOfflineClassMap("10001").get("V3012A").getState());

		tapAgain(player.findViewById(R.id.download_manger));
		assertStarted(player, DownLoadMangerActivity.class);
	}

	@Test
	public void lessonListPlayerOpensEmptyWhenTheServerCannotBeReached() throws Exception {
		// The finally block resets this so the server is up again for the tests that follow.
		ShopSupport.serverDown(true);
		try {
			Intent intent = new Intent(app(), VideoPlayActivity.class).putExtra("classId", "301");
			VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
			// The adapter is set but holds no rows, and the player stays open rather than
			// finishing.
			TestEnv.await(() -> list(player).getAdapter() != null);
			assertEquals(0, list(player).getAdapter().getCount());
			assertFalse(player.isFinishing());
		} finally {
			ShopSupport.serverDown(false);
		}
	}

	// Trial player (AuditionPlayer)

	@Test
	public void trialStreamsQueuesItsDownloadAndReportsStudyTime() {
		StudyStore.getInstance(app()).saveVideoPosition("V3021A", 7000);
		AuditionPlayer trial = trial();
		CCVideoPlayHelper video = (CCVideoPlayHelper) trial.findViewById(R.id.videoplayer);
		ShadowVideoView stream = shadowOf(video);
		// The trial plays through a VideoView at VIDEO_HOST + site + vid + ".mp4", taken from the
		// detail screen's trial parameters.
		assertEquals(VIDEO_HOST + "7B851320BBCABFF3/V3021A.mp4", stream.getVideoURIString());
		assertEquals("第1讲 建设工程法律体系", ((TextView) trial.findViewById(R.id.classtitle)).getText().toString());
		assertTrue(video.isPlaying());
		assertEquals(7000, video.getCurrentPosition());
		// The loading layout stays visible until the prepared callback fires, which the test calls
		// itself.
		assertEquals(View.VISIBLE, trial.loadingLayout.getVisibility());
		stream.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, trial.loadingLayout.getVisibility());

		// The download button queues the trial with its vid, its site as uid, and the logged-in
		// userid.
		trial.findViewById(R.id.xiazai).performClick();
		Intent service = shadowOf(trial).getNextStartedService();
		assertEquals(VideoDownLoadService.class.getName(), service.getComponent().getClassName());
		assertEquals(0, service.getIntExtra("controlState", -1));
		assertEquals("V3021A", service.getStringExtra("vid"));
		assertEquals("7B851320BBCABFF3", service.getStringExtra("uid"));
		assertEquals("10001", service.getStringExtra("userid"));

		trial.startMinute -= 5; // five minutes watched
		// On completion, with five minutes on record, the player finishes, resets the saved
		// position to 0 and sends a learnstate report with the username, lesson id and title.
		stream.getOnCompletionListener().onCompletion(null);
		assertTrue(trial.isFinishing());
		assertEquals(0, StudyStore.getInstance(app()).getVideoPosition("V3021A"));
		TestEnv.await(() -> StubServer.reports()
				.contains("learnstate username=13800000000&lessonid=3021&title=第1讲 建设工程法律体系"));
	}

	@Test
	public void trialNeedsWifiShowsErrorsAndSavesPositionOnBack() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		wifi(WifiManager.WIFI_STATE_DISABLED);
		// Off Wi-Fi the launcher starts no activity and shows the no_wifi_notice toast instead.
		AuditionLauncher.playVideo(TRIAL_URL, host);
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals(app().getString(R.string.no_wifi_notice), ShadowToast.getTextOfLatestToast());
		wifi(WifiManager.WIFI_STATE_ENABLED);

		AuditionPlayer trial = trial();
		CCVideoPlayHelper video = (CCVideoPlayHelper) trial.findViewById(R.id.videoplayer);
		// An error shows errorLayout and hides the loading layout.
		shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(View.VISIBLE, trial.errorLayout.getVisibility());
		assertEquals(View.GONE, trial.loadingLayout.getVisibility());
		// The report count is taken before leaving, so the check after settle compares against it.
		int reports = StubServer.reports().size();
		video.seekTo(42000);
		pressBack(trial);
		assertTrue(trial.isFinishing());
		// Back stores the position seeked to, 42000 ms.
		assertEquals(42000, StudyStore.getInstance(app()).getVideoPosition("V3021A"));
		// Gives any report time to arrive before the count is compared.
		TestEnv.settle(300);
		assertEquals(reports, StubServer.reports().size()); // under five minutes: nothing reported
	}

	// Offline player (PlayActivity)

	@Test
	public void offlinePlayerPlaysDownloadedFileAndKeepsPosition() throws Exception {
		// The offline player looks for a file named after the vid in the temp video directory;
		// "VNONE" below has none.
		File file = new File(StorageUtil.getTempVideoDir(), "VOFF1");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[2 + 64 + 2]); // DownloadWorker's pads around the video
		}
		StudyStore.getInstance(app()).saveVideoPosition("VOFF1", 4000);
		Intent intent = new Intent(app(), PlayActivity.class).putExtra("vid", "VOFF1");
		PlayActivity player = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
		idle();
		CCVideoView video = (CCVideoView) player.findViewById(R.id.videoview);
		assertTrue(video.isPlaying());
		assertPlayedFrom(4000, video.getCurrentPosition());
		// Advancing the clock three seconds moves playback from 4000 to about 7000 ms, which back
		// then stores.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		pressBack(player);
		assertTrue(player.isFinishing());
		assertPlayedFrom(7000, StudyStore.getInstance(app()).getVideoPosition("VOFF1"));

		Intent missing = new Intent(app(), PlayActivity.class).putExtra("vid", "VNONE");
		Robolectric.buildActivity(PlayActivity.class, missing).setup();
		// A vid with no file shows this toast.
		assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
	}

	// Helpers

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void wifi(int state) {
		// Sets the Wi-Fi state that the players and AuditionLauncher read through WifiManager.
		shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiState(state);
	}

	private static void idle() {
		// Runs the main looper's queued tasks without advancing its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The course-centre player as a course tap opens it; its surface is created before the lessons arrive. */
	private static ClassCenterVideoPlayActivity courseCentre(String classId) {
		// Order matters: create, set the manifest orientation, create the surface, and only then
		// start and resume, so the surface exists before the lessons load.
		Intent intent = new Intent(app(), ClassCenterVideoPlayActivity.class).putExtra("classId", classId);
		ActivityController<ClassCenterVideoPlayActivity> screen = Robolectric
				.buildActivity(ClassCenterVideoPlayActivity.class, intent).create();
		deviceOrientation(screen.get());
		surface(screen.get().player_SurfaceView, true);
		return screen.start().postCreate(null).resume().visible().get();
	}

	/** A device starts the screen in its manifest orientation; Robolectric leaves it unspecified. */
	private static void deviceOrientation(Activity activity) {
		try {
			// Requests the manifest's screenOrientation for this activity, so the full-screen test
			// starts in portrait.
			activity.setRequestedOrientation(app().getPackageManager()
					.getActivityInfo(activity.getComponentName(), 0).screenOrientation);
		} catch (Exception e) {
			// A lookup failure fails the test rather than being swallowed.
			throw new AssertionError(e);
		}
	}

	/** The trial player as course 302's detail starts it from 试听: its trial lesson 3021. */
	private static AuditionPlayer trial() {
		// Opens course 302's detail screen and taps its trial button. The one-element array lets
		// the await lambda keep the started intent, since a lambda cannot assign a local.
		ShopSupport.setUp();
		BuyClassDetial detail = ShopSupport.detail(302);
		detail.findViewById(R.id.audition_video).performClick();
		Intent[] intent = new Intent[1];
		TestEnv.await(() -> (intent[0] = shadowOf(detail).getNextStartedActivity()) != null);
		assertEquals(AuditionPlayer.class.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(AuditionPlayer.class, intent[0]).setup().get();
	}

	/** The platform creating or destroying a player's surface. */
	private static void surface(SurfaceView view, boolean created) {
		SurfaceHolder holder = view.getHolder();
		// Iterates over a copy, so a callback that adds or removes callbacks does not disturb the
		// loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
				shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
			if (created) {
				callback.surfaceCreated(holder);
			} else {
				callback.surfaceDestroyed(holder);
			}
		}
	}

	private static AdapterView<?> list(Activity activity) {
		return (AdapterView<?>) activity.findViewById(R.id.downLoadList);
	}

	private static void tap(AdapterView<?> view, int position) {
		// Builds the row view from the adapter and passes the position as both position and id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	/** A tap on a button that ignores taps within AppUtils.isFastClick's 500 ms of the last one. */
	private static void tapAgain(View button) {
		// 600 ms is past the 500 ms window, so the click is not ignored.
		TestEnv.settle(600);
		button.performClick();
	}

	private static void pressBack(Activity activity) {
		// Sends a down then an up, the same as a real key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Reads the title from the custom dialog's top_title view, not from an AlertDialog title.
	 */
	private static String dialogTitle() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.top_title)).getText().toString();
	}

	private static void assertSource(MediaPlayer player, String file) {
		// Wraps the expected address in a DataSource so it compares with what the shadow recorded.
		assertEquals(DataSource.toDataSource(VIDEO_HOST + file + ".mp4"), shadowOf(player).getDataSource());
	}

	/** A playing position: from the given one, with at most a second played since. */
	private static void assertPlayedFrom(int from, int position) {
		// Accepts positions from `from` up to, but not including, from + 1000.
		assertTrue(position + " not just after " + from, position >= from && position < from + 1000);
	}

	private static void assertStarted(Activity from, Class<?> screen) {
		// Takes the next started activity off the shadow's queue, so each call checks a later
		// start.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}
}

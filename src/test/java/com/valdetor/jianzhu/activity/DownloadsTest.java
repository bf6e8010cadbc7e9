/*
 * Tests the lesson download service, both download manager screens, the server check before
 * offline play and the local video list. Each test logs in a new user who owns class 301, then
 * drives the service by calling onStartCommand directly with intents built the way a lesson player
 * builds them. Each lesson's progress is read back from StudyStore as a state string. Transfers go
 * over HTTP through the http.proxyPort system property. Tests point that property at a silent
 * socket or at their own HttpServer, and always put it back to TestEnv's server afterwards. Tests
 * that end with a download still running wait on the worker pool until it is idle, so no transfer
 * spills into the next test.
 */
package com.valdetor.jianzhu.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.db.StudyStore;
import app.storage.PrefsStore;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.quasator.videoplayer.DownloadListener;
import com.quasator.videoplayer.utils.DownloadTask;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valdetor.jianzhu.basic.AppDataManager;
import com.valdetor.jianzhu.model.DownloadItem;
import com.valdetor.jianzhu.service.StorageUtil;
import com.valdetor.jianzhu.service.VideoDownLoadService;

/** Issue 12: the download service, both download managers, the offline check and local videos. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	/** A new user, who has bought class 301 through the app, not class 302. */
	String user;
	/**
	 * Each lesson is { vid, uid, title, class id }, and the helpers read the fields by these
	 * indexes; L1 and L2 share a uid, and L3 and NOT_BOUGHT share another.
	 */
	static final String[] L1 = { "V3011A", "7603DC607FEE1E86", "第1讲 资金时间价值", "301" };
	static final String[] L2 = { "V3012A", "7603DC607FEE1E86", "第2讲 技术方案经济效果评价", "301" };
	static final String[] L3 = { "V3013A", "7B851320BBCABFF3", "第3讲 工程财务", "301" };
	static final String[] NOT_BOUGHT = { "V3021A", "7B851320BBCABFF3", "第1讲 建设工程法律体系", "302" };

	Application app;
	StudyStore store;
	ServiceController<VideoDownLoadService> service;

	@Before
	public void setUp() throws Exception {
		ShopSupport.setUp();
		app = RuntimeEnvironment.getApplication();
		// A mounted card that has 4 MB free.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The deadline of 10 s in runUntil and the waits in TestEnv bound every test, so a
		// download that never settles fails the test instead of hanging it.
		ShadowStatFs.registerStats("/", 1000, 1000, 1000);
		String[] account = MyClassesTest.newUser();
		MyClassesTest.logIn(account);
		user = account[0];
		// Only class 301 is bought, so NOT_BOUGHT (class 302) is the lesson the server check
		// rejects in expiredClassOrNoAnswerDoesNotPlay.
		ShopSupport.buy(301);
		store = StudyStore.getInstance(app);
	}

	// Job 1: the service downloads queued lessons, two at a time, then refills from the queue; a
	// lesson added again while it downloads keeps its one download.
	@Test
	public void serviceDownloadsQueuedLessonsTwoAtATime() throws Exception {
		startService();
		Intent first = queue(L1);
		// The same intent twice: the repeat must not start a second download, so L1 still has
		// exactly one row, in state "0".
		send(first);
		send(first);
		send(queue(L2));
		send(queue(L3));
		// Two lessons download ("0") and the third waits ("2"), which is the limit of two running
		// at a time.
		assertEquals(Arrays.asList("0", "0", "2"), states(L1, L2, L3));
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());

		// The store returns null rather than an empty list when a user has no finished rows, hence
		// the null check; reaching 3 proves the waiting lesson started once a slot freed.
		TestEnv.await(() -> store.getFinishedList(user) != null && store.getFinishedList(user).size() == 3);
		for (String[] lesson : new String[][] { L1, L2, L3 }) {
			assertTrue(file(lesson).isAbsolute());
			// The file must equal what the host serves plus the padding that padded() adds, so a
			// shifted or truncated write fails here.
			assertArrayEquals(padded(served(lesson)), Files.readAllBytes(file(lesson).toPath()));
			assertNotNull(store.getVerification(lesson[0], user));
		}
		assertTrue(broadcasts().contains("com.ht.service.offlinesuccess"));
	}

	// Job 1 rule: the first Back in the main tabs pauses every download; a paused row resumes from
	// its byte.
	@Test
	public void backInMainTabsPausesAndTheManagerResumesFromThePausedByte() throws Exception {
		Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		startService();
		send(queue(L1));
		// The first progress report of the lesson (the service takes one each tick).
		runUntil(() -> AppDataManager.chapters.get(0).getStart() != null);
		send(queue(L2));
		send(queue(L3));
		// Back in the tabs only records a service start with control state 1 (pause all);
		// Robolectric does not deliver it, so the next line pops it and sends it by hand.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		send(startedService(1));
		TestEnv.settle(300);
		assertEquals(Arrays.asList("3", "3", "3"), states(L1, L2, L3));

		DownLoadMangerActivity manager = Robolectric.buildActivity(DownLoadMangerActivity.class).setup().get();
		ListView list = manager.findViewById(R.id.dengdai_zanting_list);
		View row = rowOf(list, L1);
		assertEquals("已暂停", text(row, R.id.video_state));
		long paused = Long.parseLong(((DownloadItem) list.getAdapter().getItem(position(list, L1))).getStart());
		assertTrue(paused > 0);
		// The row's percentage is the paused byte times 100 over a 4096-byte total, truncated: a
		// pause at 1024 must read "(25%)".
		assertTrue(text(row, R.id.size_progress).endsWith("(" + paused * 100 / 4096 + "%)"));
		// A tap on a paused row must ask the service to resume (control state 4), carrying the
		// paused byte as the "start" extra.
		list.performItemClick(row, position(list, L1), 0);
		Intent resume = startedService(4);
		assertEquals(String.valueOf(paused), resume.getStringExtra("start"));
		send(resume);
		TestEnv.await(() -> "1".equals(state(L1)));
		assertArrayEquals(padded(served(L1)), Files.readAllBytes(file(L1).toPath()));
		TestEnv.settle(100);
		// Once L1 finishes it leaves the unfinished tab, and only the still-paused L2 and L3
		// remain there.
		assertEquals(2, list.getAdapter().getCount());
	}

	// Job 2 rule: in both download managers a tap on a row that is downloading pauses it.
	@Test
	public void tappingADownloadingRowPausesIt() throws Exception {
		// a video host that never answers keeps the download under way
		try (ServerSocket silent = new ServerSocket(0)) {
			// Connections to this socket wait in its backlog and are never answered, so the
			// download stays under way until the socket closes.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			startService();
			send(queue(L1));
			assertEquals(L1[0], AppDataManager.chapters.get(0).getVid());
			Intent pause = null;
			// Both manager screens must react to the same tap; only the last pause request is
			// delivered, because each screen records its own copy.
			for (Activity manager : new Activity[] { Robolectric.buildActivity(DownLoadMangerActivity.class).setup().get(),
					Robolectric.buildActivity(DownMangerVideoPlayActivity.class).setup().get() }) {
				ListView list = manager.findViewById(R.id.dengdai_zanting_list);
				assertEquals("下载中", text(rowOf(list, L1), R.id.video_state));
				list.performItemClick(rowOf(list, L1), position(list, L1), 0);
				pause = startedService(3);
				assertEquals(L1[0], pause.getStringExtra("vid"));
			}
			send(pause);
			// The state changes as soon as the request is handled, before the blocked transfer has
			// ended.
			assertEquals("3", state(L1));
			// the host goes away and the paused download fails here, not in the next test
			silent.close();
			TestEnv.await(DownloadsTest::downloadsIdle);
			shadowOf(Looper.getMainLooper()).idle();
			// The failure that closing the socket causes must not overwrite the paused state with
			// a failed one.
			assertEquals("3", state(L1));
		} finally {
			// This resets the proxy even if an assertion failed, so later tests reach TestEnv's
			// server again.
			System.setProperty("http.proxyPort", String.valueOf(TestEnv.server()));
		}
	}

	// Job 1 rule: a host without the file, or without its length, fails the download; the task can
	// start again.
	@Test
	public void hostWithoutTheFileOrItsLengthFailsTheDownload() throws Exception {
		HttpServer host = host(exchange -> {
			// L1 comes without a Content-Length; the host has no other file
			boolean known = exchange.getRequestURI().toString().contains(L1[0]);
			// With com.sun HttpServer, a length of 0 means a chunked body with no Content-Length,
			// and -1 means no body; so L1 arrives without a length and every other lesson gets a
			// 404.
			exchange.sendResponseHeaders(known ? 200 : 404, known ? 0 : -1);
			exchange.getResponseBody().write(new byte[known ? 100 : 0]);
			exchange.close();
		});
		try {
			startService();
			send(queue(L1));
			// Both failures leave the lesson in the paused state "3", from which it can be queued
			// again.
			TestEnv.await(() -> "3".equals(state(L1)));

			Reports reports = new Reports();
			// L2 is not on this host, so each start must fail; starting again after the first
			// failure checks that a failed task does not stay stuck in a running state.
			DownloadTask task = new DownloadTask(L2[1], L2[0], file(L2), reports);
			task.start(0);
			TestEnv.await(() -> task.getState() == DownloadTask.STATE_IDLE);
			task.start(0);
			TestEnv.await(() -> reports.errors.get() == 2 && downloadsIdle());
		} finally {
			stop(host);
		}
	}

	// Job 1 rule: a task paused during a transfer and started again runs one transfer: the paused
	// one ends at its next read, the new one writes the rest.
	@Test
	public void pausedTaskStartedAgainRunsOneTransfer() throws Exception {
		byte[] body = served(L1);
		CountDownLatch[] hold = { new CountDownLatch(1), new CountDownLatch(1) };
		HttpServer host = host(exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			// The first number of a "bytes=N-" Range header is taken as the resume offset; with no
			// header the whole body is sent with 200.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
			exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
			OutputStream out = exchange.getResponseBody();
			if (range != null) {
				// each transfer sends a KB, then waits until the test lets it go on
				out.write(body, from, 1024);
				out.flush();
				try {
					// The transfer from byte 0 waits on hold[0] and the resumed one on hold[1], so
					// the test decides when each may go on.
					hold[from == 0 ? 0 : 1].await();
				} catch (InterruptedException e) {
					// Interrupted when stop() shuts the host's pool down, the handler quits
					// without closing the exchange.
					return;
				}
				from += 1024;
			}
			out.write(body, from, body.length - from);
			exchange.close();
		});
		try {
			Reports reports = new Reports();
			DownloadTask task = new DownloadTask(L1[1], L1[0], file(L1), reports);
			task.start(0);
			// done holds the last byte count reported: 1024 here means the first KB arrived and
			// the first transfer is now blocked.
			TestEnv.await(() -> reports.done.get() == 1024);
			task.stop();
			task.start(1024);
			// The second transfer resumes at 1024 and reports 2048 after its own KB, while the
			// first is still blocked.
			TestEnv.await(() -> reports.done.get() == 2048);
			hold[0].countDown();
			// Releasing the stopped transfer must end it at its next read, leaving one active
			// worker; if it kept writing, the file check below would fail or finished would reach
			// 2.
			TestEnv.await(() -> pool().getActiveCount() == 1);
			hold[1].countDown();
			TestEnv.await(() -> reports.finished.get() == 1 && downloadsIdle());
			assertArrayEquals(padded(body), Files.readAllBytes(file(L1).toPath()));
		} finally {
			stop(host);
		}
	}

	// Job 1 rule: a download cancelled while it waits for a free worker never runs.
	@Test
	public void cancelledWaitingDownloadNeverRuns() throws Exception {
		Reports reports = new Reports();
		try (ServerSocket silent = new ServerSocket(0)) {
			// a host that never answers holds two downloads, one on each worker
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			new DownloadTask(L1[1], L1[0], file(L1), reports).start(0);
			new DownloadTask(L2[1], L2[0], file(L2), reports).start(0);
			DownloadTask waiting = new DownloadTask(L3[1], L3[0], file(L3), reports);
			// Both workers are held by the silent socket, so this third task can only wait in the
			// pool's queue.
			waiting.start(0);
			waiting.cancelDownload();
			// the host goes away: the held downloads fail, and so would any other that ran
			silent.close();
			// The await waits for idle, so a third task that wrongly ran would have failed by then
			// and made the count 3.
			TestEnv.await(() -> reports.errors.get() >= 2 && downloadsIdle());
			assertEquals(2, reports.errors.get());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(TestEnv.server()));
		}
	}

	// Job 1 rule: a download stops when the card has less room than the bytes still to come.
	@Test
	public void downloadStopsWhenTheCardIsFull() throws Exception {
		// Zero free blocks, so any lesson with bytes still to come exceeds the free room.
		ShadowStatFs.registerStats("/", 1000, 0, 0);
		startService();
		send(queue(L1));
		runUntil(() -> "3".equals(state(L1)));
		assertEquals("存储空间不足", ShadowToast.getTextOfLatestToast());
		TestEnv.settle(300);
		assertEquals("3", state(L1));
	}

	// Job 2: the download manager's tabs, edit mode, select all, delete with files, back.
	@Test
	public void managerTabsEditSelectAllDeleteAndBack() throws Exception {
		download(L1, L2);
		DownLoadMangerActivity manager = Robolectric.buildActivity(DownLoadMangerActivity.class).setup().get();
		ListView list = manager.findViewById(R.id.dengdai_zanting_list);
		// The manager opens on the unfinished tab, which is empty because both lessons have
		// finished.
		assertEquals(0, list.getAdapter().getCount());
		manager.findViewById(R.id.wancheng_list_btn).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("已完成", text(rowOf(list, L1), R.id.video_state));

		// This button enters edit mode: the title changes and the delete bar shows.
		manager.findViewById(R.id.tishi_btn).performClick();
		assertEquals("删除课件", ((TextView) manager.findViewById(R.id.title_name)).getText().toString());
		assertEquals(View.VISIBLE, manager.findViewById(R.id.delete_button_rl).getVisibility());
		manager.findViewById(R.id.check_all_rl).performClick();
		manager.findViewById(R.id.delete_all_btn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定删除所选课程吗？", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("下载管理", ((TextView) manager.findViewById(R.id.title_name)).getText().toString());
		TestEnv.await(() -> !file(L1).exists() && !file(L2).exists());
		assertNull(store.getFinishedList(user));

		manager.findViewById(R.id.back_btn).performClick();
		// The back button finishes with result code 37, and the device back key below must give
		// the same code.
		assertEquals(37, shadowOf(manager).getResultCode());
		assertTrue(manager.isFinishing());

		// the device's back key too, so the player below resumes
		DownLoadMangerActivity again = Robolectric.buildActivity(DownLoadMangerActivity.class).setup().get();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(37, shadowOf(again).getResultCode());
		assertTrue(again.isFinishing());
	}

	// Job 3: a finished download without plays left is checked with the server, then plays.
	@Test
	public void finishedDownloadIsCheckedWithTheServerThenPlays() throws Exception {
		download(L1);
		// A play count of 0 forces the server check before playing.
		store.updatePlayCount(L1[0], user, 0);
		ListView list = finishedTab(Robolectric.buildActivity(DownLoadMangerActivity.class).setup().get());
		list.performItemClick(rowOf(list, L1), position(list, L1), 0);
		// The check runs off the main thread, so the start is awaited; after it the count is reset
		// to 100000.
		Intent play = awaitStarted(PlayActivity.class);
		assertEquals(L1[0], play.getStringExtra("vid"));
		assertEquals(file(L1).getPath(), play.getStringExtra("filepath"));
		assertEquals(100000, store.getVerification(L1[0], user).getPlayCount());
	}

	// Job 3 rules: "1" from the server is an expired class; no answer shows the failure text.
	@Test
	public void expiredClassOrNoAnswerDoesNotPlay() throws Exception {
		download(NOT_BOUGHT);
		store.updatePlayCount(NOT_BOUGHT[0], user, 0);
		DownLoadMangerActivity manager = Robolectric.buildActivity(DownLoadMangerActivity.class).setup().get();
		ListView list = finishedTab(manager);
		// Position 0 is used because NOT_BOUGHT is the only finished lesson.
		list.performItemClick(rowOf(list, NOT_BOUGHT), 0, 0);
		TestEnv.await(() -> "课程已过期".equals(ShadowToast.getTextOfLatestToast()));

		// With no active network the check cannot run, and the failure text is shown instead.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list.performItemClick(rowOf(list, NOT_BOUGHT), 0, 0);
		TestEnv.await(() -> "验证失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// Neither tap (expired class, no network) may have started a player.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	// Job 4: offline courses play on the local count, then re-check with the server when it runs out.
	@Test
	public void offlineCoursesCountPlaysAndRecheck() throws Exception {
		download(L1);
		DownMangerVideoPlayActivity offline = Robolectric.buildActivity(DownMangerVideoPlayActivity.class).setup().get();
		ListView list = finishedTab(offline);
		list.performItemClick(rowOf(list, L1), position(list, L1), 0);
		// With plays left, the player starts at once without a server check, and the count must
		// read 99999 after this play.
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(file(L1).getPath(), play.getStringExtra("filepath"));
		assertEquals(99999, store.getVerification(L1[0], user).getPlayCount());

		// Spending the count sends the next tap through the server check, which resets it to
		// 100000.
		store.updatePlayCount(L1[0], user, 0);
		list.performItemClick(rowOf(list, L1), position(list, L1), 0);
		assertEquals(L1[0], awaitStarted(PlayActivity.class).getStringExtra("vid"));
		assertEquals(100000, store.getVerification(L1[0], user).getPlayCount());

		offline.findViewById(R.id.back_btn).performClick();
		assertEquals(37, shadowOf(offline).getResultCode());
	}

	// Job 5: local videos, from the More tab, list the user's downloads; a tap plays one, a missing
	// file does not.
	@Test
	public void localVideosListAndPlay() throws Exception {
		download(L1, L2);
		LocalVideosActivity local = openLocalVideos();
		ListView list = local.findViewById(R.id.local_videos_listview);
		TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = rowOf(list, L1);
		assertEquals(L1[2], text(row, R.id.adapter_banci_title));
		assertEquals("301", text(row, R.id.adapter_banci_classid));
		list.performItemClick(row, position(list, L1), 0);
		assertEquals(file(L1).getPath(), shadowOf(app).getNextStartedActivity().getStringExtra("filepath"));

		// The row stays listed but its file is gone, so the tap must show the failure toast and
		// start nothing.
		assertTrue(file(L2).delete());
		list.performItemClick(rowOf(list, L2), position(list, L2), 0);
		assertEquals("没有播放成功", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	// Job 5 rule: local videos are listed only for a logged-in user.
	@Test
	public void localVideosNeedLogin() throws Exception {
		download(L1);
		// Clearing the saved login leaves no user, so the list never gets an adapter, even after
		// the wait.
		PrefsStore.getInstance().saveLoginState(app, null, null, null);
		ListView list = openLocalVideos().findViewById(R.id.local_videos_listview);
		TestEnv.settle(500);
		assertNull(list.getAdapter());
	}

	// Helpers ----------------------------------------------------------------------------------

	/** What a DownloadTask reports, from its worker thread. */
	static class Reports implements DownloadListener {
		/**
		 * Atomics, because the task calls these from its worker thread while the test reads them
		 * on its own thread.
		 */
		final AtomicInteger errors = new AtomicInteger();
		final AtomicInteger finished = new AtomicInteger();
		final AtomicLong done = new AtomicLong();

		public void onStart(String vid) {
		}

		public void onError(Exception error, String vid) {
			errors.incrementAndGet();
		}

		public void onProgress(long bytes, long total, String vid) {
			done.set(bytes);
		}

		public void onFinished(String vid) {
			finished.incrementAndGet();
		}

		public void onRemoved(String vid) {
		}
	}

	/** A video host of the test's own; the proxy setting sends every address to it until stop. */
	static HttpServer host(HttpHandler handler) throws IOException {
		// Port 0 takes any free port; the cached pool gives each request its own thread, so a
		// handler blocked on a latch does not hold back the next request.
		HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host.createContext("/", handler);
		host.setExecutor(Executors.newCachedThreadPool());
		host.start();
		System.setProperty("http.proxyPort", String.valueOf(host.getAddress().getPort()));
		return host;
	}

	static void stop(HttpServer host) {
		// The proxy goes back to TestEnv's server first, so nothing is sent to a host that is
		// closing.
		System.setProperty("http.proxyPort", String.valueOf(TestEnv.server()));
		host.stop(0);
		((ExecutorService) host.getExecutor()).shutdownNow();
	}

	/** The download workers' pool (DownloadExecutor's). */
	static ThreadPoolExecutor pool() {
		String type = "com.quasator.videoplayer.utils.DownloadExecutor";
		// The pool is read from the static instance of DownloadExecutor, so the waits see the same
		// workers the tasks run on.
		return (ThreadPoolExecutor) TestEnv.get(type, "executor", TestEnv.get(type, "instance", null));
	}

	/** No download running or waiting for a worker. */
	static boolean downloadsIdle() {
		// Both active and queued count, since a task waiting for a worker can still run.
		return pool().getActiveCount() == 0 && pool().getQueue().isEmpty();
	}

	LocalVideosActivity openLocalVideos() {
		Activity more = Robolectric.buildActivity(MoreUserCenterActivity.class).setup().get();
		more.findViewById(R.id.localVideo).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(LocalVideosActivity.class, open).setup().get();
	}

	void startService() {
		service = Robolectric.buildService(VideoDownLoadService.class).create();
	}

	/** Hands a request to the running service, as Android would for startService. */
	void send(Intent intent) {
		// Flags 0 and start id 1 each time; the service is never restarted between requests.
		service.get().onStartCommand(intent, 0, 1);
	}

	/** What a lesson player does to download a lesson: records it, then asks the service by its action. */
	Intent queue(String[] lesson) {
		// The store record comes first, so the service finds the lesson and its row exists before
		// the request arrives.
		store.saveOfflineClass(lesson[0], lesson[1], user, "建设工程", lesson[2], "0", "", "", lesson[3], "");
		Intent intent = new Intent("com.valdetor.jianzhu.service.VideoDownLoadService");
		// Control state 0 asks the service to add and download the lesson; "lession" is the extra
		// key as the service reads it.
		intent.putExtra("controlState", 0);
		intent.putExtra("vid", lesson[0]);
		intent.putExtra("uid", lesson[1]);
		intent.putExtra("title", lesson[2]);
		intent.putExtra("lession", "建设工程");
		intent.putExtra("userid", user);
		return intent;
	}

	void download(String[]... lessons) {
		startService();
		for (String[] lesson : lessons) {
			send(queue(lesson));
		}
		// State "1" is the finished state, so this returns only once every given lesson has been
		// fully downloaded.
		TestEnv.await(() -> {
			for (String[] lesson : lessons) {
				if (!"1".equals(state(lesson))) {
					return false;
				}
			}
			return true;
		});
	}

	/** The next service request the app sent, checked to be for the download service with this control state. */
	Intent startedService(int controlState) {
		// Popping the next recorded start consumes it, so each call checks the next request in
		// order.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(VideoDownLoadService.class.getName(), intent.getComponent().getClassName());
		// The default of -1 makes an intent without a control state fail the check.
		assertEquals(controlState, intent.getIntExtra("controlState", -1));
		return intent;
	}

	Intent awaitStarted(Class<?> activity) {
		// A one-element array lets the lambda keep the intent it popped.
		Intent[] started = new Intent[1];
		TestEnv.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(activity.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	String state(String[] lesson) {
		// The unfinished list is searched first, then the finished one; a lesson in neither gives
		// null.
		for (List<DownloadItem> list : Arrays.asList(store.getUnfinishedList(user), store.getFinishedList(user))) {
			// The store can return null for a list with no rows, which is treated as empty.
			for (DownloadItem item : list == null ? new ArrayList<DownloadItem>() : list) {
				if (item.getVid().equals(lesson[0])) {
					return item.getState();
				}
			}
		}
		return null;
	}

	List<String> states(String[]... lessons) {
		List<String> states = new ArrayList<String>();
		for (String[] lesson : lessons) {
			states.add(state(lesson));
		}
		return states;
	}

	List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	static File file(String[] lesson) {
		return new File(StorageUtil.getTempVideoDir(), lesson[0]);
	}

	/** The lesson's bytes as the video host serves them. */
	static byte[] served(String[] lesson) throws Exception {
		// The request goes through whatever proxy port is set at the time, so it returns what a
		// download would receive then.
		try (InputStream in = new URL("http://union.bokecc.com/file/" + lesson[1] + "/" + lesson[0] + ".mp4").openStream()) {
			return in.readAllBytes();
		}
	}

	/** A downloaded file: two bytes of head room, the body, two zero bytes. */
	static byte[] padded(byte[] body) {
		// A 4096-byte body gives a 4100-byte array with the body at index 2; the zero head bytes
		// are compared as well.
		byte[] file = new byte[body.length + 4];
		System.arraycopy(body, 0, file, 2, body.length);
		return file;
	}

	static ListView finishedTab(Activity manager) {
		manager.findViewById(R.id.wancheng_list_btn).performClick();
		return manager.findViewById(R.id.dengdai_zanting_list);
	}

	static int position(ListView list, String[] lesson) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((DownloadItem) list.getAdapter().getItem(i)).getVid().equals(lesson[0])) {
				return i;
			}
		}
		// A lesson missing from the list fails the test here rather than yielding an index of -1.
		throw new AssertionError(lesson[0] + " not listed");
	}

	/** The row the user sees for the lesson. */
	static View rowOf(ListView list, String[] lesson) {
		// A fresh view built by the adapter, with no convertView, so it shows the item's current
		// data even when the list has not been laid out.
		return list.getAdapter().getView(position(list, lesson), null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Runs the app's main-thread work one message at a time until the condition holds. */
	static void runUntil(BooleanSupplier condition) throws InterruptedException {
		// The deadline is 10 s of wall time; background threads keep running while the main looper
		// waits.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("condition not reached in time", System.currentTimeMillis() < end);
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				// When the main looper is idle, this sleep gives worker threads time to post their
				// next message.
				Thread.sleep(10);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}
}

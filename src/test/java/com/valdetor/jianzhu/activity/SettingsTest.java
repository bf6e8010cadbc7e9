/*
 * Drives the settings screen and the screens it opens under Robolectric, with TestEnv.server()
 * answering every request, and asserts visible texts, visibilities and the intents each tap
 * starts. Each test builds a fresh SettingsActivity through settings(). Any state carried between
 * screens therefore lives in PrefsStore and AppUtils2's stored flags, which a test writes before
 * building the screen it checks. The password tests register a throwaway account with newUser,
 * reach the password screen through passwordScreen and send the three fields with submit. next and
 * assertStarted take the next started intent off a shadow, so each call consumes it.
 */
package com.valdetor.jianzhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdetor.jianzhu.net.AccountApi;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.storage.PrefsStore;
import app.storage.StorageConfig;
import app.util.AppUtils2;
import app.util.AuditionLauncher;

/** Issue 7: settings, Wi-Fi switch, change password, clear cache, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Handed to AuditionLauncher.playVideo only to see whether a player screen is started; nothing
	 * reads what it would play.
	 */
	private static final String TRIAL_URL = "http://www.study-portal.example/api/ccmobile/play.php"
			+ "?siteid=7B851320BBCABFF3&vid=V3021A";
	/**
	 * Process-wide store of login and exam-type state, so each test writes the state it depends on
	 * before building a screen.
	 */
	private final PrefsStore prefs = PrefsStore.getInstance();
	private Context ctx;

	@Before
	public void setUp() {
		// The server must be up before any screen is built, because several screens request data
		// as they are created.
		TestEnv.server();
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void settingsShowsTheAccountOrOffersLogin() {
		// The arguments are user id, phone and password, and the username row shows the phone.
		prefs.saveLoginState(ctx, "10001", "13800000000", "123456");
		SettingsActivity in = settings();
		assertEquals("设置", text(in, R.id.top_title));
		assertEquals("13800000000", text(in, R.id.username_textview));
		// A logged-in name row is not clickable, so tapping it cannot open the login screen.
		assertFalse(in.findViewById(R.id.username_textview).isClickable());
		assertEquals(View.VISIBLE, in.findViewById(R.id.login_out).getVisibility());
		in.findViewById(R.id.back).performClick();
		assertTrue(in.isFinishing());

		// Blank login fields make the next screen show its logged-out variant: 未登录 and a hidden
		// log-out button.
		prefs.saveLoginState(ctx, "", "", "");
		SettingsActivity out = settings();
		assertEquals("未登录", text(out, R.id.username_textview));
		assertEquals(View.INVISIBLE, out.findViewById(R.id.login_out).getVisibility());
		out.findViewById(R.id.username_textview).performClick();
		assertStarted(out, LoginActivity.class);
		// Opening login from settings also finishes settings, so the back stack does not keep it.
		assertTrue(out.isFinishing());
	}

	@Test
	public void wifiSwitchDecidesTrialPlayOffWifi() {
		((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// Wi-Fi is off from here on, so the Wi-Fi-only switch alone decides whether a trial plays;
		// host is a plain activity used only as the launcher's context so its started intents can
		// be read.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SettingsActivity settings = settings();
		// The close icon shows that the switch starts off, so the first trial still opens
		// AuditionPlayer off Wi-Fi.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_switch_close_vibrate).getVisibility());
		AuditionLauncher.playVideo(TRIAL_URL, host);
		assertStarted(host, AuditionPlayer.class);

		settings.findViewById(R.id.re2).performClick(); // on: Wi-Fi only
		// A newly built screen shows the open icon, which proves the tap stored the setting and
		// did not only redraw the switch.
		assertEquals(View.VISIBLE, settings().findViewById(R.id.iv_switch_open_vibrate).getVisibility());
		AuditionLauncher.playVideo(TRIAL_URL, host);
		// With the switch on and no Wi-Fi, the launcher starts nothing and shows the no-Wi-Fi
		// toast instead.
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals(ctx.getString(R.string.no_wifi_notice), ShadowToast.getTextOfLatestToast());
		assertTrue(AppUtils2.isWifiOnlyEnabled(ctx)); // what the download buttons ask

		settings.findViewById(R.id.re2).performClick(); // off again
		// The same row toggles, so a second tap turns the stored flag back off.
		assertFalse(AppUtils2.isWifiOnlyEnabled(ctx));
		AuditionLauncher.playVideo(TRIAL_URL, host);
		assertStarted(host, AuditionPlayer.class);
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneNoLonger() {
		// user[0] is the server's new user id and user[1] the phone that logs in.
		String[] user = newUser("abc123");
		ModfyPasswordActivity screen = passwordScreen();
		submit(screen, "abc123", "xyz789", "xyz789");
		// The change is answered by the server off the main thread, so the test polls until the
		// result dialog exists.
		TestEnv.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("密码修改成功!!", shadowOf(done).getMessage().toString());
		done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
		// Runs the queued dismissal and finish that the dialog button posts.
		TestEnv.settle(0);
		assertTrue(screen.isFinishing());
		// The same result slots AccountApiTest checks: "1" in slot 0 for a login with the new
		// password, OPWD_ERROR in slot 1 for the old one.
		assertEquals("1", AccountApi.parseLoginResult(AccountApi.loginUrl(user[1], "xyz789"))[0]);
		assertEquals("OPWD_ERROR", AccountApi.parseLoginResult(AccountApi.loginUrl(user[1], "abc123"))[1]);
	}

	@Test
	public void passwordChangeRefusesBadInputAndServerErrors() {
		newUser("abc123");
		ModfyPasswordActivity screen = passwordScreen();
		// Empty old password, empty confirmation and a mismatch are refused before any request, so
		// their toasts can be read at once; the three cases after them need the server's reply and
		// are polled with awaitToast.
		submit(screen, "", "n1", "n1");
		assertEquals("原密码不为空", ShadowToast.getTextOfLatestToast());
		submit(screen, "abc123", "n1", "");
		assertEquals("新密码与确认密码都不能为空", ShadowToast.getTextOfLatestToast());
		submit(screen, "abc123", "n1", "n2");
		assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
		submit(screen, "wrong1", "n1", "n1");
		awaitToast("原始密码错误");
		submit(screen, "abc123", "abc123", "abc123");
		awaitToast("新密码错误 新密码与老密码重复");
		prefs.saveLoginState(ctx, "99999", "19999999999", "abc123"); // a user the server never had
		submit(screen, "abc123", "n1", "n1");
		awaitToast("用户名错误，查找不到");
		// None of the refusals reached the success dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void changePasswordAsksLoggedOutUsersToLogIn() {
		// With no saved login, the change-password row sends the user to login and finishes
		// settings.
		SettingsActivity settings = settings();
		settings.findViewById(R.id.modfyUsername).performClick();
		assertStarted(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void clearCacheRemovesCachedListsAndImagesWhenOnline() throws Exception {
		// Three kinds of cache are seeded: a list cached under a key, a file in IMAGE_DIR and a
		// one-byte entry in the image loader's disk cache.
		AppUtils2.saveCache("settings_test", "[]");
		File banner = new File(StorageConfig.IMAGE_DIR, "banner.png");
		banner.getParentFile().mkdirs();
		new FileOutputStream(banner).close();
		String image = "http://www.study-portal.example/images/settings.png";
		ImageLoader.getInstance().getDiskCache().save(image, new ByteArrayInputStream(new byte[] { 1 }), null);
		SettingsActivity settings = settings();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The online network info is kept so it can be restored after the offline tap; a null
		// active network is what the screen reads as offline.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		settings.findViewById(R.id.re6).performClick();
		assertEquals("没有网络，请稍后重试", ShadowToast.getTextOfLatestToast());
		// The offline tap deletes nothing.
		assertTrue(AppUtils2.hasCache("settings_test"));

		shadowOf(cm).setActiveNetworkInfo(online);
		settings.findViewById(R.id.re6).performClick();
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertFalse(AppUtils2.hasCache("settings_test"));
		assertFalse(banner.exists());
		File cached = ImageLoader.getInstance().getDiskCache().get(image);
		// After clearing, the disk cache may return no file or the path of a deleted one, and both
		// count as cleared.
		assertTrue(cached == null || !cached.exists());
	}

	@Test
	public void aboutShowsTheVersionAndGoesBack() {
		SettingsActivity settings = settings();
		settings.findViewById(R.id.re7).performClick();
		// The about screen is built from the intent that settings started, with the same extras a
		// device would pass.
		AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class, next(settings, AboutAppActivity.class))
				.setup().get();
		assertEquals("关于", text(about, R.id.top_title));
		assertEquals("版本 1.0", text(about, R.id.about_version));
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void logoutAsksThenClearsLoginAndExamType() {
		prefs.saveLoginState(ctx, "10001", "13800000000", "123456");
		// An exam type is saved as well, so the test can show that log-out clears it along with
		// the login.
		prefs.saveExamType(ctx, "1", "2", "一级建造师", "2015");
		SettingsActivity settings = settings();
		settings.findViewById(R.id.login_out).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("亲,您是否要退出？", ((TextView) ask.findViewById(R.id.top_title)).getText().toString());
		ask.findViewById(R.id.fou_button).performClick(); // 否
		assertFalse(ask.isShowing());
		// Declining closes the dialog and keeps the login.
		assertTrue(AppUtils2.isLoggedIn(ctx));

		settings.findViewById(R.id.login_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.go_login).performClick(); // 是
		assertFalse(AppUtils2.isLoggedIn(ctx));
		// After log-out the cleared exam type reads back as an empty name.
		assertEquals("", prefs.getExamType(ctx).get("exam_type_name"));
		assertStarted(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
	}

	private static SettingsActivity settings() {
		// setup() runs create, start and resume, so views are bound and click listeners are set
		// before the test touches them.
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** A fresh account on the server, logged in on the device; Settings opens the password screen. */
	private String[] newUser(String password) {
		// nextInt(899999999) gives 0..899999998, and adding 100000000 gives 100000000..999999998,
		// always nine digits, so the phone always has eleven digits, for example 13100000000; a
		// random phone keeps reruns clear of MOBILE_USED.
		String phone = "13" + (100000000 + new Random().nextInt(899999999));
		// Registration answers "1" in slot 0 and the new user id in slot 1.
		String[] result = AccountApi.parseStuInfo(AccountApi.registerUrl(phone, "1", password));
		assertEquals("1", result[0]);
		// Logs the new account in on the device so the password screen sends its phone.
		prefs.saveLoginState(ctx, result[1], phone, password);
		return new String[] { result[1], phone };
	}

	private ModfyPasswordActivity passwordScreen() {
		SettingsActivity settings = settings();
		TestEnv.settle(600); // past AppUtils.isFastClick
		settings.findViewById(R.id.modfyUsername).performClick();
		// next checks that the tap opened ModfyPasswordActivity and hands its intent to the
		// builder.
		ModfyPasswordActivity screen = Robolectric
				.buildActivity(ModfyPasswordActivity.class, next(settings, ModfyPasswordActivity.class)).setup().get();
		assertEquals("修改密码", text(screen, R.id.top_title));
		return screen;
	}

	/**
	 * Fields are filled in the screen's order: current password, new password, confirmation.
	 */
	private static void submit(Activity screen, String old, String pwd, String confirm) {
		((EditText) screen.findViewById(R.id.current_password)).setText(old);
		((EditText) screen.findViewById(R.id.new_password)).setText(pwd);
		((EditText) screen.findViewById(R.id.ok_password)).setText(confirm);
		screen.findViewById(R.id.ok_modify_password).performClick();
		// Runs pending main-looper work, so a toast raised synchronously by the click can be read
		// as soon as submit returns.
		TestEnv.settle(0);
	}

	private static void awaitToast(String text) {
		// The toast text comes only after the server replies, so this polls instead of reading
		// once.
		TestEnv.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
		// the following one; if nothing was started, the next line throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void assertStarted(Activity from, Class<?> screen) {
		// Only the check matters, so the intent is discarded.
		next(from, screen);
	}
}

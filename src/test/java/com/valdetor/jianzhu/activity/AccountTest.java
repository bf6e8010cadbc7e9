/*
 * Drives the login, registration and exam-type screens through Robolectric against StubServer.
 * Results are read from started intents, toasts, dialogs and PrefsStore. Accounts use random phone
 * numbers because the server keeps its accounts across tests, while FreshApp clears only the app's
 * own state. Most waits go through TestEnv.await, since login, registration and list loading
 * answer on background threads. A test that taps the same button again first calls later, so
 * AppUtils.isFastClick does not drop the tap.
 */
package com.valdetor.jianzhu.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.net.AccountApi;
import com.valdetor.jianzhu.net.DataRepository;

import java.time.Duration;
import java.util.HashMap;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.storage.AppConfig;
import app.storage.PrefsStore;
import server.StubServer;

/** Issue 5: launcher, login, registration, exam type and subject choice. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static final Random RANDOM = new Random();
	private Context ctx;
	private final PrefsStore prefs = PrefsStore.getInstance();

	@Before
	public void setUp() {
		TestEnv.server();
		ctx = RuntimeEnvironment.getApplication();
	}

	// Job 1
	@Test
	public void splashOpensLoginAfterItsDelayAndAStoredLoginGoesOnToTheTabs() {
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// The manifest's launcher entry must be the splash screen.
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = open(SplashActivity.class, launch);
		// Nothing starts until the splash delay has passed on the main looper's clock.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.SPLASH_DELAY_MS));
		Intent toLogin = next(splash);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// With no stored login, the login screen opens nothing by itself.
		assertNull(shadowOf(open(LoginActivity.class, toLogin)).getNextStartedActivity());

		prefs.saveLoginState(ctx, "10001", "13800000000", "123456");
		prefs.saveExamType(ctx, "35", "351", "一级建造师", "2025年一级建造师");
		// With a stored login and exam type, the same login screen goes straight on to the tabs
		// and finishes.
		Activity login = open(LoginActivity.class, toLogin);
		assertEquals(MainTabActivity.class.getName(), next(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	// Job 2
	@Test
	public void loginStoresTheStateRestoresTheServersExamTypeAndOpensTheTabs() {
		String[] user = newUser("secret1");
		// The exam type exists only on the server, so the tid 36 and kid 361 read below must have
		// come back from it at login.
		DataRepository.getInstance().saveUserSubject(user[0], "36", "二级建造师");
		Activity login = logIn(user[1], "secret1");
		assertEquals(MainTabActivity.class.getName(), next(login).getComponent().getClassName());
		// the password is not kept on the device
		assertArrayEquals(new String[] { user[0], user[1], null }, prefs.getLoginState(ctx));
		HashMap<String, String> type = prefs.getExamType(ctx);
		assertEquals("36", type.get("tid"));
		assertEquals("361", type.get("kid"));
		assertEquals("二级建造师", type.get("exam_type_name"));
		// The server must have recorded a login for this account's phone number.
		assertTrue(StubServer.logins().contains(user[1]));
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginWithoutAnExamTypeOnTheServerOpensTheExamTypeChoice() {
		String[] user = newUser("secret2");
		Activity login = logIn(user[1], "secret2");
		// A new account has no type on the server, so login leads to the type choice while still
		// toasting success and saving the user id.
		assertEquals(ExamTypeSelect.class.getName(), next(login).getComponent().getClassName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(user[0], prefs.getLoginState(ctx)[0]);
	}

	@Test
	@SuppressWarnings("removal")
	public void loginRefusesEmptyFieldsAnUnknownNameAndAWrongPasswordAndBackLeavesTheApp() {
		Activity login = open(LoginActivity.class, null);
		// A tap with both fields empty is refused with a toast.
		click(login, R.id.login_button);
		assertEquals(ctx.getString(R.string.notice_input_empty), ShadowToast.getTextOfLatestToast());

		type(login, R.id.username, "19999999999");
		type(login, R.id.password, "123456");
		// Waits past the 500 ms fast-click window; without this wait, the second tap on the same
		// button would be ignored.
		later();
		click(login, R.id.login_button);
		awaitToast("用户名不存在");
		// An unknown name clears both fields. A wrong password, below, keeps the name and clears
		// only the password.
		assertEquals("", text(login, R.id.username));
		assertEquals("", text(login, R.id.password));

		type(login, R.id.username, "13800000000");
		type(login, R.id.password, "wrong1");
		later();
		click(login, R.id.login_button);
		awaitToast("密码错误");
		assertEquals("13800000000", text(login, R.id.username));
		assertEquals("", text(login, R.id.password));
		// A failed login saves no user id.
		assertNull(prefs.getLoginState(ctx)[0]);

		// The current manager is kept so the finally block can put it back.
		SecurityManager before = System.getSecurityManager();
		TestEnv.forbidExit();
		try {
			// Back on the login screen reaches System.exit from app code, which forbidExit turns
			// into ExitCalled.
			assertThrows(TestEnv.ExitCalled.class, () -> login.onKeyDown(KeyEvent.KEYCODE_BACK,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		} finally {
			// Surefire ends its JVM with System.exit after the run.
			System.setSecurityManager(before);
		}
	}

	// Job 3
	@Test
	public void browsingWithoutAnAccountChoosesAnExamTypeAndOpensTheTabs() {
		Activity login = open(LoginActivity.class, null);
		click(login, R.id.enter_button);
		// Browsing starts the type choice without finishing the login screen, which stays beneath
		// it.
		Intent toTypes = next(login);
		assertFalse(login.isFinishing());
		ExamTypeSelect types = open(ExamTypeSelect.class, toTypes);
		later();
		pick(types.examTypeListView, "二级建造师");
		assertEquals(MainTabActivity.class.getName(), next(types).getComponent().getClassName());
		assertTrue(types.isFinishing());
		HashMap<String, String> type = prefs.getExamType(ctx);
		assertEquals("36", type.get("tid"));
		assertEquals("361", type.get("kid"));
		assertEquals("2025年二级建造师", type.get("exam_type_name_year"));
		// Choosing a type without an account also records the entry flag.
		assertTrue(prefs.isEntryRecorded(ctx));
	}

	// Job 4
	@Test
	public void registrationStepOneRefusesBadAndUsedNumbersAndSendsANewOneItsCode() {
		Activity login = open(LoginActivity.class, null);
		click(login, R.id.register_imageview);
		// The register icon opens step one and finishes the login screen.
		Intent toPhone = next(login);
		assertTrue(login.isFinishing());
		Activity phone = open(RegisterByPhoneActivity.class, toPhone);

		// A seven-digit number is refused as malformed, and an already registered number is
		// refused as taken.
		type(phone, R.id.phone_number, "1380000");
		click(phone, R.id.send_code);
		awaitToast("手机号格式错误");
		type(phone, R.id.phone_number, "13800000000");
		click(phone, R.id.send_code);
		awaitToast("您的手机号码已被注册");

		String number = freshPhone();
		type(phone, R.id.phone_number, number);
		click(phone, R.id.send_code);
		Intent toStep2 = next(phone);
		assertEquals(RegisterActivity.class.getName(), toStep2.getComponent().getClassName());
		assertEquals(number, toStep2.getStringExtra("phoneNumber"));
		// Step two receives the number together with the code the server generated for it.
		assertEquals(StubServer.codeFor(number), toStep2.getStringExtra("verification"));
		assertTrue(phone.isFinishing());

		// A fresh step-one screen's login link goes back to the login screen.
		Activity again = open(RegisterByPhoneActivity.class, null);
		click(again, R.id.login_link);
		assertEquals(LoginActivity.class.getName(), next(again).getComponent().getClassName());
	}

	// Job 5
	@Test
	public void registeringWithTheResentCodeCreatesTheAccountAndLeadsToTheExamTypeChoice() {
		String number = freshPhone();
		RegisterActivity reg = openStepTwo(number);
		Button resend = (Button) reg.findViewById(R.id.resend);
		click(reg, R.id.resend);
		// The resend button shows a countdown and stops taking taps. The code the screen holds
		// must then match the one the server sent last.
		TestEnv.await(() -> resend.getText().toString().startsWith("重新发送("));
		assertFalse(resend.isClickable());
		String code = StubServer.codeFor(number);
		assertEquals(code, reg.verificationCode);

		type(reg, R.id.verificationcode, code);
		type(reg, R.id.setpassword, "abc123");
		type(reg, R.id.confirmpassword, "abc123");
		click(reg, R.id.registerBtn);
		// the 注册中... progress dialog shows at once; the server's answer brings the next one
		TestEnv.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != reg.progressDialog);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你已注册成功,用户名为" + number, shadowOf(done).getMessage().toString());
		String[] state = prefs.getLoginState(ctx);
		// Registration logs the new number in without storing the password.
		assertEquals(number, state[1]);
		assertNull(state[2]);

		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent toLogin = next(reg);
		// resolveActivity gives the target whether the intent names its class or only an action.
		assertEquals(LoginActivity.class.getName(),
				ctx.getPackageManager().resolveActivity(toLogin, 0).activityInfo.name);
		assertTrue(reg.isFinishing());
		// A direct login with the new number and password must answer "1".
		assertTrue(AccountApi.parseLoginResult(AccountApi.loginUrl(number, "abc123"))[0].equals("1"));

		// the new account has no exam type: the stored login asks the server, which has none either
		Activity login = open(LoginActivity.class, toLogin);
		// The stored login finds no type on the server and goes to the choice; picking a type
		// there saves tid 36.
		Intent toTypes = next(login);
		assertEquals(ExamTypeSelect.class.getName(), toTypes.getComponent().getClassName());
		ExamTypeSelect types = open(ExamTypeSelect.class, toTypes);
		pick(types.examTypeListView, "二级建造师");
		assertEquals(MainTabActivity.class.getName(), next(types).getComponent().getClassName());
		assertEquals("36", prefs.getExamType(ctx).get("tid"));
	}

	@Test
	public void registrationChecksTheCodeAndThePasswordsBeforeAskingTheServer() {
		String number = freshPhone();
		RegisterActivity reg = openStepTwo(number);
		// A code other than the server's is refused and the field is cleared.
		type(reg, R.id.verificationcode, "000000");
		click(reg, R.id.registerBtn);
		awaitToast("验证码错误，请重新 输入");
		assertEquals("", text(reg, R.id.verificationcode));

		type(reg, R.id.verificationcode, StubServer.codeFor(number));
		type(reg, R.id.setpassword, "abc123");
		type(reg, R.id.confirmpassword, "abc124");
		click(reg, R.id.registerBtn);
		awaitToast("密码与确认密码不一致");
		// After each local refusal the progress dialog stays closed, so no registration request
		// went out.
		assertFalse(reg.progressDialog.isShowing());

		type(reg, R.id.setpassword, "abc");
		type(reg, R.id.confirmpassword, "abc");
		click(reg, R.id.registerBtn);
		awaitToast("请设置密码 为6-20个字符");
		assertFalse(reg.progressDialog.isShowing());
		// The number still passes the server's user check, so no account was made for it.
		assertEquals("OK", AccountApi.parseResult(AccountApi.checkUserUrl(number)));
	}

	// Job 6
	@Test
	public void forgotPasswordLeavesTheLoginScreenAsItIs() {
		Activity login = open(LoginActivity.class, null);
		click(login, R.id.forget_password);
		// A short settle lets any posted start or toast appear before the test checks that none
		// did.
		TestEnv.settle(100);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		assertFalse(login.isFinishing());
	}

	// Job 7
	@Test
	public void aLoggedInChoiceFromTheCourseCentreIsSavedOnTheServerAndReturnsResult18() {
		String[] user = newUser("secret3");
		// The user is logged in and the entry flag is already set.
		prefs.saveLoginState(ctx, user[0], user[1], "secret3");
		prefs.setEntryRecorded(ctx, true);
		ActivityController<ExamTypeSelect> controller = Robolectric.buildActivity(ExamTypeSelect.class);
		// The calling activity is set before setup, so the screen sees during creation that it was
		// started for a result.
		shadowOf(controller.get()).setCallingActivity(new ComponentName(ctx, MainSplanActivity.class));
		ExamTypeSelect types = controller.setup().get();
		pick(types.examTypeListView, "造价工程师");
		TestEnv.await(types::isFinishing);
		// The screen answers its caller with result code 18 and an intent for the tabs.
		assertEquals(18, shadowOf(types).getResultCode());
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(types).getResultIntent().getComponent().getClassName());
		assertEquals("371", prefs.getExamType(ctx).get("kid"));
		// The choice must also reach the server, as subject_id 37 in the user's record.
		assertTrue(DataRepository.getInstance().fetchUserSubject(user[0]).contains("\"subject_id\":\"37\""));
	}

	@Test
	public void aChoiceTheServerDoesNotConfirmForTheUserIsNotSaved() {
		// A user id the server does not know, so saving the choice fails.
		prefs.saveLoginState(ctx, "99999", "19900000000", "x");
		ExamTypeSelect types = open(ExamTypeSelect.class, null);
		pick(types.examTypeListView, "造价工程师");
		awaitToast("登录初始化失败!! 请重试");
		// The stored type stays at its empty-string default, and the screen stays open.
		assertEquals("", prefs.getExamType(ctx).get("tid"));
		assertFalse(types.isFinishing());
	}

	@Test
	public void offlineTypeAndSubjectListsOfferARetry() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// Clearing the active network makes the device look offline; the old NetworkInfo is kept
		// so it can be restored.
		shadowOf(cm).setActiveNetworkInfo(null);
		ExamTypeSelect types = open(ExamTypeSelect.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Offline, the type list is hidden and the reload button is shown.
		assertEquals(View.VISIBLE, types.reloadButton.getVisibility());
		assertEquals(View.INVISIBLE, types.examTypeListView.getVisibility());
		click(types, R.id.repeateLoadData);
		// The type list is expected to load on retry, with three types, even though the network is
		// still cleared.
		TestEnv.await(() -> types.examTypeListView.getVisibility() == View.VISIBLE);
		assertEquals(3, types.examTypeListView.getAdapter().getCount());

		ExamSubjectSelectActivity subjects = open(ExamSubjectSelectActivity.class, subjectIntent());
		TestEnv.settle(50);
		assertEquals(View.VISIBLE, subjects.reloadButton.getVisibility());
		click(subjects, R.id.repeateLoad);
		TestEnv.settle(200);
		// The subject list, by contrast, stays hidden on an offline retry and loads only once the
		// network is restored.
		assertEquals(View.INVISIBLE, subjects.subjectListView.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		click(subjects, R.id.repeateLoad);
		TestEnv.await(() -> subjects.subjectListView.getVisibility() == View.VISIBLE);
		assertEquals(3, subjects.subjectListView.getAdapter().getCount());
	}

	// Job 8
	@Test
	public void choosingASubjectSavesItAndOpensTheCourseCentre() {
		ExamSubjectSelectActivity subjects = open(ExamSubjectSelectActivity.class, subjectIntent());
		pick(subjects.subjectListView, "建设工程法规及相关知识");
		assertEquals(MainSplanActivity.class.getName(), next(subjects).getComponent().getClassName());
		assertTrue(subjects.isFinishing());
		HashMap<String, String> subject = prefs.getExamSubject(ctx);
		assertEquals("建设工程法规及相关知识", subject.get("kmname"));
		// The chosen subject's name and id are both stored as text.
		assertEquals("2", subject.get("kmid"));
	}

	// Helpers
	// ----------------------------------------------------------------------------

	/** The extras the subject screen reads, from the exam type the app stores (一级建造师). */
	private Intent subjectIntent() {
		// Stores the first-level exam type, then builds the extras as ints from what PrefsStore
		// reads back.
		prefs.saveExamType(ctx, "35", "351", "一级建造师", "2025年一级建造师");
		HashMap<String, String> type = prefs.getExamType(ctx);
		return new Intent(ctx, ExamSubjectSelectActivity.class)
				.putExtra("kid", Integer.parseInt(type.get("kid")))
				.putExtra("tid", Integer.parseInt(type.get("tid")));
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through its full start with the intent, which may be null.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Activity logIn(String name, String password) {
		Activity login = open(LoginActivity.class, null);
		type(login, R.id.username, name);
		type(login, R.id.password, password);
		click(login, R.id.login_button);
		return login;
	}

	/** Registration step 1 through the app, returning step 2 as it opens. */
	private static RegisterActivity openStepTwo(String number) {
		Activity phone = open(RegisterByPhoneActivity.class, null);
		type(phone, R.id.phone_number, number);
		click(phone, R.id.send_code);
		return open(RegisterActivity.class, next(phone));
	}

	private static String freshPhone() {
		// nextInt(899999999) gives 0 to 899999998, so the number is "13" followed by nine digits
		// from 100000000 to 999999998, eleven digits in all.
		return "13" + (100000000 + RANDOM.nextInt(899999999));
	}

	/** A new account on the server, as the registration screen creates it: {userid, phone}. */
	private static String[] newUser(String password) {
		String phone = freshPhone();
		// parseStuInfo gives "1" in its first slot for a created account and the user id in its
		// second.
		String[] result = AccountApi.parseStuInfo(AccountApi.registerUrl(phone, "1", password));
		assertEquals("1", result[0]);
		return new String[] { result[1], phone };
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		// performClick runs the view's listener at once on this thread.
		activity.findViewById(id).performClick();
	}

	/** A user's next tap on the same button comes after AppUtils.isFastClick's 500 ms. */
	private static void later() {
		TestEnv.settle(600);
		// Advances both real time and the looper clock, so the 500 ms window has passed whichever
		// clock it reads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static Intent next(Activity activity) {
		Intent[] next = new Intent[1];
		// Each started intent is taken from the shadow only once, so successive calls return
		// successive starts. The array lets the lambda hand the intent out.
		TestEnv.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void awaitToast(String text) {
		TestEnv.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the list, then taps the row showing the text. */
	private static void pick(ListView list, String text) {
		TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built afresh from the adapter. Every list picked from here shows its
			// text in R.id.exam_type_textview.
			View row = list.getAdapter().getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(R.id.exam_type_textview)).getText().toString())) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		// No row matched once the list had loaded.
		fail("no row " + text);
	}
}

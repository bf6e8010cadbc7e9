/*
 * Checks AccountApi's URL builders and result parsers together against the server: each parse call
 * gets a URL from the matching builder, and the result is compared with the codes the login,
 * registration and password screens test for. Array results carry "1" in slot 0 on success, and
 * slot 1 holds an error code or the user id; parseResult returns a single code. Phones are random,
 * so reruns against a server that keeps earlier registrations still start from an unused number.
 */
package com.valdetor.jianzhu.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.jianzhu.exam.TestEnv;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** AccountApi's results as the login, registration and password screens compare them. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

	private static final Random RANDOM = new Random();

	@Before
	public void setUp() {
		TestEnv.server();
	}

	@Test
	public void aNewPhoneGetsACodeAndRegistersThenCountsAsUsed() {
		// %08d pads to eight digits, so the phone always has eleven, for example 42 gives
		// 13500000042.
		String phone = "135" + String.format("%08d", RANDOM.nextInt(100000000));
		assertEquals("OK", AccountApi.parseResult(AccountApi.checkUserUrl(phone)));
		String[] code = AccountApi.parseCode(AccountApi.sendCodeUrl(phone));
		assertEquals("1", code[0]);
		// StubServer.codeFor reports the code the server issued, so the parsed code must match it.
		assertEquals(StubServer.codeFor(phone), code[1]);

		String[] user = AccountApi.parseStuInfo(AccountApi.registerUrl(phone, "1", "secret"));
		assertEquals("1", user[0]);
		assertEquals(phone, user[2]);
		assertEquals("USER_USED", AccountApi.parseResult(AccountApi.checkUserUrl(phone)));
		assertEquals("MOBILE_USED", AccountApi.parseStuInfo(AccountApi.registerUrl(phone, "1", "x"))[1]);
		// A five-digit number is refused as MOBILE_ERROR before any check for duplicates.
		assertEquals("MOBILE_ERROR", AccountApi.parseStuInfo(AccountApi.registerUrl("12345", "1", "x"))[1]);
	}

	@Test
	public void loginAcceptsTheRightPasswordOnly() {
		assertArrayEquals(new String[] { "1", "10001", "13800000000" },
				AccountApi.parseLoginResult(AccountApi.loginUrl("13800000000", "123456")));
		// The server records each login by phone, which shows the request reached it.
		assertTrue(StubServer.logins().contains("13800000000"));
		assertEquals("OPWD_ERROR", AccountApi.parseLoginResult(AccountApi.loginUrl("13800000000", "bad"))[1]);
		// A phone with no account gets USER_ERROR, unlike a wrong password, which gets OPWD_ERROR.
		assertEquals("USER_ERROR", AccountApi.parseLoginResult(AccountApi.loginUrl("13000000009", "123456"))[1]);
	}

	@Test
	public void passwordChangeChecksTheOldOneAndThenLoginUsesTheNewOne() {
		String phone = "136" + String.format("%08d", RANDOM.nextInt(100000000));
		AccountApi.parseStuInfo(AccountApi.registerUrl(phone, "1", "old"));
		assertEquals("OPWD_ERROR", AccountApi.parseModifyResult(AccountApi.modifyPasswordUrl(phone, "bad", "new"))[1]);
		// A new password equal to the old one is refused with NPWD_ERROR, and the account keeps
		// "old".
		assertEquals("NPWD_ERROR", AccountApi.parseModifyResult(AccountApi.modifyPasswordUrl(phone, "old", "old"))[1]);
		assertEquals("1", AccountApi.parseModifyResult(AccountApi.modifyPasswordUrl(phone, "old", "new"))[0]);
		assertEquals("1", AccountApi.parseLoginResult(AccountApi.loginUrl(phone, "new"))[0]);
	}

	@Test
	public void aFailedOrMalformedReplyGivesMinusOneNeverNull() throws Exception {
		// Both a 500 and a 200 with an HTML body must give "-1" in every slot, never null, so
		// callers can compare slots without null checks.
		for (int status : new int[] { 500, 200 }) {
			DataRepositoryTest.withReply(status, "<html>busy</html>", () -> {
				assertArrayEquals(new String[] { "-1", "-1", "-1" },
						AccountApi.parseLoginResult(AccountApi.loginUrl("13800000000", "123456")));
				assertArrayEquals(new String[] { "-1", "-1", "-1" }, AccountApi.parseCode(AccountApi.sendCodeUrl("13700000001")));
				assertEquals("-1", AccountApi.parseResult(AccountApi.checkUserUrl("13800000000")));
			});
		}
	}
}

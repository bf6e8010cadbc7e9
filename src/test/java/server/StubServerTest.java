package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.net.CourseApi;
import com.valdetor.jianzhu.net.HttpDownloader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.parse.ExpiredClassParser;
import app.util.DesUtil;

/** The replacement server's own rules: purchases come only from paid orders, the offline check, video ranges. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

	private final CourseApi api = new CourseApi();

	@Before
	public void setUp() {
		assertEquals(TestEnv.server(), StubServer.start());
	}

	@Test
	public void anOrderGrantsItsClassesOnlyOnceUpdatedAsPaidAndTheOfflineCheckFollows() throws Exception {
		String user = "13900000000";
		String validate = "http://www.study-portal.example/api/ccmobile/validate.php?p="
				+ DesUtil.encryptWithDefaultKey(URLEncoder.encode("userid=10002&classid=402", "utf8"));
		String orderNo = new JSONObject(get(api.getCreateOrderUrl("", "", "", "", "402", 320.0, "new", user)))
				.getJSONObject("orderinfo").getString("orderid");
		assertFalse(StubServer.purchases(user).contains("402"));
		assertEquals("1", new ExpiredClassParser().parseExpiredDay(get(validate)));

		assertEquals("OK", new JSONObject(get(api.buildOrderUpdateUrl(orderNo, "402", "320.0", user)))
				.getString("result"));
		assertTrue(StubServer.purchases(user).contains("402"));
		assertEquals("0", new ExpiredClassParser().parseExpiredDay(get(validate)));
		assertTrue(get(api.buildStudentOrdersUrl(user, 0)).contains(orderNo));
	}

	@Test
	public void videoFilesHonourRangeRequests() throws Exception {
		URL url = new URL("http://union.bokecc.com/file/7603DC607FEE1E86/V3011A.mp4");
		HttpURLConnection whole = (HttpURLConnection) url.openConnection();
		assertEquals(200, whole.getResponseCode());
		int length = whole.getContentLength();
		assertTrue(length > 1000);
		HttpURLConnection rest = (HttpURLConnection) url.openConnection();
		rest.setRequestProperty("Range", "bytes=1000-" + length);
		assertEquals(206, rest.getResponseCode());
		assertEquals(length - 1000, rest.getContentLength());
	}

	private static String get(String url) throws Exception {
		return new HttpDownloader(url).readContent(0);
	}
}

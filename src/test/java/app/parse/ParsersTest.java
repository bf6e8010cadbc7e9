package app.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdetor.jianzhu.model.CenterContentItem;
import com.valdetor.jianzhu.model.CourseItem2;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.DesUtil;

/**
 * Replies shaped as the replacement server sends them reach the beans the screens read; an error object, text that
 * is not JSON or a reply missing a key gives the null the callers check for. (Paths the screen tests and
 * DataRepositoryTest already take are left to them.)
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	private static final String COURSE = "{\"kcid\":301,\"kcname\":\"建设工程经济精讲班\",\"kcimg\":\"http://img.example/301.jpg\","
			+ "\"kctime\":24,\"kcprice\":480,\"kctrueprice\":380,\"kcclick\":35}";
	private static final String KEMUS = "{\"kemus\":{\"kemu\":[{\"kmid\":351,\"kmname\":\"建设工程经济\",\"courses\":["
			+ COURSE + "]}]}}";
	private static final String BANCIS = "{\"bancis\":{\"banci\":[{\"bcid\":1,\"bcname\":\"精讲班\",\"courses\":["
			+ COURSE + "]}]}}";
	private static final String COURSES = "{\"courses\":[" + COURSE + "]}";
	private static final String CATEGORIES = "{\"categorys\":{\"category\":[{\"tid\":35,\"tname\":\"一级建造师\","
			+ "\"xn\":[{\"kid\":351,\"kname\":\"建设工程经济\"}]}]}}";
	private static final String USERS = "[{\"username\":\"13800000000\",\"uname\":\"张三\",\"email\":\"a@b.cn\","
			+ "\"mobile\":\"13800000000\",\"address\":\"北京\",\"zip\":\"100083\"}]";
	private static final String ORDER_DETAIL = "[{\"orderid\":1001,\"orderno\":\"HX1001\",\"price\":420.0,"
			+ "\"ordertime\":\"t\",\"states\":\"已到账\",\"paytime\":\"t\",\"uname\":\"张三\",\"address\":\"北京\","
			+ "\"zipcode\":\"100083\",\"tel\":\"13800000000\",\"email\":\"a@b.cn\","
			+ "\"courses\":[{\"courseid\":501,\"coursename\":\"免费公开课\"}]}]";
	private static final String ORDERS = "{\"orders\":[{\"orderid\":\"1001\",\"orderno\":\"HX1001\",\"price\":\"420.0\","
			+ "\"ordertime\":\"t\",\"states\":\"未完成\"}]}";
	private static final String GROUPS = "[{\"id\":\"351\",\"name\":\"建设工程经济\",\"state\":\"1\"}]";
	private static final String CENTRE = "[{\"id\":\"301\",\"name\":\"建设工程经济精讲班\",\"picurl\":\"http://img.example/301.jpg\","
			+ "\"price\":\"380\",\"popularity\":\"35\",\"class_hour\":\"24\"}]";

	interface Parse {
		Object run(String reply);
	}

	@Test
	public void moreListsAndTheCatalogReadEveryCourseFieldIntoItsPlace() {
		CatalogParser parser = new CatalogParser();
		assertEquals("一级建造师", parser.parseCategories(CATEGORIES).get(0).getName());
		// GetMoreActivity: "km" lists a subject's courses, any other source the plain course list
		assertCourse(parser.parseSubjectCourses(KEMUS).get(0).getData().get(0));
		assertCourse(parser.parseCourses(COURSES).get(0));

		// the course centre: popularity and hours are optional, an empty reply is an empty list
		List<CenterContentItem> centre = CategoryListParser.getInstance().parseCourseSummaries(
				CENTRE.replace(",\"popularity\":\"35\",\"class_hour\":\"24\"", ""));
		assertEquals("建设工程经济精讲班", centre.get(0).getTitle());
		assertNull(centre.get(0).getPopularity());
		assertTrue(CategoryListParser.getInstance().parseCourseSummaries("[]").isEmpty());
	}

	private static void assertCourse(CourseItem2 course) {
		assertEquals(301, course.getId());
		assertEquals("建设工程经济精讲班", course.getTitle());
		assertEquals("http://img.example/301.jpg", course.getImageUrl());
		assertEquals(24, course.getLessonCount());
		assertEquals(480, course.getPrice());
		assertEquals(380, course.getAuPrice());
		assertEquals(35, course.getBuyCount());
	}

	@Test
	public void anErrorObjectTextThatIsNotJsonOrAMissingKeyGivesNull() {
		CatalogParser catalog = new CatalogParser();
		CategoryListParser lists = CategoryListParser.getInstance();
		Object[][] cases = {
				{ KEMUS, "kcclick", (Parse) catalog::parseSubjectCourses },
				{ BANCIS, "bcname", (Parse) catalog::parseClassBatches },
				{ COURSES, "kctrueprice", (Parse) catalog::parseCourses },
				{ COURSES, "kcimg", (Parse) catalog::parseCourseSummaries },
				{ CATEGORIES, "kname", (Parse) catalog::parseCategories },
				{ USERS, "zip", (Parse) catalog::parseUsers },
				{ ORDER_DETAIL, "coursename", (Parse) catalog::parseOrders },
				{ ORDERS, "states", (Parse) new OrderParser()::parseOrders },
				{ GROUPS, "state", (Parse) lists::parseCategoryGroups },
				{ CENTRE, "price", (Parse) lists::parseCourseSummaries } };
		for (Object[] c : cases) {
			String reply = (String) c[0];
			Parse parse = (Parse) c[2];
			Object good = parse.run(reply);
			assertFalse(reply, good == null || good instanceof List && ((List<?>) good).isEmpty());
			assertNull(reply, parse.run(reply.replace("\"" + c[1] + "\"", "\"other\"")));
			assertNull(reply, parse.run("{\"error\":\"NOT_FOUND\"}"));
			assertNull(reply, parse.run("<html>busy</html>"));
		}
	}

	@Test
	public void encryptedRepliesAreReadAndAnythingElseGivesNull() throws Exception {
		// the player re-reports study time unless the code is "1"
		assertEquals("0", PlaybackParser.parseReturnCode(encrypt("{\"returncode\":\"0\"}")));
		// the offline check: the last entry's state counts, "0" lets the video play
		assertEquals("0", new ExpiredClassParser().parseExpiredDay(
				encrypt("{\"class_if_expired\":[{\"expired\":1},{\"expired\":0}]}")));

		String[] bad = { "", "<html>busy</html>", "{\"returncode\":\"1\"}", encrypt("not json"),
				encrypt("{\"error\":\"NOT_FOUND\"}") };
		for (String reply : bad) {
			assertNull(reply, PlaybackParser.parseReturnCode(reply));
			assertNull(reply, new ExpiredClassParser().parseExpiredDay(reply));
		}
	}

	/** The body the replacement server sends for a JSON reply of the encrypted kind. */
	private static String encrypt(String json) throws Exception {
		return DesUtil.encryptWithDefaultKey(URLEncoder.encode(json, "UTF-8"));
	}
}

/*
 * Feeds the app's parsers fixed JSON replies and checks the beans they build. Each reply is then
 * repeated with a required key renamed, as an error object and as HTML, to check that every
 * failure comes back as null. Encrypted replies are built as the server sends them: URL-encoded,
 * then passed through DesUtil. The static handlers on LessonActivity and
 * ClassCenterVideoPlayActivity are filled from built activities before the parsers that use them
 * run. The offline-video test writes and deletes its own record file on the shadowed external
 * storage.
 */
package app.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.valdetor.jianzhu.activity.ClassCenterVideoPlayActivity;
import com.valdetor.jianzhu.activity.LessonActivity;
import com.valdetor.jianzhu.model.CenterContentItem;
import com.valdetor.jianzhu.model.CourseItem;
import com.valdetor.jianzhu.model.ShopCourse;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import app.storage.OfflineVideoStore;
import app.util.AppUtils2;
import app.util.DesUtil;

/**
 * Replies shaped as the replacement server sends them reach the beans the screens read; an error object, text that
 * is not JSON or a reply missing a key gives the null the callers check for. (Paths the screen tests and
 * DataRepositoryTest already take are left to them.) The stored offline-video record and an article page are read and
 * built here too.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * One shop course whose numeric fields all differ: id 301, 24 lessons, price 480, AuPrice 380,
	 * buy count 35. assertCourse can therefore catch two fields read into each other's places.
	 */
	private static final String COURSE = "{\"kcid\":301,\"kcname\":\"建设工程经济精讲班\",\"kcimg\":\"http://img.example/301.jpg\","
			+ "\"kctime\":24,\"kcprice\":480,\"kctrueprice\":380,\"kcclick\":35}";
	/**
	 * The same course nested as kemus.kemu[].courses, the shape parseSubjectCourses reads.
	 */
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
	/**
	 * Unlike ORDER_DETAIL, this list gives its numbers as strings, the form OrderParser reads.
	 */
	private static final String ORDERS = "{\"orders\":[{\"orderid\":\"1001\",\"orderno\":\"HX1001\",\"price\":\"420.0\","
			+ "\"ordertime\":\"t\",\"states\":\"未完成\"}]}";
	private static final String GROUPS = "[{\"id\":\"351\",\"name\":\"建设工程经济\",\"state\":\"1\"}]";
	private static final String CENTRE = "[{\"id\":\"301\",\"name\":\"建设工程经济精讲班\",\"picurl\":\"http://img.example/301.jpg\","
			+ "\"price\":\"380\",\"popularity\":\"35\",\"class_hour\":\"24\"}]";

	private static final String CLASS = "{\"classid\":301,\"classtitle\":\"建设工程经济精讲班\",\"timelength\":\"24\","
			+ "\"teacher\":\"王建国\",\"classpresent\":0}";
	private static final String LESSONS = "{\"jytitle\":\"讲义\",\"jyfileUrl\":\"j\",\"lessonlist\":[{\"lessionsid\":\"3011\","
			+ "\"lessionstitle\":\"第1讲\",\"timelength\":\"45\",\"teachername\":\"王建国\",\"fileurl\":\"f\","
			+ "\"downloadurl\":\"d\",\"classtitle\":\"建设工程经济精讲班\",\"jyfileUrl\":\"j\",\"classid\":\"301\","
			+ "\"classimg\":\"i\",\"lessonnum\":1}]}";
	private static final String PARTS = "[{\"chapter\":[{\"iscourse\":\"1\",\"section\":[{\"section_id\":\"3011\","
			+ "\"section_name\":\"第1讲\",\"section_try\":\"1\",\"section_teacher\":\"王建国\",\"section_url\":\"u\"}]}]}]";
	/**
	 * PARTS is embedded exactly as written, so COURSE_PAGE.replace(PARTS, "[]") yields the same
	 * page with no parts.
	 */
	private static final String COURSE_PAGE = "{\"course\":{\"teacherinfo\":[],\"audition\":[{\"audition_id\":\"3011\","
			+ "\"audition_name\":\"第1讲\",\"audition_url\":\"u\"}],\"part\":" + PARTS + "}}";

	/**
	 * Lets one table hold method references to parsers that return different types.
	 */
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

	private static void assertCourse(ShopCourse course) {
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
		// Each row holds a reply that parses, a key the parser needs, and the parser itself.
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
			// A good reply must give a non-null result and, for lists, at least one entry, so the
			// null checks below cannot pass vacuously.
			assertFalse(reply, good == null || good instanceof List && ((List<?>) good).isEmpty());
			// Renaming the key, for example every "kcclick" in KEMUS to "other", must make the
			// whole reply fail rather than yield a bean with a missing field.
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

		// Empty text, HTML, plain unencrypted JSON, encrypted text that is not JSON, and an
		// encrypted error object. The plain {"returncode":"1"} shows that an unencrypted reply is
		// refused even when it is well formed.
		String[] bad = { "", "<html>busy</html>", "{\"returncode\":\"1\"}", encrypt("not json"),
				encrypt("{\"error\":\"NOT_FOUND\"}") };
		for (String reply : bad) {
			assertNull(reply, PlaybackParser.parseReturnCode(reply));
			assertNull(reply, new ExpiredClassParser().parseExpiredDay(reply));
		}
	}

	/** The body the replacement server sends for a JSON reply of the encrypted kind. */
	private static String encrypt(String json) throws Exception {
		// URL-encodes first and encrypts second, so the parsers have to decrypt before they
		// URL-decode.
		return DesUtil.encryptWithDefaultKey(URLEncoder.encode(json, "UTF-8"));
	}

	@Test
	public void eachOrderAndEachCourseListOnlyTheirOwnCourses() {
		// the second of two orders, the one returned, lists its own course only
		String two = ORDER_DETAIL.substring(0, ORDER_DETAIL.length() - 1) + ","
				+ ORDER_DETAIL.substring(1).replace("501", "502");
		List<CourseItem> courses = new CatalogParser().parseOrders(two).getCourses();
		// parseOrders keeps the last order, and that order's list must not also hold the first
		// order's course.
		assertEquals(1, courses.size());
		assertEquals(502, courses.get(0).getCourseId());

		// a course without parts, read first or after one with sections, lists its trial lesson only
		ClassCenterVideoPlayActivity.messageHandler = Robolectric.buildActivity(
				ClassCenterVideoPlayActivity.class).get().new MessageHandler();
		CourseDetailStore store = new CourseDetailStore();
		String noParts = COURSE_PAGE.replace(PARTS, "[]");
		// Alternating the pages checks that lessons from a page with sections do not carry over
		// into the next parse. The page without parts has only its trial lesson; the full page has
		// the trial lesson plus one section.
		for (String page : new String[] { noParts, COURSE_PAGE, noParts }) {
			store.parseCourse(page, "301");
			assertEquals(page == noParts ? 1 : 2, store.getCourseLessons().size());
		}
	}

	@Test
	public void aClassListThatCannotBeReadIsReportedAndAMixedListKeepsWhatItRead() {
		LessonActivity.messageHandler = Robolectric.buildActivity(LessonActivity.class).get().new LessonHandler();
		// An error object in place of a class list must leave message 29 queued on the lesson
		// screen's handler.
		ClassLessonParser.parsePactClasses("{\"error\":\"NOT_FOUND\"}");
		assertTrue(LessonActivity.messageHandler.hasMessages(29));

		ClassListParser parser = new ClassListParser();
		parser.parseMixedList("{\"pactclasses\":[" + CLASS + "]}");
		assertEquals(301, parser.pactClassList.get(0).getClassId());
		// The same parser object also reads the lesson reply, filling lessonList and one docList
		// entry alongside the earlier pactClassList.
		parser.parseMixedList(LESSONS);
		assertEquals("第1讲", parser.lessonList.get(0).getTitle());
		assertEquals(1, parser.docList.size());
	}

	@Test
	public void anUnreadableOfflineRecordStartsAgainWithTheNewVideoAndARemovedVideoLeavesNoTwin() throws Exception {
		// Marks external storage as mounted so OfflineVideoStore uses the record under mnt/sdcard,
		// a path this test resolves against the working directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File record = new File("mnt/sdcard/haoxue/userdata/haoxue_offline_video.dat");
		record.getParentFile().mkdirs();
		// A record cut off in the middle of its array, so it cannot be parsed.
		Files.write(record.toPath(), "{\"data\":\"1\",\"videoArr\":[{\"videoId\":\"V30".getBytes("UTF-8"));
		try {
			OfflineVideoStore store = new OfflineVideoStore();
			store.addVideo("V3011A", "第1讲");
			// The unreadable record is dropped, and the new video becomes entry 0.
			assertEquals("V3011A", new JSONObject(store.readData()).getJSONArray("videoArr")
					.getJSONObject(0).getString("videoId"));
			store.addVideo("V3011A", "第1讲");
			// The same id is added twice and removed once, and no copy of it may remain
			// afterwards.
			store.removeVideo("V3011A", true);
			assertEquals(0, new JSONObject(store.readData()).getJSONArray("videoArr").length());
		} finally {
			// Deleted even on failure, so the next test does not start from this record.
			record.delete();
		}
	}

	@Test
	public void anArticlePageShowsItsTitleAndTime() {
		// The time argument is in seconds. The expected text formats 1400000000 × 1000 ms in the
		// JVM's default time zone.
		String html = AppUtils2.buildHtmlContent("考试公告", "1400000000", "<strong>正文</strong>");
		assertTrue(html, html.contains("<div class='title'>考试公告</div>"));
		assertTrue(html, html.contains(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1400000000000L))));
		// The page ends with the body's text, so the closing strong tag does not come last.
		assertTrue(html, html.endsWith("正文"));
	}
}

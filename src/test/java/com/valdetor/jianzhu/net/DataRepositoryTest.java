package com.valdetor.jianzhu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.CourseDetail;
import com.valdetor.jianzhu.model.Lesson;
import com.valdetor.jianzhu.model.LessonDetail;
import com.valdetor.jianzhu.model.Subject;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils2;
import app.util.AuditionLauncher;

/** DataRepository's loaders against the replacement server, and their answer to a failed or unusable reply. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

	private final DataRepository repo = DataRepository.getInstance();

	@Before
	@After
	public void clearCache() {
		TestEnv.server();
		for (String key : new String[] { "22", "35" }) {
			new File(AppUtils2.BANCI_DATA_DIR + key + ".dat").delete();
		}
	}

	@Test
	public void examTypesSubjectsAndCoursesReachTheBeansTheScreensShow() throws Exception {
		assertEquals("一级建造师", repo.loadCached("22").get(0).getName());
		assertEquals("建设工程经济", repo.loadCachedFiles("35").get(0).getName());
		assertEquals("建设工程经济", repo.getCachedOnly("35").get(0).getName());
		assertEquals("351", repo.loadRecords("35").get(0).getId());

		List<Subject> subjects = repo.loadItemsPage(351, 35);
		assertEquals(3, subjects.size());
		assertEquals("建设工程经济精讲班", subjects.get(0).getItems().get(0).getTitle());

		CourseDetail detail = repo.getDetail(301);
		assertEquals("建设工程经济精讲班", detail.getCourseName());
		assertEquals("王建国", detail.getTeachers().get(0).getName());
		assertEquals(1, detail.getTrialVideos().size());

		JSONObject course = new JSONObject(repo.fetchPath("301")).getJSONObject("course");
		assertEquals(1, course.getJSONArray("audition").length());
		assertEquals(3, course.getJSONArray("part").getJSONObject(0).getJSONArray("chapter")
				.getJSONObject(0).getJSONArray("section").length());
	}

	@Test
	public void lessonsCarryPlayableVideoIdsAndPackagesListTheirClasses() throws Exception {
		List<Lesson> lessons = repo.loadBlocks("301");
		assertEquals(3, lessons.size());
		LessonDetail play = AuditionLauncher.parseParams(lessons.get(0).getParams());
		assertNotNull(ArchitectureApplication.getInstance().resolveKey(play.getUid()));
		assertEquals("V3011A", play.getVid());

		JSONArray classes = new JSONObject(repo.fetchString("201")).getJSONArray("pactclasses");
		assertEquals(3, classes.length());
		assertEquals(301, classes.getJSONObject(0).getInt("classid"));
	}

	@Test
	public void userSubjectIsReadAndSavedAndTheLiveListComesFromItsFixedHost() throws Exception {
		assertEquals("35", new JSONArray(repo.fetchMessage("10001")).getJSONObject(0).getString("subject_id"));
		assertEquals("10001", new JSONArray(repo.fetchSimple("10001", "35", "一级建造师"))
				.getJSONObject(0).getString("userid"));
		assertEquals(2, new JSONObject(repo.fetchRaw("http://test.example/zhibo/url/zhibo_jianzhu.json"))
				.getJSONArray("result").length());
	}

	@Test
	public void unknownIdsGiveEmptyOrNullResults() {
		assertTrue(repo.loadRecords("99").isEmpty());
		assertTrue(repo.loadItemsPage(0, 99).isEmpty());
		assertNull(repo.getDetail(9999));
		assertNull(repo.loadBlocks("9999"));
		assertNull(repo.searchItems("99999"));
		assertEquals("", repo.fetchRaw("http://test.example/none.json"));
	}

	@Test
	public void aFailedOrMalformedReplyGivesNullOrEmptyResults() throws Exception {
		for (int status : new int[] { 500, 200 }) {
			withReply(status, "<html>busy</html>", () -> {
				assertNull(repo.loadCached("22"));
				assertNull(repo.loadRecords("35"));
				assertNull(repo.loadItemsPage(351, 35));
				assertNull(repo.getDetail(301));
				List<Lesson> blocks = repo.loadBlocks("301");
				assertTrue(blocks == null || blocks.isEmpty());
				assertNull(repo.searchItems("10001"));
				assertEquals(status == 200, repo.fetchPath("301") != null);
			});
		}
	}

	interface Body {
		void run() throws Exception;
	}

	/** Runs the body while every address is answered with the given status and text instead of the replacement server. */
	static void withReply(int status, String text, Body body) throws Exception {
		HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		other.createContext("/", exchange -> {
			byte[] bytes = text.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		other.start();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
		try {
			body.run();
		} finally {
			System.setProperty("http.proxyPort", port);
			other.stop(0);
		}
	}
}

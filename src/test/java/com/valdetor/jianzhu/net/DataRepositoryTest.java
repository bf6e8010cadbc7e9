/*
 * Calls DataRepository's loaders and a few helpers (HttpUtils, FileDownloader, StreamSaver)
 * against the server and checks they reach the model beans the screens use. withServer points the
 * http.proxyPort property at a throwaway local HttpServer while a body runs and restores it in
 * finally, so every request in the body, whatever its host, reaches the given handler. withReply
 * builds on it to answer every request with one status and text, and AccountApiTest reuses it.
 * Cached subject files for keys 22 and 35 are deleted before and after each test so no load is
 * served from an earlier test's cache.
 */
package com.valdetor.jianzhu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.basic.ArchitectureApplication;
import com.valdetor.jianzhu.model.CourseDetail;
import com.valdetor.jianzhu.model.Lesson;
import com.valdetor.jianzhu.model.LessonDetail;
import com.valdetor.jianzhu.model.Subject;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.StreamSaver;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.AuditionLauncher;
import app.util.FileDownloader;
import app.util.HttpUtils;

/** DataRepository's loaders against the replacement server, and their answer to a failed or unusable reply. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

	/**
	 * The repository is a singleton, so every test shares one instance.
	 */
	private final DataRepository repo = DataRepository.getInstance();

	@Before
	@After
	public void clearCache() {
		TestEnv.server();
		// BANCI_DATA_DIR + key + ".dat" is the cached subject file a load writes, for example key
		// 35 gives the file 35.dat in that directory.
		for (String key : new String[] { "22", "35" }) {
			new File(AppUtils2.BANCI_DATA_DIR + key + ".dat").delete();
		}
	}

	@Test
	public void examTypesSubjectsAndCoursesReachTheBeansTheScreensShow() throws Exception {
		assertEquals("一级建造师", repo.loadExamTypes("22").get(0).getName());
		assertEquals("建设工程经济", repo.loadSubjectGroups("35").get(0).getName());
		// The cache was deleted before the test, so this hit can only come from the file
		// loadSubjectGroups just wrote.
		assertEquals("建设工程经济", repo.getCachedOnly("35").get(0).getName());
		assertEquals("351", repo.loadExamTags("35").get(0).getId());

		// 351 is the tag id and 35 the exam id that the loads above returned.
		List<Subject> subjects = repo.loadSubjects(351, 35);
		assertEquals(3, subjects.size());
		assertEquals("建设工程经济精讲班", subjects.get(0).getItems().get(0).getTitle());

		CourseDetail detail = repo.getDetail(301);
		assertEquals("建设工程经济精讲班", detail.getCourseName());
		assertEquals("王建国", detail.getTeachers().get(0).getName());
		assertEquals(1, detail.getTrialVideos().size());

		// fetchCoursePage returns the raw JSON text, so its nesting of parts, chapters and
		// sections is read directly.
		JSONObject course = new JSONObject(repo.fetchCoursePage("301")).getJSONObject("course");
		assertEquals(1, course.getJSONArray("audition").length());
		assertEquals(3, course.getJSONArray("part").getJSONObject(0).getJSONArray("chapter")
				.getJSONObject(0).getJSONArray("section").length());
	}

	@Test
	public void lessonsCarryPlayableVideoIdsAndPackagesListTheirClasses() throws Exception {
		List<Lesson> lessons = repo.loadLessons("301");
		assertEquals(3, lessons.size());
		// A lesson's params parse into the video ids the player needs, and the uid must resolve
		// through the application's key lookup.
		LessonDetail play = AuditionLauncher.parseParams(lessons.get(0).getParams());
		assertNotNull(ArchitectureApplication.getInstance().resolveKey(play.getUid()));
		assertEquals("V3011A", play.getVid());

		// Package 201 lists its classes, and the first is 301, the same ids the shop tests open.
		JSONArray classes = new JSONObject(repo.fetchLessonList("201")).getJSONArray("pactclasses");
		assertEquals(3, classes.length());
		assertEquals(301, classes.getJSONObject(0).getInt("classid"));
	}

	@Test
	public void userSubjectIsReadAndSavedAndTheLiveListComesFromItsFixedHost() throws Exception {
		assertEquals("35", new JSONArray(repo.fetchUserSubject("10001")).getJSONObject(0).getString("subject_id"));
		assertEquals("10001", new JSONArray(repo.saveUserSubject("10001", "35", "一级建造师"))
				.getJSONObject(0).getString("userid"));
		// The live list is fetched from its own host, which the proxy also routes to the server.
		assertEquals(2, new JSONObject(repo.fetchRaw("http://test.example/zhibo/url/zhibo_jianzhu.json"))
				.getJSONArray("result").length());
	}

	@Test
	public void unknownIdsGiveEmptyOrNullResults() {
		// Unknown ids give an empty list where a loader returns lists and null where it returns
		// one object or a lesson list; fetchRaw gives an empty string.
		assertTrue(repo.loadExamTags("99").isEmpty());
		assertTrue(repo.loadSubjects(0, 99).isEmpty());
		assertNull(repo.getDetail(9999));
		assertNull(repo.loadLessons("9999"));
		assertNull(repo.loadMyClasses("99999"));
		assertEquals("", repo.fetchRaw("http://test.example/none.json"));
	}

	@Test
	public void aFailedOrMalformedReplyGivesNullOrEmptyResults() throws Exception {
		for (int status : new int[] { 500, 200 }) {
			withReply(status, "<html>busy</html>", () -> {
				assertNull(repo.loadExamTypes("22"));
				assertNull(repo.loadExamTags("35"));
				assertNull(repo.loadSubjects(351, 35));
				assertNull(repo.getDetail(301));
				List<Lesson> blocks = repo.loadLessons("301");
				// Either null or an empty list is accepted for lessons when the reply is unusable.
				assertTrue(blocks == null || blocks.isEmpty());
				assertNull(repo.loadMyClasses("10001"));
				// fetchCoursePage hands back the body of any 200 reply, even HTML, and null only
				// when the status fails.
				assertEquals(status == 200, repo.fetchCoursePage("301") != null);
			});
		}
	}

	@Test
	public void aMobileNetworkCountsAndAGbkRequestSendsItsParameters() throws Exception {
		// Robolectric's device is online over mobile data
		assertTrue(AppUtils.isNetworkConnected(RuntimeEnvironment.getApplication()));
		// The parameters are appended to a URL ending in "?", and the server answers with the exam
		// types for id 22.
		String types = HttpUtils.getGbk("http://www.study-portal.example/api/ccmobile/examtype.php?",
				Collections.singletonMap("id", "22"));
		assertEquals("一级建造师", new JSONArray(types).getJSONObject(0).getString("name"));
	}

	@Test
	public void aCopyCutShortLeavesNoFileThatCountsAsSaved() throws Exception {
		File dir = Files.createTempDirectory("copies").toFile();
		String url = "http://www.study-portal.example/doc/301.txt";
		withServer(exchange -> {
			// A length of 0 sends the body chunked, so the one character written before the
			// exception reaches the client as a body cut short.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("讲".getBytes("UTF-8"));
			exchange.getResponseBody().flush();
			throw new IOException("connection lost"); // the server drops the connection mid-body
		}, () -> assertThrows(IOException.class, () -> FileDownloader.downloadToCache(url, dir.getPath())));
		// Once the proxy is back on the server, the full text comes down, so the partial first
		// copy was not kept as a cached result.
		assertEquals("讲义", new String(Files.readAllBytes(new File(FileDownloader.downloadToCache(url,
				dir.getPath())).toPath()), "UTF-8"));

		StreamSaver saver = new StreamSaver();
		String path = new File(dir, "saved.dat").getPath();
		// Yields ten bytes and then fails, so saveStream must meet a read error partway through.
		InputStream failing = new InputStream() {
			int left = 10;

			@Override
			public int read() throws IOException {
				if (left-- > 0) {
					return 'a';
				}
				throw new IOException("read error");
			}
		};
		// The failed save reports false, and the later good save must overwrite the same path with
		// the full text.
		assertFalse(saver.saveStream(path, failing));
		assertTrue(saver.saveStream(path, new ByteArrayInputStream("讲义".getBytes("UTF-8"))));
		assertEquals("讲义", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
	}

	/**
	 * Lets bodies throw checked exceptions, which Runnable does not allow.
	 */
	interface Body {
		void run() throws Exception;
	}

	/** Runs the body while every address is answered with the given status and text instead of the replacement server. */
	static void withReply(int status, String text, Body body) throws Exception {
		withServer(exchange -> {
			// The reply's byte length is sent as its exact content length, so the client reads the
			// whole body.
			byte[] bytes = text.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		}, body);
	}

	/** Runs the body while every address is answered by the given handler. */
	static void withServer(HttpHandler handler, Body body) throws Exception {
		// Port 0 asks for any free port on the loopback address, read back below through
		// getAddress.
		HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		other.createContext("/", handler);
		other.start();
		// The current port is kept so the finally block can point requests back to the server.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
		try {
			body.run();
		} finally {
			// Restored in finally so a failing assertion in the body still sends later requests to
			// the server.
			System.setProperty("http.proxyPort", port);
			other.stop(0);
		}
	}
}

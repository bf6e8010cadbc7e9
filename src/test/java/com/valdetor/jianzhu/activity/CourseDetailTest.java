/*
 * Checks the two course detail screens under Robolectric: BuyClassDetial, opened from the shop,
 * and ClassDetailActivity, opened from the course centre. Each test opens a screen through the
 * ShopSupport helpers, reads its text and list views, taps buttons and inspects the intents,
 * popups and toasts that result. Work that finishes in the background, such as a reload after a
 * failed load or the trial video lookup, is waited on with TestEnv.await. ShopSupport.serverDown
 * switches to a failing server for the retry case and is switched back before the reload.
 */
package com.valdetor.jianzhu.activity;

import static com.valdetor.jianzhu.activity.ShopSupport.app;
import static com.valdetor.jianzhu.activity.ShopSupport.detail;
import static com.valdetor.jianzhu.activity.ShopSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;
import com.hx.jianzhu.exam.TestEnv;
import com.valdetor.jianzhu.actui.PackageShopActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop's course detail (BuyClassDetial): what it shows, retry, related packages, phone, trial. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

	@Before
	public void setUp() {
		ShopSupport.setUp();
	}

	@After
	public void tearDown() {
		ShopSupport.tearDown();
	}

	@Test
	public void detailShowsCourseAndLeadsOn() {
		// Course 301 shows its hours, its current and original prices and its hot count as plain
		// text. Prices here are whole numbers, unlike the one-decimal figures in the cart.
		BuyClassDetial detail = detail(301);
		assertEquals("建设工程经济精讲班", text(detail, R.id.class_title));
		assertEquals("24", text(detail, R.id.class_time_length));
		assertEquals("现价：￥480", text(detail, R.id.class_actual_price));
		assertEquals("原价:￥680", text(detail, R.id.class_price));
		assertEquals("356", text(detail, R.id.class_detial_hot));
		GridView teachers = (GridView) detail.findViewById(R.id.teacher_gv);
		assertEquals("王建国", ((TextView) teachers.getAdapter().getView(0, null, teachers)
				.findViewById(R.id.ft_name)).getText().toString());
		// One tile sits under the title, and cover() reads its image.
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.class_ls)).getChildCount());

		// the views' state that rotation saves comes back, here the focused button
		detail.findViewById(R.id.buy_to_now).requestFocus();
		Bundle state = new Bundle();
		detail.onSaveInstanceState(state);
		// Focus is moved away between saving and restoring, so only the restore can put it back on
		// the buy button.
		detail.findViewById(R.id.phone).requestFocus();
		detail.onRestoreInstanceState(state);
		assertTrue(detail.findViewById(R.id.buy_to_now).isFocused());

		detail.findViewById(R.id.search_class_btn).performClick(); // 相关套餐
		assertEquals(PackageShopActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		detail.findViewById(R.id.phone).performClick(); // 电话咨询, then 呼叫 in the popup
		// The call button lives in a popup window, found as the application's latest popup.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.call).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		// The call is placed straight away with ACTION_CALL and the number as tel data, not handed
		// to a dial screen.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		detail.findViewById(R.id.category_btn).performClick();
		// category_btn closes the detail screen.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void failedDetailReloadsOnRetry() {
		ShopSupport.serverDown(true);
		BuyClassDetial detail = ShopSupport.openDetail(302);
		View retry = detail.getRegainDataLayout();
		// With the server failing, the detail attaches its retry layout instead of showing the
		// course; the wait ends when the layout has a parent.
		TestEnv.await(() -> retry.getParent() != null);
		ShopSupport.serverDown(false);
		// The retry layout answers a touch. The reload then fills in course 302's title and
		// detaches the layout again.
		ShopSupport.touch(retry);
		TestEnv.await(() -> text(detail, R.id.class_title).equals("建设工程法规精讲班"));
		assertNull(retry.getParent());
	}

	@Test
	public void trialPlaysTheCoursesTrialVideoOrSaysThereIsNone() {
		BuyClassDetial detail = detail(301);
		detail.findViewById(R.id.audition_video).performClick();
		Intent[] started = new Intent[1];
		// The trial lookup finishes in the background, so the started activity is polled. The
		// one-element array holds it because the lambda cannot assign to a local variable.
		TestEnv.await(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
		assertEquals(AuditionPlayer.class.getName(), started[0].getComponent().getClassName());
		assertEquals("7603DC607FEE1E86", started[0].getStringExtra("uid"));
		// The trial is lesson 1 of class 301, the same uid and vid pair that ClassLessonsTest
		// plays first.
		assertEquals("V3011A", started[0].getStringExtra("vid"));

		BuyClassDetial none = detail(502);
		// Course 502 has no trial video, so the tap only toasts and starts no screen.
		none.findViewById(R.id.audition_video).performClick();
		TestEnv.await(() -> "暂无试听，敬请期待！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void trialCoverOpensTheImageViewer() {
		BuyClassDetial detail = detail(301);
		cover(detail).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(AnnouncementsActivety.class.getName(), intent.getComponent().getClassName());
		// The viewer receives the image URLs under Constants.RETCODE_URLS, and the first one is
		// the course image.
		ArrayList<String> urls = (ArrayList<String>) intent.getSerializableExtra(Constants.RETCODE_URLS);
		assertEquals(detail.classDetail.getCourseImage(), urls.get(0));
		AnnouncementsActivety viewer = Robolectric.buildActivity(AnnouncementsActivety.class, intent)
				.setup().get();
		// With a single URL, the pager holds a single page.
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.announce_pager)).getAdapter().getCount());

		// without trial videos the single cover only says so
		BuyClassDetial none = detail(502);
		cover(none).performClick();
		assertEquals("暂无试听", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void courseCentreDetailShowsCourseAndLeadsOn() {
		// Course centre ids are passed as strings. Course 303 shows price ￥380 and 16 hours, the
		// same course the cart lists at ￥380.0.
		ClassDetailActivity detail = ShopSupport.courseCentreDetail("303");
		assertEquals("课程详情", text(detail, R.id.top_title));
		assertEquals("建筑工程实务冲刺班", text(detail, R.id.class_title));
		assertEquals("￥380", text(detail, R.id.class_price));
		assertEquals("16", text(detail, R.id.class_hour));
		GridView teachers = (GridView) detail.findViewById(R.id.teacher_gv);
		assertEquals("张华", ((TextView) teachers.getAdapter().getView(0, null, teachers)
				.findViewById(R.id.ft_name)).getText().toString());

		detail.findViewById(R.id.tao_can).performClick(); // 相关套餐
		assertEquals(PackageShopActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// telephone leads to the same popup call button as the shop detail's phone button.
		detail.findViewById(R.id.telephone).performClick(); // then 呼叫 in the popup
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.call).performClick();
		assertEquals("tel:4000000000", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.video_back).performClick(); // back to the video
		// video_back closes the course centre detail.
		assertTrue(detail.isFinishing());
	}

	/** The cover image of the first tile under the title. */
	private static View cover(BuyClassDetial detail) {
		// The tile's first child is a group whose first child is the cover, so any change to the
		// tile's layout moves the view this returns.
		ViewGroup tile = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.class_ls)).getChildAt(0);
		return ((ViewGroup) tile.getChildAt(0)).getChildAt(0);
	}
}

/*
 * Robolectric tests walk the subject-three mock exam against the in-process school server. They
 * cover the guide page and its hours check, the exam pager with picture and video questions, the
 * result popup and its hours claim, and the progress grid. They also cover the 30-minute timer,
 * the back key, and network loss during a check or a claim. Tests share the static Session fields
 * and the JVM proxy properties, so several tests reset Session.ptime before a check that should
 * set it. The test that starts a second server points the proxy back at the shared one when it
 * ends.
 */
package cn.evsaria;

import static cn.evsaria.SubjectOneExamTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.evsaria.activity.*;
import cn.evsaria.menu.SubjectsThree;
import cn.evsaria.utils.NetHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

/** The subject-three mock exam with its picture and video questions and its hours claim (0758). */
public class SubjectThreeExamTest extends AppTest {

	/** The page of the question of the given Type (1 picture, 2 video), or null. */
	static View typed(ViewPager pager, int type) {
		// Only pages the pager has already created as children are searched, which is why callers
		// raise the offscreen page limit first. A picture question has the question image visible
		// and the play button hidden; a video question has both visible. Any type other than 2 is
		// matched like 1.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			boolean video = p.findViewById(R.id.playVide).getVisibility() == View.VISIBLE;
			if (p.findViewById(R.id.timuicon).getVisibility() == View.VISIBLE && video == (type == 2)) {
				return p;
			}
		}
		// Null when no created page has the wanted kind, for example when the drawn questions hold
		// no video question.
		return null;
	}

	/**
	 * The full pass. The guide's check offers 45 minutes, and the drawn exam must hold both
	 * question kinds. All 50 answered right score 100, the claim adds exactly 45 minutes on the
	 * server, and the progress grid then shows them.
	 */
	@Test
	public void mockExamWithPictureAndVideoEarnsHours() throws Exception {
		login("0758000001", "肇庆");
		// Session.ptime is static and outlives earlier tests; zeroing it makes the 45 in the toast
		// come from this run's hours check.
		Session.ptime = 0;
		SubjectsThreeActivity guide = Robolectric.buildActivity(SubjectsThreeActivity.class).setup().get();
		assertTrue(texts(guide).contains("肇庆C1模拟考试\n"));
		assertTrue(texts(guide).contains("科目三\n题目数量：\n50题\n考试时间：\n30分钟\n"));
		guide.findViewById(R.id.ok).performClick();
		Intent start = started(guide);
		// 45 matches the examTime the server's exam check reports (EXAM_MINUTES).
		assertEquals("本次能获取45分钟学时", ShadowToast.getTextOfLatestToast());
		ExaminationThreeActivity exam;
		ViewPager pager;
		do { // 50 of the bank's questions are drawn: take the exam again until both kinds are in it
			exam = Robolectric.buildActivity(ExaminationThreeActivity.class, start).setup().get();
			pager = (ViewPager) exam.findViewById(R.id.study_content_page);
			// pager is reassigned in the loop, so the lambda needs this effectively final copy.
			ViewPager shown = pager;
			waitFor(() -> shown.getAdapter() != null);
			// With a limit of 50 the pager can keep all 50 question pages as children, so typed()
			// can see them.
			pager.setOffscreenPageLimit(50);
		} while (typed(pager, 1) == null || typed(pager, 2) == null);
		assertNotNull(((ImageView) typed(pager, 1).findViewById(R.id.timuicon)).getDrawable());
		typed(pager, 2).findViewById(R.id.playVide).performClick();
		// Pressing play starts VideoPlay with the question's video file name in the videoStr extra
		// rather than playing in place.
		Intent video = shadowOf(exam).getNextStartedActivity();
		assertEquals(VideoPlay.class.getName(), video.getComponent().getClassName());
		assertEquals("wutian.mp4", video.getStringExtra("videoStr"));

		// The answer sheet is opened half way, so after questions 1 to 25 are answered, 25 must
		// show as answered and 26 as not.
		answerRight(exam, 1, 25);
		exam.findViewById(R.id.mnks_datika_btn).performClick();
		assertTrue(marked(25));
		assertFalse(marked(26));
		answerRight(exam, 26, 50);
		String result = submit(exam);
		assertTrue(result, result.contains("您的成绩：100分\n") && result.contains("恭喜，您已经通过科目三考试，请再接再厉！"));
		// claimedMinutes includes seeded claims, so the check compares the change, not the total.
		int before = server.claimedMinutes("0758000001");
		click(R.id.get_Hours_btn);
		toast("插入学时成功");
		assertEquals(before + 45, server.claimedMinutes("0758000001"));
		GridView grid = (GridView) Robolectric.buildActivity(StudayProgressActivity.class).setup().get()
				.findViewById(R.id.progress_gridview);
		waitFor(() -> grid.getAdapter() != null);
		// Position 1 is the second course row. The server lists courses in the seed file's order,
		// so subject three must be second there.
		String three = texts(grid.getAdapter().getView(1, null, grid));
		assertTrue(three, three.contains("科目三\n已学学时:45\n"));
	}

	/**
	 * Runs on a second, freshly seeded server, so the claim it records does not change what other
	 * tests see on the shared one.
	 */
	@Test
	public void hourChecksOf0758AndOtherCities() throws Exception {
		// Port 0 takes a free port; useAsProxy then sends this JVM's plain-HTTP requests to it.
		SchoolServer own = SchoolServer.start(0);
		own.useAsProxy();
		try {
			// The expected toasts need card 0758000002 to have neither finished the video study
			// nor passed subject one. For subject three, no exam activity may start.
			login("0758000002", "肇庆");
			Robolectric.buildActivity(SubjectsOneActivity.class).setup().get().findViewById(R.id.ok).performClick();
			toast("你必须先完成视频学习");
			SubjectsThreeActivity three = Robolectric.buildActivity(SubjectsThreeActivity.class).setup().get();
			three.findViewById(R.id.ok).performClick();
			toast("您必须先通过交规考试，才能学改内容");
			assertNull(shadowOf(three).getNextStartedActivity());

			// a second 科目一 claim is still within the hours the course needs (XuYao)
			login("0758000001", "肇庆");
			// Records a subject-one claim directly: method 6 with param3 = 45 minutes and param4 =
			// 190 as the score, which is at or above the pass mark of 90. The server accepts it
			// only while today's minutes plus 45 stay within the daily limit and the subject's
			// claim count is below TotalExam.
			NetHelper.GetContentFromUrl("http://region1.driving-app.example/AndroidServer/VideoExamAndroid.aspx?method=6&verification="
					+ Session.verification + "&param3=45&param4=190");
			Session.ptime = 0;
			SubjectsOneActivity one = Robolectric.buildActivity(SubjectsOneActivity.class).setup().get();
			one.findViewById(R.id.ok).performClick();
			started(one);
			// The subject-one page words this toast with 获得 where the subject-three page uses 获取.
			assertEquals("本次能获得45分钟学时", ShadowToast.getTextOfLatestToast());
			// The check stores the minutes this attempt can earn in Session.ptime.
			assertEquals(45, Session.ptime);

			// A Guangzhou learner still gets the exam started, but with the toast that no hours
			// can be earned.
			login("440100001", "广州");
			three = Robolectric.buildActivity(SubjectsThreeActivity.class).setup().get();
			three.findViewById(R.id.ok).performClick();
			assertEquals(ExaminationThreeActivity.class.getName(), shadowOf(three).getNextStartedActivity().getComponent().getClassName());
			assertEquals("不能获取学时", ShadowToast.getTextOfLatestToast());
		} finally {
			// Runs even when an assertion fails, so later tests reach the shared server again.
			own.stop();
			server.useAsProxy();
		}
	}

	/**
	 * Nothing is answered, so both the timeout and the back key end on a result of 0 points.
	 */
	@Test
	public void backOrTheEndOfTimeEndsTheExamOnItsResult() throws Exception {
		login("0758000001", "肇庆");
		ExaminationThreeActivity exam = Robolectric.buildActivity(ExaminationThreeActivity.class).setup().get();
		page(exam, 1);
		// Idling the main looper for 30 minutes, the exam time the guide shows, lets the countdown
		// run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		assertEquals("考试结束", text(exam, R.id.tv_notice_all_title));
		assertTrue(popup().isShowing() && texts(popup().getContentView()).contains("您的成绩：0分\n"));
		exam = Robolectric.buildActivity(ExaminationThreeActivity.class).setup().get();
		page(exam, 1);
		// The first back press shows the result popup and keeps the activity; the second press
		// finishes it.
		back(exam);
		assertFalse(exam.isFinishing());
		assertTrue(popup().isShowing() && texts(popup().getContentView()).contains("您的成绩：0分\n"));
		back(exam);
		assertTrue(exam.isFinishing());
	}

	/**
	 * 45 of 50 questions right at 2 points each gives 90, the server's PASS mark, so the result
	 * still offers the hours claim.
	 */
	@Test
	public void ninetyPassesAndAClaimThatLosesTheNetworkFails() throws Exception {
		login("0758000001", "肇庆");
		// Sets the earnable minutes directly instead of running the guide's check.
		Session.ptime = 45;
		ExaminationThreeActivity exam = Robolectric.buildActivity(ExaminationThreeActivity.class).setup().get();
		answerRight(exam, 1, 45);
		String result = submit(exam);
		assertTrue(result, result.contains("您的成绩：90分\n") && result.contains("恭喜") && result.contains("获取学时"));
		// The network goes after the claim button is tapped. The claim must fail with the redo
		// toast, and the network toast must be shown as well.
		tapThenLoseNetwork(popup().getContentView().findViewById(R.id.get_Hours_btn));
		toast("插入学时失败，请从新做题!");
		assertTrue(ShadowToast.showedToast("网络不给力"));
	}

	@Test
	public void networkLostBeforeTheHoursCheckIsTold() throws Exception {
		login("0758000001", "肇庆");
		SubjectsThreeActivity three = Robolectric.buildActivity(SubjectsThreeActivity.class).setup().get();
		tapThenLoseNetwork(three.findViewById(R.id.ok));
		assertTrue(ShadowToast.showedToast("网络不给力"));
	}

	/**
	 * The same check, reached through a SubjectsThree side-menu page built directly on the guide
	 * activity.
	 */
	@Test
	public void sideMenuPageToastsANetworkLostDuringItsCheck() throws Exception {
		login("0758000001", "肇庆");
		SubjectsThreeActivity guide = Robolectric.buildActivity(SubjectsThreeActivity.class).setup().get();
		tapThenLoseNetwork(new SubjectsThree(guide, guide, null).getView().findViewById(R.id.ok));
		assertTrue(ShadowToast.showedToast("网络不给力"));
	}

	@Test
	public void eachVideoQuestionPlaysItsOwnVideo() throws Exception {
		login("0758000001", "肇庆");
		// Makes question 7001 a second video question in the local bank: Type 2, which typed()
		// also treats as video, with daoche.mp4 as its file.
		editQuestions("update R6_TiMuLieBiaoThree set Type=2, TiMuTuPian=? where TiMuLiuShuiHao='7001'", "daoche.mp4");
		List<View> videos = new ArrayList<>();
		ExaminationThreeActivity exam = null;
		while (videos.size() < 2) { // until both video questions are drawn
			exam = Robolectric.buildActivity(ExaminationThreeActivity.class).setup().get();
			ViewPager pager = (ViewPager) exam.findViewById(R.id.study_content_page);
			waitFor(() -> pager.getAdapter() != null);
			pager.setOffscreenPageLimit(50);
			// Cleared each round so only the latest exam's pages count.
			videos.clear();
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).findViewById(R.id.playVide).getVisibility() == View.VISIBLE) {
					videos.add(pager.getChildAt(i));
				}
			}
		}
		Set<String> played = new HashSet<>();
		for (View page : videos) {
			page.findViewById(R.id.playVide).performClick();
			// getNextStartedActivity hands out each started intent once, so each click is paired
			// with its own intent.
			played.add(shadowOf(exam).getNextStartedActivity().getStringExtra("videoStr"));
		}
		// As a set, the page order does not matter. If both pages played the same file, only one
		// name would remain and the test would fail.
		assertEquals(new HashSet<>(Arrays.asList("wutian.mp4", "daoche.mp4")), played);
	}
}

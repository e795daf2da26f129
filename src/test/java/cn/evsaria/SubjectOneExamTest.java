/*
 * Holds the helpers the exam tests share, which PracticeExamTest also imports statically. page
 * waits for a question page that is ready, while tap and answerRight answer it. click, marked and
 * submit act on the latest popup, and started and toast wait for the next intent or toast. The
 * tests reach the subject-one exam from SubjectsOneActivity, the side menu,
 * TheoreticalPromptActivity or directly. Several start a private SchoolServer on a free port as
 * proxy, to set VIP status and count claimed minutes and uploaded images, and each restores the
 * shared server in finally. Session.ptime is static, so tests set it before opening a guide.
 */
package cn.evsaria;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsaria.activity.*;
import cn.evsaria.menu.SubjectsOne;
import cn.evsaria.utils.NetHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

/** The subject-one mock exam, its study hours, sharing it, hour records and study progress. */
public class SubjectOneExamTest extends AppTest {
	/**
	 * Answer views for letters A to D. tap indexes this array with letter.charAt(0) - 'A', so only
	 * A, B, C and D are valid letters.
	 */
	static final int[] ANSWER = { R.id.tv_daan1_mnks_item, R.id.tv_daan2_mnks_item, R.id.tv_daan3_mnks_item,
			R.id.tv_daan4_mnks_item };

	/** The page of question n (from 1) once its answer buttons listen. */
	static View page(Activity a, int n) {
		// A one-slot array lets the lambda hand the found page out to the caller.
		View[] found = new View[1];
		waitFor(() -> {
			ViewGroup pager = (ViewGroup) a.findViewById(R.id.study_content_page);
			for (int i = 0; i < pager.getChildCount(); i++) {
				View p = pager.getChildAt(i);
				// Titles start with the number and a colon. For n = 1 the prefix is "1:", which
				// "11:..." does not start with, so question 11 is not taken for 1. The answer view
				// must also have a listener, so a page still being set up is skipped.
				if (((TextView) p.findViewById(R.id.tv_mnks_title_item)).getText().toString().startsWith(n + ":")
						&& p.findViewById(R.id.tv_daan1_mnks_item).hasOnClickListeners()) {
					// The assignment stores the page and yields a non-null value, so the wait ends
					// with found[0] set.
					return (found[0] = p) != null;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Taps the letters of the answer ("B", "A/C/D" then 提交) and lets the second before the next page pass. */
	static void tap(View page, String answer) {
		// "A/C/D" splits into A, C and D and clicks answers 1, 3 and 4. A single letter such as
		// "B" clicks only answer 2.
		for (String letter : answer.split("/")) {
			page.findViewById(ANSWER[letter.charAt(0) - 'A']).performClick();
		}
		// Only multi-letter answers need the submit button; a single letter is taken from the
		// click alone.
		if (answer.contains("/")) {
			page.findViewById(R.id.tijiao).performClick();
		}
		// Advances the main looper's fake clock by one second, so the delayed move to the next
		// page has run before the next page is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Answers questions from..to with the right answer the page holds. */
	static void answerRight(Activity a, int from, int to) {
		for (int n = from; n <= to; n++) {
			View p = page(a, n);
			// question_right_tv holds the right answer in the same "B" or "A/C/D" form that tap
			// takes.
			tap(p, ((TextView) p.findViewById(R.id.question_right_tv)).getText().toString());
		}
	}

	/**
	 * Clicks the view with this id inside the latest popup; it fails if no popup has been shown.
	 */
	static void click(int id) {
		popup().getContentView().findViewById(id).performClick();
	}

	static Intent started(Activity a) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call to started waits for
		// a newer one.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Answer-sheet cell n is green (answered). */
	static boolean marked(int n) {
		GridView grid = (GridView) popup().getContentView().findViewById(R.id.main_GridView);
		// Builds a fresh cell for position n-1 from the adapter, so the mark comes from the
		// adapter's data and not from the cells on screen.
		View cell = grid.getAdapter().getView(n - 1, null, grid).findViewById(R.id.row_tag_1);
		// A cell counts as answered when its background was built from the green selector
		// resource.
		return shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.selector_exam_answer_sheet_grid_item_green_btn;
	}

	static String submit(Activity exam) {
		exam.findViewById(R.id.mnks_result_btn).performClick();
		return texts(popup().getContentView());
	}

	static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void mockExamFromGuideEarnsHoursWithinQuota() throws Exception {
		SchoolServer own = SchoolServer.start(0);
		own.useAsProxy();
		try {
			login("440100001", "广州");
			Session.ptime = 0;
			SubjectsOneActivity guide = Robolectric.buildActivity(SubjectsOneActivity.class).setup().get();
			assertTrue(texts(guide).contains("广州C1模拟考试\n"));
			assertTrue(texts(guide).contains("1.50小时"));
			guide.findViewById(R.id.ok).performClick();
			// The exam is built from the intent the guide's ok started, and the hours toast is
			// expected as soon as it is set up.
			ExaminationOneActivity exam = Robolectric.buildActivity(ExaminationOneActivity.class, started(guide)).setup().get();
			assertEquals("本次可以获得45分钟学时", ShadowToast.getTextOfLatestToast());
			// Answers questions 1 to 51 right, so the sheet shows 51 green and 52 not, and the
			// score reads 51.
			answerRight(exam, 1, 51);
			exam.findViewById(R.id.mnks_datika_btn).performClick();
			assertTrue(marked(51));
			assertFalse(marked(52));
			String result = submit(exam);
			assertTrue(result, result.contains("您的成绩：51分\n") && result.contains("恭喜，您已经通过科目一考试，请再接再厉！"));
			click(R.id.get_Hours_btn);
			toast("插入学时成功");
			// claimedMinutes totals the minutes the private server recorded for this learner; the
			// test expects 135 after this claim of 45.
			assertEquals(135, own.claimedMinutes("440100001"));

			// the claim is the newest record
			guide.findViewById(R.id.more_list).performClick();
			ExaminationHoursDetailsActivity records = Robolectric.buildActivity(ExaminationHoursDetailsActivity.class,
					started(guide)).setup().get();
			ListView list = (ListView) records.findViewById(R.id.hourslist);
			waitFor(() -> list.getAdapter() != null);
			assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("学时:45分钟\n成绩:51\n"));
			records.findViewById(R.id.hours_back_btn).performClick();
			assertTrue(records.isFinishing());

			// past the day's quota (4 more claims from elsewhere): the exam opens without hours
			for (int i = 0; i < 4; i++) {
				// These requests go through the private server as proxy, so they add to the same
				// learner's claims the quota check reads.
				NetHelper.GetContentFromUrl("http://mobile.driving-app.example/AndroidServer/VideoExamAndroid.aspx?method=1&verification="
						+ Session.verification + "&param3=45&param4=95");
			}
			guide.findViewById(R.id.ok).performClick();
			// The exam still opens past the quota, but the toast and the guide's label say no more
			// hours today.
			assertEquals(ExaminationOneActivity.class.getName(), started(guide).getComponent().getClassName());
			assertEquals("今天学时已经获取完了", ShadowToast.getTextOfLatestToast());
			assertEquals("今天已学完", ((TextView) guide.findViewById(R.id.exam_guide_pass_tv)).getText().toString());
		} finally {
			own.stop();
			server.useAsProxy();
		}
	}

	@Test
	public void vip0317LearnerAtTheDaysLimitEarnsNoMoreHours() throws Exception {
		SchoolServer own = SchoolServer.start(0);
		own.useAsProxy();
		// VIP is set before the login, so the guide treats this learner as subscribed.
		own.setVip("0317000001", true);
		try {
			login("0317000001", "沧州");
			// Claims 240 minutes up front (4 hours times 60), reaching the day's limit before the
			// guide opens.
			NetHelper.GetContentFromUrl("http://mobile.driving-app.example/AndroidServer/VideoExamAndroid.aspx?method=1&verification="
					+ Session.verification + "&param3=240&param4=95");
			Session.ptime = 0;
			SubjectsOneActivity guide = Robolectric.buildActivity(SubjectsOneActivity.class).setup().get();
			// Two ok buttons are tried: one from a SubjectsOne view built on the guide, and the
			// guide's own. Each must start the exam, refuse hours and leave ptime at 0.
			for (View ok : new View[] { new SubjectsOne(guide, guide, null).getView().findViewById(R.id.ok), guide.findViewById(R.id.ok) }) {
				ok.performClick();
				started(guide);
				assertEquals("今天学时已经获取完了", ShadowToast.getTextOfLatestToast());
				assertEquals(0, Session.ptime);
			}
		} finally {
			own.stop();
			server.useAsProxy();
		}
	}

	@Test
	public void otherEntrancesShareAndFail() throws Exception {
		login("440100001", "广州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 9 is the last of the ten side-menu entries.
		View page = openEntry(main, 9);
		waitFor(() -> texts(page).contains("模拟考试"));
		page.findViewById(R.id.ok).performClick();
		assertEquals(ExaminationOneActivity.class.getName(), started(main).getComponent().getClassName());

		TheoreticalPromptActivity prompt = Robolectric.buildActivity(TheoreticalPromptActivity.class).setup().get();
		prompt.findViewById(R.id.ok).performClick();
		ExaminationOneActivity exam = Robolectric.buildActivity(ExaminationOneActivity.class, started(prompt)).setup().get();
		page(exam, 1);
		exam.findViewById(R.id.mnks_share_btn).performClick();
		assertEquals("WEIXIN code = 200", ShadowToast.getTextOfLatestToast());
		// ptime is set to 45 before submitting. A score of 0 must still fail, with no hours button
		// in the result.
		Session.ptime = 45;
		String result = submit(exam);
		assertTrue(result, result.contains("您的成绩：0分\n") && result.contains("抱歉，您没有通过科目一考试"));
		assertFalse(result.contains("获取学时"));
	}

	@Test
	public void vipCheckAndIdentityPhotosFor0317() throws Exception {
		login("0317000001", "沧州");
		Session.ptime = 0;
		SubjectsOneActivity guide = Robolectric.buildActivity(SubjectsOneActivity.class).setup().get();
		// On the shared server this learner has no VIP, so the guide warns that the run is
		// practice only, and ptime stays 0.
		assertEquals("您尚未开通该服务，本次只当练习，不能获取积分！", ShadowToast.getTextOfLatestToast());
		guide.findViewById(R.id.ok).performClick();
		assertEquals(ExaminationOneActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, Session.ptime);

		SchoolServer own = SchoolServer.start(0);
		own.useAsProxy();
		own.setVip("0317000001", true);
		// Registers HeaderTest.FakeMedia under the MediaStore authority, so media the camera flow
		// touches goes to that provider.
		Robolectric.setupContentProvider(HeaderTest.FakeMedia.class, MediaStore.AUTHORITY);
		try {
			login("0317000001", "沧州");
			guide = Robolectric.buildActivity(SubjectsOneActivity.class).setup().get();
			assertTrue(texts(guide).contains("满分100，90分及格"));
			guide.findViewById(R.id.ok).performClick();
			ExaminationOneActivity exam = Robolectric.buildActivity(ExaminationOneActivity.class, started(guide)).setup().get();
			assertEquals("本次能获得45分钟学时", ShadowToast.getTextOfLatestToast());
			page(exam, 1);
			// A photo is taken at question 1, at question 2 and at submit, which is why the server
			// must have received 3 images.
			photo(exam);
			answerRight(exam, 1, 1);
			page(exam, 2);
			photo(exam);
			exam.findViewById(R.id.mnks_result_btn).performClick();
			photo(exam);
			String result = texts(popup().getContentView());
			assertTrue(result, result.contains("您的成绩：1分\n") && result.contains("恭喜"));
			click(R.id.get_Hours_btn);
			toast("插入学时成功");
			assertEquals(3, own.imagesReceived("0317000001"));
		} finally {
			own.stop();
			server.useAsProxy();
		}
	}

	/** Takes a photo from the shown photo popup: camera and crop answered here. */
	static void photo(ExaminationOneActivity exam) {
		click(R.id.photo_btn);
		shadowOf(exam).receiveResult(shadowOf(exam).getNextStartedActivity(), Activity.RESULT_OK, null);
		Intent crop = shadowOf(exam).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap face = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		shadowOf(exam).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
	}

	@Test
	public void studyProgressFromHomeList() throws Exception {
		login("440100001", "广州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.biz_pc_main_plugin_list)).performItemClick(null, 4, 4);
		GridView grid = (GridView) Robolectric.buildActivity(StudayProgressActivity.class, started(main)).setup().get()
				.findViewById(R.id.progress_gridview);
		waitFor(() -> grid.getAdapter() != null);
		// Two subjects are expected, with the first being subject one, whose required hours read
		// 720.
		assertEquals(2, grid.getAdapter().getCount());
		String first = texts(grid.getAdapter().getView(0, null, grid));
		assertTrue(first, first.contains("道路交通安全法律法规和相关知识\n科目一\n已学学时:") && first.contains("要求学时:720"));
	}

	@Test
	public void networkLostBeforeTheQuotaCheckIsTold() throws Exception {
		login("440100001", "广州");
		SubjectsOneActivity guide = Robolectric.buildActivity(SubjectsOneActivity.class).setup().get();
		tapThenLoseNetwork(guide.findViewById(R.id.ok));
		assertTrue(ShadowToast.showedToast("网络不给力"));
	}

	static void back(Activity a) {
		// Both a down and an up event are sent, so the screen sees a full back key press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backEndsTheExamOnItsResultThenLeaves() throws Exception {
		login("440100001", "广州");
		ExaminationOneActivity exam = Robolectric.buildActivity(ExaminationOneActivity.class).setup().get();
		answerRight(exam, 1, 1);
		back(exam);
		// The first back must not leave: it ends the exam and shows the result for the one right
		// answer. The second back then finishes the screen.
		assertFalse(exam.isFinishing());
		assertTrue(texts(popup().getContentView()).contains("您的成绩：1分\n"));
		back(exam);
		assertTrue(exam.isFinishing());
	}

	@Test
	public void offlineExamFromASmallBankShowsItsAnswerSheet() throws Exception {
		login("440100001", "广州");
		// Keeps only rowids 1 to 60, so the offline exam's answer sheet has 60 cells.
		editQuestions("delete from R6_TiMuLieBiao where rowid > 60");
		offline();
		ExaminationOneActivity exam = Robolectric.buildActivity(ExaminationOneActivity.class).setup().get();
		answerRight(exam, 1, 1);
		exam.findViewById(R.id.mnks_datika_btn).performClick();
		GridView grid = (GridView) popup().getContentView().findViewById(R.id.main_GridView);
		assertEquals(60, grid.getCount());
		assertTrue(marked(1));
	}
}

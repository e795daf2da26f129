/*
 * Covers 闯关王 chapter practice and the claiming of a chapter's points. The chapter helper walks the
 * home list, the prompt screen and the chapter grid into ExaminationTestAcitivity. The answer
 * helper, which ExerciseTest also uses, reads each page's own key and taps letters that are either
 * right or wrong. The right and wrong counters, the pager position, the explanation panel and the
 * video button are then checked. Results are scored on EcarResultActivity, built either from the
 * round's recorded intent or straight from extras. A claim's effect is read back from the server's
 * point count and from the local Ecar_Knowledge table.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsaria.activity.EcarPromptActivity;
import cn.evsaria.activity.EcarResultActivity;
import cn.evsaria.activity.ExaminationTestAcitivity;
import cn.evsaria.activity.MainActivity;
import cn.evsaria.activity.Session;
import cn.evsaria.activity.TrainingCourseActivity;
import cn.evsaria.activity.VideoPlay;
import cn.evsaria.dal.DBManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 闯关王 chapter practice and claiming the chapter's points. */
public class EcarPracticeTest extends AppTest {
	/**
	 * Answer buttons in letter order, so the index letter minus 'A' selects a button: A gives 0
	 * and D gives 3.
	 */
	static final int[] BUTTONS = { R.id.tv_daan1_mnks_item, R.id.tv_daan2_mnks_item, R.id.tv_daan3_mnks_item, R.id.tv_daan4_mnks_item };

	/** Answers question index of a practice screen rightly or wrongly (taps letters, submits 多选题), waits out the 1 s advance; returns its page. */
	static View answer(Activity a, int index, boolean right) {
		// Pages are built off the main thread into the activity's private listViews. The helper
		// waits until that list exists and has grown past the index before it reads it.
		waitFor(() -> ReflectionHelpers.getField(a, "listViews") != null && ((List<?>) ReflectionHelpers.getField(a, "listViews")).size() > index);
		View page = ((List<View>) ReflectionHelpers.getField(a, "listViews")).get(index);
		((ViewPager) a.findViewById(R.id.study_content_page)).setCurrentItem(index);
		// A page is only answerable once its first answer button has a listener, so the helper
		// waits for that.
		waitFor(() -> page.findViewById(R.id.tv_daan1_mnks_item).hasOnClickListeners());
		String key = ((TextView) page.findViewById(R.id.question_right_tv)).getText().toString();
		// A right answer taps every letter of the key split on "/", so "A/B" taps A and then B. A
		// wrong answer taps one letter that differs from the key's first: a key starting with A
		// gives B, and any other key gives A.
		for (String letter : (right ? key : key.startsWith("A") ? "B" : "A").split("/")) {
			page.findViewById(BUTTONS[letter.charAt(0) - 'A']).performClick();
		}
		// The submit button is tapped only when the page shows it, which is how multiple-choice
		// pages get submitted.
		if (page.findViewById(R.id.tijiao).getVisibility() == View.VISIBLE) {
			page.findViewById(R.id.tijiao).performClick();
		}
		// Idling for one second lets the delayed move to the next page run before the caller reads
		// the counters.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return page;
	}

	/** Home list row -> EcarPromptActivity (checks its texts) -> chapter grid (checks the cell count) -> cell's practice. */
	private ExaminationTestAcitivity chapter(MainActivity main, int row, String prompted, int cells, int cell) {
		((ListView) main.findViewById(R.id.biz_pc_main_plugin_list)).performItemClick(null, row, row);
		// The prompt screen is built from the intent that the list tap recorded, since Robolectric
		// does not launch it.
		EcarPromptActivity prompt = Robolectric.buildActivity(EcarPromptActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(texts(prompt), texts(prompt).contains(prompted));
		prompt.findViewById(R.id.ok).performClick();
		// The prompt's ok button only shows this toast. The unfinished-priority button below is
		// the path that opens the chapter grid.
		assertEquals("此功能尚未开放，请到网站 晨星学车 闯关王兑换学时！", ShadowToast.getTextOfLatestToast());
		prompt.findViewById(R.id.exam_unfinished_priority).performClick();
		TrainingCourseActivity course = Robolectric.buildActivity(TrainingCourseActivity.class, shadowOf(prompt).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) course.findViewById(R.id.index_listView);
		assertEquals(cells, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		// Picking a grid cell finishes the course screen, and the practice is built from the
		// intent it started.
		assertTrue(course.isFinishing());
		return Robolectric.buildActivity(ExaminationTestAcitivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
	}

	@Test
	public void practisesChaptersFromTheHomeList() throws Exception {
		login("440100001", "广州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The prompt is expected to show the learner's current server points twice: once as points
		// and once as exchangeable minutes.
		ExaminationTestAcitivity one = chapter(main, 0, "科目一闯关王\n考试科目：\n闯关王\n当前积分：\n" + server.points("440100001") + "分\n可兑换学时：\n"
				+ server.points("440100001") + "分钟", 4, 1);
		assertEquals("交通信号", text(one, R.id.exercise_text));
		View page = answer(one, 0, true);
		assertTrue(texts(page), texts(page).startsWith("[1/106]:(单选题)"));
		assertEquals("正确:1", text(one, R.id.Correct_numberwords));
		// A right answer moves the pager from page 0 to page 1.
		assertEquals(1, ((ViewPager) one.findViewById(R.id.study_content_page)).getCurrentItem());
		page = answer(one, 1, false);
		assertTrue(texts(page), texts(page).startsWith("[2/106]:(判断题)交通信号包括交通信号灯、交通标志、交通标线和交通警察的指挥。\n正确\n错误\n正确答案：\nA\n"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.question_comments_container).getVisibility());
		assertEquals("错误:1", text(one, R.id.Wrong_numberwords));
		// A wrong answer opens the explanation panel and leaves the pager on page 1, so it does
		// not advance.
		assertEquals(1, ((ViewPager) one.findViewById(R.id.study_content_page)).getCurrentItem());

		ExaminationTestAcitivity three = chapter(main, 1, "科目三闯关王", 7, 4);
		answer(three, 0, true);
		// Page 1 is taken from listViews before it is answered, so that its video button can be
		// tapped first.
		page = ((List<View>) ReflectionHelpers.getField(three, "listViews")).get(1);
		page.findViewById(R.id.playVide).performClick();
		Intent play = shadowOf(three).getNextStartedActivity();
		assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
		assertEquals("wutian.mp4", play.getStringExtra("videoStr"));
		// Every media source is reported as 2000 ms long with no preparation delay. Idling for 3 s
		// therefore runs the clip past its end, and VideoPlay finishes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		VideoPlay video = Robolectric.buildActivity(VideoPlay.class, play).setup().get();
		assertFalse(video.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(video.isFinishing());
		answer(three, 1, true);
		page = answer(three, 2, true);
		assertTrue(texts(page), texts(page).contains("(多选题)"));
		// Pages 0, 1 and 2 were all answered rightly, so the counter reads 3.
		assertEquals("正确:3", text(three, R.id.Correct_numberwords));

		// The same home row with grid cell 2 opens another chapter, whose wrongly answered first
		// page shows an image icon.
		ExaminationTestAcitivity signs = chapter(main, 1, "科目三闯关王", 7, 2);
		page = answer(signs, 0, false);
		assertEquals(View.VISIBLE, page.findViewById(R.id.timuicon).getVisibility());
		assertNotNull(((ImageView) page.findViewById(R.id.timuicon)).getDrawable());
		assertEquals(View.VISIBLE, page.findViewById(R.id.question_comments_container).getVisibility());
	}

	@Test
	public void leavingARoundClaimsItsPoints() throws Exception {
		login("0758000002", "肇庆");
		// The server's count is read first, so the claim can be checked as a difference.
		int before = server.points("0758000002");
		// The round is built from extras instead of through the menu, with 0 points already held
		// and a count of 10.
		ExaminationTestAcitivity round = Robolectric.buildActivity(ExaminationTestAcitivity.class, new Intent().putExtra("KnowledgeNo", 5)
				.putExtra("TopicId", 22).putExtra("ColumnId", 1).putExtra("Count", 10).putExtra("Point", 0)
				.putExtra("KnowledgeName", "违法行为综合判断与案例分析").putExtra("Type", 1)).setup().get();
		answer(round, 0, true);
		answer(round, 1, true);
		answer(round, 2, false);
		// Going back ends the round and starts the result screen.
		round.findViewById(R.id.exercise_back_btn).performClick();
		assertTrue(round.isFinishing());
		EcarResultActivity result = Robolectric.buildActivity(EcarResultActivity.class, shadowOf(round).getNextStartedActivity()).setup().get();
		// Two right answers and one wrong one give an offer of 2 points.
		assertTrue(texts(result), texts(result).endsWith("答对题数：2道\n答错题数：1道\n点击获取2个积分\n"));
		// Session.pointForEcar already includes the 2 points before the claim button is tapped.
		assertEquals(before + 2 + "", Session.pointForEcar);
		result.findViewById(R.id.get_Hours_btn).performClick();
		waitFor(() -> result.isFinishing());
		assertEquals("插入积分成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 2, server.points("0758000002"));
		// The local chapter row for KnowledgeNo 5 records the 2 points claimed.
		Cursor c = new DBManager(RuntimeEnvironment.getApplication()).openDatabase().rawQuery("select GetPoint from Ecar_Knowledge where KnowledgeNo=5", null);
		c.moveToFirst();
		assertEquals(2, c.getInt(0));
		c.close();
	}

	private EcarResultActivity result(int point, int count, int right) {
		// Builds a result screen straight from extras for chapter 6, with the held points, the
		// question count and the right count given.
		return Robolectric.buildActivity(EcarResultActivity.class, new Intent().putExtra("KnowledgeNo", 6).putExtra("TopicId", 22)
				.putExtra("ColumnId", 2).putExtra("Point", point).putExtra("Count", count).putExtra("RightCount", right)).setup().get();
	}

	@Test
	public void pointsCapAndCangzhouVipCheckHold() throws Exception {
		login("440100001", "广州");
		String points = Session.pointForEcar;
		EcarResultActivity full = result(20, 10, 3);
		// With 20 points held out of a count of 10, the screen shows the cap message and hides the
		// claim button.
		assertEquals("该章节的积分已达到上限，本次只当练习，不能获取积分。", text(full, R.id.exam_result_desc));
		assertEquals(View.GONE, full.findViewById(R.id.get_Hours_btn).getVisibility());
		assertEquals(points, Session.pointForEcar); // no points to claim, none counted
		// With 18 points held and 5 right, the offer is 2 points, not 5.
		assertEquals("点击获取2个积分", text(result(18, 10, 5), R.id.get_Hours_btn));

		login("0317000001", "沧州");
		// For this Cangzhou card, which is not VIP, the prompt toasts that the service is not
		// open. The result screen then hides the claim button and leaves the session points
		// unchanged.
		Robolectric.buildActivity(EcarPromptActivity.class, new Intent().putExtra("Type", 1)).setup();
		assertEquals("您尚未开通该服务，本次只当练习，不能获取积分！", ShadowToast.getTextOfLatestToast());
		points = Session.pointForEcar;
		assertEquals(View.GONE, result(0, 9, 3).findViewById(R.id.get_Hours_btn).getVisibility());
		assertEquals(points, Session.pointForEcar);
		// The VIP flag is server state shared with other tests, so the finally block puts it back
		// even when an assertion fails.
		server.setVip("0317000001", true);
		try {
			// A fresh login follows the flag change so that the session is rebuilt after it.
			login("0317000001", "沧州");
			int before = server.points("0317000001");
			EcarResultActivity vip = result(0, 9, 3);
			assertEquals(View.VISIBLE, vip.findViewById(R.id.get_Hours_btn).getVisibility());
			vip.findViewById(R.id.get_Hours_btn).performClick();
			waitFor(() -> vip.isFinishing());
			assertEquals("插入积分成功", ShadowToast.getTextOfLatestToast());
			// Three right answers claim 3 points on the server.
			assertEquals(before + 3, server.points("0317000001"));
		} finally {
			server.setVip("0317000001", false);
		}
	}

	@Test
	public void multipleChoiceScoresOnlyItsOwnLettersOnce() throws Exception {
		login("0758000002", "肇庆");
		ExaminationTestAcitivity round = Robolectric.buildActivity(ExaminationTestAcitivity.class, new Intent().putExtra("KnowledgeNo", 5)
				.putExtra("Count", 10).putExtra("Type", 1)).setup().get();
		// The list read here is the activity's own list, so waitFor sees it grow as pages are
		// built.
		List<View> pages = ReflectionHelpers.getField(round, "listViews");
		waitFor(() -> pages.size() > 4);
		((ViewPager) round.findViewById(R.id.study_content_page)).setCurrentItem(2);
		waitFor(() -> pages.get(2).findViewById(R.id.tv_daan4_mnks_item).hasOnClickListeners());
		pages.get(2).findViewById(R.id.tv_daan4_mnks_item).performClick(); // left without submitting
		// Only the submitted page 4 is counted. Letter D, tapped on page 2 and never submitted,
		// adds nothing.
		View page = answer(round, 4, true);
		assertEquals("正确:1", text(round, R.id.Correct_numberwords));
		page.findViewById(R.id.tijiao).performClick();
		// Submitting the already scored page again leaves the wrong counter empty, so a page is
		// scored once.
		assertEquals("", text(round, R.id.Wrong_numberwords));
	}
}

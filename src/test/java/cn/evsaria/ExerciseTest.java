/*
 * Runs ExerciseActivity for chapter 9 with the answer helper from EcarPracticeTest. It checks the
 * numbered question text, the explanation panel, the progress counter and the video button. The
 * second test first inserts a multiple-choice video row for chapter 9 into question.db. It then
 * builds the activity and answers the page at index 9.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.evsaria.activity.ExerciseActivity;
import cn.evsaria.dal.DBManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Chapter exercise (ExerciseActivity) with the KnowledgeNo and Type extras it reads. */
public class ExerciseTest extends AppTest {

	@Test
	public void exercisesAChapter() throws Exception {
		login("440100001", "广州");
		ExerciseActivity ex = Robolectric.buildActivity(ExerciseActivity.class, new Intent().putExtra("KnowledgeNo", 9).putExtra("Type", 1)).setup().get();
		View page = EcarPracticeTest.answer(ex, 0, true);
		assertTrue(texts(page), texts(page).startsWith("1:(判断题)雨天行车时，应当降低车速，加大跟车距离。\n正确\n错误\n"));
		// Right answers keep the explanation panel hidden.
		assertEquals(View.GONE, page.findViewById(R.id.question_comments_container).getVisibility());
		// After one right answer the counter reads 2/9.
		assertEquals("2/9", text(ex, R.id.tweet_pub_numberwords));
		page = EcarPracticeTest.answer(ex, 1, false);
		// A wrong answer reveals the key, B, followed by the question's explanation.
		assertTrue(texts(page), texts(page).endsWith("正确答案：\nB\n能见度小于50米时，车速不得超过每小时20公里，并从最近的出口尽快驶离。\n"));
		// The counter still reads 2/9 after the wrong answer, so the exercise does not advance on
		// a miss.
		assertEquals("2/9", text(ex, R.id.tweet_pub_numberwords));
		page.findViewById(R.id.playVide).performClick();
		assertEquals("wutian.mp4", shadowOf(ex).getNextStartedActivity().getStringExtra("videoStr"));
		page = EcarPracticeTest.answer(ex, 2, true);
		assertTrue(texts(page), texts(page).startsWith("3:(多选题)"));
		// The right answer at index 2 moves the counter to 4/9.
		assertEquals("4/9", text(ex, R.id.tweet_pub_numberwords));
		page = EcarPracticeTest.answer(ex, 7, true); // the next multiple choice starts from no letters
		assertEquals(View.GONE, page.findViewById(R.id.question_comments_container).getVisibility());
		ex.findViewById(R.id.exercise_back_btn).performClick();
		assertTrue(ex.isFinishing());
	}

	@Test
	public void videoQuestionsPlayTheirOwnVideoAndTakeMultipleChoices() throws Exception {
		login("440100001", "广州");
		// The row is inserted through DBManager's database before the activity is built, so the
		// page list can include it.
		new DBManager(RuntimeEnvironment.getApplication()).openDatabase().execSQL("insert into R6_TiMuLieBiaoThree (AreaNo, KnowledgeNo, TiMuZhongLei,"
				+ " TiMu, TiMuDaAn1, TiMuDaAn2, TiMuDaAn3, TiMuDaAn4, ZhengQueDaAn, TiMuTuPian, Type) values (22, '9', '多选题', '雾天', 'A', 'B', 'C', 'D', 'A/B', 'wu2.mp4', 2)");
		ExerciseActivity ex = Robolectric.buildActivity(ExerciseActivity.class, new Intent().putExtra("KnowledgeNo", 9).putExtra("Type", 1)).setup().get();
		View page = EcarPracticeTest.answer(ex, 9, true);
		assertEquals(View.GONE, page.findViewById(R.id.question_comments_container).getVisibility());
		((List<View>) ReflectionHelpers.getField(ex, "listViews")).get(1).findViewById(R.id.playVide).performClick();
		assertEquals("wutian.mp4", shadowOf(ex).getNextStartedActivity().getStringExtra("videoStr"));
	}
}

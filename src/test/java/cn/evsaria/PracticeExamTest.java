/*
 * Reuses SubjectOneExamTest's static helpers (page, tap, started, marked, popup reads) for two
 * flows. The first is the quick exam opened from MainActivity's side menu entry 8. The second is
 * TrainingCampActivity, where modelNo 1 leads to the theory course and modelNo 2 to four exam
 * areas. Question-bank changes go through editQuestions or DBManager's database before any
 * activity is built. offline() is called before building, so those tests must load their questions
 * from that local database.
 */
package cn.evsaria;

import static cn.evsaria.SubjectOneExamTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evsaria.activity.*;
import cn.evsaria.dal.DBManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The side menu's quick exam and the training camp. */
public class PracticeExamTest extends AppTest {

	@Test
	public void quickExamFromSideMenu() throws Exception {
		login("440100001", "广州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 8 counts from 0 in the ten-entry side menu.
		openEntry(main, 8);
		tap(page(main, 1), "A");
		page(main, 2);
		String left = ((TextView) main.findViewById(R.id.tv_notice_all_title)).getText().toString();
		// After one answer the countdown reads 44:5x. Idling the main looper for 44 minutes of
		// fake time must bring it to 00:xx, so the timer advances through main-looper messages.
		assertTrue(left, left.matches("44:5\\d"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(44));
		String last = ((TextView) main.findViewById(R.id.tv_notice_all_title)).getText().toString();
		assertTrue(last, last.matches("00:\\d\\d"));
	}

	@Test
	public void quickExamLoadsItsQuestionsOffline() throws Exception {
		login("440100001", "广州");
		offline();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openEntry(main, 8);
		tap(page(main, 1), "B");
		page(main, 2);
	}

	@Test
	public void quickExamShowsAQuestionsPicture() throws Exception {
		login("440100001", "广州");
		// Every question is given an image URL. The wait ends only when the picture's drawable is
		// no longer the placeholder resource.
		editQuestions("update dt_question set media='http://server-a.example/AndroidServer/images/answer1.png'");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openEntry(main, 8);
		ImageView picture = (ImageView) page(main, 1).findViewById(R.id.timuicon);
		waitFor(() -> picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.biz_sns_publish_pic_bg);
	}

	@Test
	public void trainingCampModules() throws Exception {
		login("440100001", "广州");
		Intent theory = new Intent(RuntimeEnvironment.getApplication(), TrainingCampActivity.class).putExtra("modelNo", 1);
		TrainingCampActivity camp = Robolectric.buildActivity(TrainingCampActivity.class, theory).setup().get();
		camp.findViewById(R.id.imageView2).performClick();
		TrainingCourseActivity course = Robolectric.buildActivity(TrainingCourseActivity.class, started(camp)).setup().get();
		waitFor(() -> texts(course).contains("第一章"));

		Intent exams = new Intent(theory).putExtra("modelNo", 2);
		camp = Robolectric.buildActivity(TrainingCampActivity.class, exams).setup().get();
		// Buttons by area, index area-1: imageView2 for area 1, imageView4 for 2, imageView1 for 3
		// and imageView5 for 4. Each started intent's columnNo must equal the area.
		int[] buttons = { R.id.imageView2, R.id.imageView4, R.id.imageView1, R.id.imageView5 };
		for (int area = 1; area <= 4; area++) {
			camp.findViewById(buttons[area - 1]).performClick();
			Intent next = started(camp);
			assertEquals(area, next.getIntExtra("columnNo", 0));
			TrainingExaminationActivity exam = Robolectric.buildActivity(TrainingExaminationActivity.class, next).setup().get();
			tap(page(exam, 1), "B");
			page(exam, 2);
			exam.findViewById(R.id.mnks_datika_btn).performClick();
			// Only question 1 was answered, so sheet cell 1 must be green and cell 2 not.
			assertTrue(marked(1));
			assertFalse(marked(2));
		}
	}

	@Test
	public void trainingExamOfflineWithFewerThan100Questions() throws Exception {
		login("440100001", "广州");
		// Keeps 30 rows of area 4 (whichever 30 SQLite returns first, since there is no order) and
		// deletes the rest. The offline exam then has fewer than 100 questions.
		new DBManager(RuntimeEnvironment.getApplication()).openDatabase().execSQL("delete from R6_TiMuLieBiao where AreaNo=4"
				+ " and rowid not in (select rowid from R6_TiMuLieBiao where AreaNo=4 limit 30)");
		offline();
		TrainingExaminationActivity exam = Robolectric.buildActivity(TrainingExaminationActivity.class, new Intent().putExtra("columnNo", 4)).setup().get();
		page(exam, 1);
		exam.findViewById(R.id.mnks_datika_btn).performClick();
		// The answer sheet must have one cell for each of the 30 questions left.
		assertEquals(30, ((android.widget.GridView) popup().getContentView().findViewById(R.id.main_GridView)).getAdapter().getCount());
	}
}

/*
 * Robolectric tests of the 问问 question-and-answer pages against the in-process school server. They
 * cover entry from the home grid, the question list with names, schools, answer counts and images,
 * and a question page with its answers. They also cover posting a question and an answer, an empty
 * list when the server cannot be reached, and AskHelper's offline download. The tall h3000dp
 * screen lets a ListView lay out all its rows, which rowOf needs because it only searches laid-out
 * children.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.evsaria.activity.AskContentActivity;
import cn.evsaria.activity.EditContentActivity;
import cn.evsaria.activity.MainActivity;
import cn.evsaria.activity.Session;
import cn.evsaria.activity.WenWenActivity;
import cn.evsaria.core.AskHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 问问 from the home grid: the list, a question and its answers, asking and answering. */
@Config(qualifiers = "h3000dp")
public class WenWenTest extends AppTest {

	/**
	 * Logs in, then waits for an adapter and at least one laid-out row. Tests call it again to
	 * reopen the list as a new activity.
	 */
	private static WenWenActivity openList() throws Exception {
		login("440100001", "广州");
		WenWenActivity list = Robolectric.buildActivity(WenWenActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.ask_all_list);
		waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
		return list;
	}

	/**
	 * Only the given field changes before OK is pressed, so text an earlier call typed into the
	 * other field stays. askedQuestionAppearsInTheList keeps its content this way while adding the
	 * title.
	 */
	private static void post(EditContentActivity edit, int field, String text) {
		((EditText) edit.findViewById(field)).setText(text);
		edit.findViewById(R.id.edit_content_ok_btn).performClick();
	}

	/**
	 * Returns a child position, not an adapter position. A title that is not laid out fails the
	 * test, and the message lists the rows' texts.
	 */
	private static int rowOf(ListView rows, String title) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i)).contains(title)) {
				return i;
			}
		}
		throw new AssertionError(title + " not in " + texts(rows));
	}

	@Test
	public void homeGridOpensTheListFromTheServer() throws Exception {
		login("440100001", "广州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.biz_pc_main_info_other);
		// The city code is set after login and before each click, so the two clicks on the third
		// cell differ only in it: 0317 starts nothing and 020 opens the list.
		Session.cityCode = "0317";
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertNull(shadowOf(main).getNextStartedActivity());
		Session.cityCode = "020";
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WenWenActivity.class.getName(), next.getComponent().getClassName());

		WenWenActivity list = Robolectric.buildActivity(WenWenActivity.class, next).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.ask_all_list);
		waitFor(() -> rows.getChildCount() > 0);
		View row = rows.getChildAt(rowOf(rows, "科目一怎么复习？"));
		String shown = texts(row);
		// The name and school come from the asking learner's record on the server. 回答 is the
		// number of answers the server counts for the question.
		assertTrue(shown, shown.contains("张伟\n示例驾校\n2014-03-01") && shown.contains("题库太多了")
				&& shown.contains("来自:Android客户端\n回答:2"));
		ImageView avatar = (ImageView) row.findViewById(R.id.recommend_image_icon);
		ImageView picture = (ImageView) row.findViewById(R.id.recommend_answer_icon);
		// The picture is the first answer image the server finds for the question; it only becomes
		// visible after the row is shown, hence the wait.
		waitFor(() -> picture.getVisibility() == View.VISIBLE);
		assertNotNull(avatar.getDrawable());
		assertNotNull(picture.getDrawable());
		String other = texts(rows.getChildAt(rowOf(rows, "夜间行车灯光怎么用")));
		assertTrue(other, other.contains("学车新手") && other.contains("来自:网站\n回答:0"));
	}

	@Test
	public void avatarsShowAgainOnReopening() throws Exception {
		// Opens the list twice; both times the avatar must move off the default profile drawable
		// to a loaded image.
		for (int open = 1; open <= 2; open++) {
			ListView rows = (ListView) openList().findViewById(R.id.ask_all_list);
			ImageView avatar = (ImageView) rows.getChildAt(rowOf(rows, "科目一怎么复习？")).findViewById(R.id.recommend_image_icon);
			waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.biz_pc_default_small_profile_bg);
		}
	}

	@Test
	public void aFailedOrEmptyReplyGivesAnEmptyList() throws Exception {
		login("440100001", "广州");
		System.setProperty("http.proxyPort", "1");
		try {
			WenWenActivity list = Robolectric.buildActivity(WenWenActivity.class).setup().get();
			ListView rows = (ListView) list.findViewById(R.id.ask_all_list);
			waitFor(() -> rows.getAdapter() != null);
			assertEquals(0, rows.getAdapter().getCount());
		} finally {
			// Restores the shared server's proxy port for later tests.
			server.useAsProxy();
		}
	}

	@Test
	public void aRowOpensTheQuestionWithItsAnswers() throws Exception {
		ListView rows = (ListView) openList().findViewById(R.id.ask_all_list);
		int i = rowOf(rows, "科目一怎么复习？");
		rows.performItemClick(rows.getChildAt(i), i, i);
		Intent next = shadowOf((Activity) rows.getContext()).getNextStartedActivity();
		AskContentActivity ask = Robolectric.buildActivity(AskContentActivity.class, next).setup().get();
		ListView answers = (ListView) ask.findViewById(R.id.comment_list);
		// Two answer rows, matching the 回答:2 that the list row shows for this question.
		waitFor(() -> answers.getChildCount() == 2);
		String shown = texts(ask);
		assertTrue(shown, shown.contains("张伟\n示例驾校\n提问\n科目一怎么复习？\n题库太多了")
				&& shown.contains("李娜") && shown.contains("先做章节练习") && shown.contains("王强"));
		waitFor(() -> ask.findViewById(R.id.imview).getVisibility() == View.VISIBLE);
	}

	@Test
	public void askedQuestionAppearsInTheList() throws Exception {
		WenWenActivity list = openList();
		list.findViewById(R.id.editer_ask_content).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		EditContentActivity edit = Robolectric.buildActivity(EditContentActivity.class, next).setup().get();
		// Content without a title is refused with the empty-content toast, and the editor stays
		// open.
		post(edit, R.id.edit_content_text, "总是压左边线。");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// The content from the first call stays, so this post has both a title and content, and it
		// succeeds.
		post(edit, R.id.edit_content_ask_title, "倒车入库看哪个点？");
		waitFor(edit::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		// The server lists questions newest first and gives a new one the highest id, so it shows
		// among the first rows of the reopened list.
		String shown = texts(openList().findViewById(R.id.ask_all_list));
		assertTrue(shown, shown.contains("倒车入库看哪个点？\n总是压左边线。"));
	}

	@Test
	public void answeredQuestionShowsTheAnswer() throws Exception {
		login("440100001", "广州");
		// Question 103 is opened with hand-built extras. It has no answers (回答:0 in the list), so
		// the page shows the answer button.
		Intent open = new Intent().putExtra("askId", 103).putExtra("askTitle", "夜间行车灯光怎么用")
				.putExtra("nickname", "学车新手").putExtra("content", "").putExtra("schoolname", "");
		AskContentActivity ask = Robolectric.buildActivity(AskContentActivity.class, open).setup().get();
		View answer = ask.findViewById(R.id.no_answer_btn);
		waitFor(() -> answer.getVisibility() == View.VISIBLE);
		answer.performClick();
		Intent next = shadowOf(ask).getNextStartedActivity();
		assertEquals(EditContentActivity.class.getName(), next.getComponent().getClassName());

		EditContentActivity edit = Robolectric.buildActivity(EditContentActivity.class, next).setup().get();
		// A blank answer is refused here; the server would refuse it too, since it trims the
		// content before checking it.
		post(edit, R.id.edit_content_text, " ");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		post(edit, R.id.edit_content_text, "会车时用近光灯。");
		waitFor(edit::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// Passes the editor's OK result back to the question page. The page must then show the new
		// answer by the logged-in learner, timed 刚刚, and hide the answer button.
		shadowOf(ask).receiveResult(next, Activity.RESULT_OK, null);
		ListView answers = (ListView) ask.findViewById(R.id.comment_list);
		waitFor(() -> answers.getVisibility() == View.VISIBLE && answers.getChildCount() == 1);
		assertTrue(texts(answers), texts(answers).contains("张伟\n刚刚\n会车时用近光灯。"));
		assertEquals(View.GONE, answer.getVisibility());
	}

	@Test
	public void offlineDownloadTakesTheAskedNumberOfQuestions() throws Exception {
		login("440100001", "广州");
		String domain = "http://mobile.askserver.example/AndroidServer";
		// Asking for 2 questions returns exactly 2, although the server serves 10 a page.
		assertEquals(2, AskHelper.DownloadOfflineBlogList(domain, 2, Session.verification).size());
		AskHelper.DownloadOfflineBlogList(domain, 25, Session.verification); // page 2 is past the last: "0"
	}
}

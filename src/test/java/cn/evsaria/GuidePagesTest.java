/*
 * Checks the static guide pages. These are the side-menu entries opened through openEntry,
 * ExaminationContentActivity for each ExplanationId, and the subject-two grid and pager that load
 * asset HTML files. Expected texts come from string resources, with each literal backslash-n
 * sequence turned into a newline so they compare with what the screens show. The home helper logs
 * in and rebuilds MainActivity into a static field used by the menu tests.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import cn.evsaria.activity.ExaminationContentActivity;
import cn.evsaria.activity.MainActivity;
import cn.evsaria.activity.SubjectTowContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The side menu's guide pages and ExaminationContentActivity; the subject-two item guides. */
public class GuidePagesTest extends AppTest {

	/**
	 * Reassigned by home() in each test that needs it, so no screen carries over between tests.
	 */
	private static MainActivity main;

	private static void home() throws Exception {
		login("440100001", "广州");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(int id) {
		// The resources hold a backslash and n as two characters, while the TextViews show real
		// line breaks, so the two are matched by this replacement.
		return RuntimeEnvironment.getApplication().getString(id).replace("\\n", "\n");
	}

	/**
	 * Only the pages the ViewPager currently holds as children are scanned. A URL counts as shown
	 * if any of them last loaded it.
	 */
	private static boolean pagerShows(ViewPager pager, String url) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			WebView page = (WebView) pager.getChildAt(i).findViewById(R.id.news_body_webview_content);
			if (url.equals(shadowOf(page).getLastLoadedUrl())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void sideMenuGuidePagesShowTheirTexts() throws Exception {
		home();
		// Menu positions pair with titles and resource ids by array index. Position 3 is the
		// subject-two page, which has its own test.
		int[] entries = { 1, 2, 4, 5, 6, 7 };
		String[] titles = { "应用说明", "体检须知", "领取驾照", "考试说明", "考试技巧", "考试攻略" };
		int[] texts = { R.string.application_instructions, R.string.physical_description, R.string.get_jiazhao,
				R.string.one_explanation, R.string.one_skill, R.string.one_raiders };
		for (int i = 0; i < entries.length; i++) {
			String shown = texts(openEntry(main, entries[i]));
			// Each page's dump starts with the menu button's label, then the title, then the body
			// text.
			assertTrue(shown, shown.startsWith("菜单\n" + titles[i] + "\n" + text(texts[i])));
		}
	}

	@Test
	public void examinationContentShowsThePageOfItsId() {
		String[] titles = { "考试说明", "考试技巧", "考试攻略", "相关法规" };
		int[] texts = { R.string.one_explanation, R.string.one_skill, R.string.one_raiders, R.string.one_regulations };
		for (int id = 1; id <= 4; id++) {
			ExaminationContentActivity page = Robolectric.buildActivity(ExaminationContentActivity.class,
					new Intent().putExtra("ExplanationId", id)).setup().get();
			// The first three characters of the dump come before the title and are dropped.
			assertEquals(titles[id - 1] + "\n" + text(texts[id - 1]) + "\n", texts(page).substring(3));
			page.findViewById(R.id.home_menu).performClick();
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void subjectTwoGridAndPagerOpenTheItemGuides() throws Exception {
		home();
		View page = openEntry(main, 3);
		GridView grid = (GridView) page.findViewById(R.id.gv_main);
		assertTrue(texts(grid), texts(grid).startsWith("单边桥\n侧方停车\n上坡定点停车与起步"));
		// Grid cell 4 opens zc105.html and pager item 8 shows zc109.html, so each file number is
		// one past its position.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		Intent next = shadowOf(main).getNextStartedActivity();
		SubjectTowContentActivity item = Robolectric.buildActivity(SubjectTowContentActivity.class, next).setup().get();
		assertEquals("file:///android_asset/xiaolukao/zc105.html",
				shadowOf((WebView) item.findViewById(R.id.news_body_webview_content)).getLastLoadedUrl());

		ViewPager pager = (ViewPager) page.findViewById(R.id.study_content_page);
		// The pager fills its pages as the looper runs, so the test waits until the first one has
		// loaded zc101.html.
		waitFor(() -> pagerShows(pager, "file:///android_asset/xiaolukao/zc101.html"));
		pager.setCurrentItem(8);
		waitFor(() -> pagerShows(pager, "file:///android_asset/xiaolukao/zc109.html"));
	}
}

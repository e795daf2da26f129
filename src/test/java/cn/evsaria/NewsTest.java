/*
 * Opens NewsContentActivity with an intent carrying the id, title, source and date, and waits
 * until its progress bar is gone. It then inspects the WebView through ShadowWebView: the default
 * font size, the last javascript URL loaded, and the NewsResult registered under "news". The text
 * size is chosen in AccountSettingAcivity's dialog before open is called, so the choice is in
 * place when the article renders. The no-reply case breaks the proxy only for the first load, then
 * taps reload.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.evsaria.activity.AccountSettingAcivity;
import cn.evsaria.activity.NewsContentActivity;
import cn.evsaria.activity.Session;
import cn.evsaria.result.NewsResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** A news article from the server, with its pictures' links and the text size chosen in settings. */
public class NewsTest extends AppTest {

	/**
	 * Returns only once the progress bar is GONE, which the no-reply test also relies on. Callers
	 * therefore see the finished state, whether the load worked or failed.
	 */
	private static NewsContentActivity open(int newsId) {
		Intent intent = new Intent().putExtra("newsId", newsId).putExtra("newsTitle", "2014年驾考新规解读")
				.putExtra("newsViews", "驾校").putExtra("newsDate", "2014-03-05");
		NewsContentActivity news = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
		waitFor(() -> news.findViewById(R.id.blogBody_progressBar).getVisibility() == View.GONE);
		return news;
	}

	@Test
	public void articleShowsWithItsPicturesInTheChosenTextSize() throws Exception {
		login("440100001", "广州");
		Session.textColor = 0;
		AccountSettingAcivity settings = Robolectric.buildActivity(AccountSettingAcivity.class).setup().get();
		settings.findViewById(R.id.text_size).performClick();
		ListView sizes = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Item 0 of the size dialog; the test expects it to give font size 26 and the
		// showSuperBigSize script.
		sizes.performItemClick(sizes.getChildAt(0), 0, 0);

		WebView view = (WebView) open(1).findViewById(R.id.news_body_webview_content);
		assertEquals(26, view.getSettings().getDefaultFontSize());
		ShadowWebView page = shadowOf(view);
		assertEquals("javascript:showSuperBigSize()", page.getLastLoadedUrl());
		NewsResult news = (NewsResult) page.getJavascriptInterface("news");
		assertEquals("2014年驾考新规解读", news.GetNewsTitle());
		// The text must be present with its img tags removed, while the picture's address is kept
		// apart in the news picture URL.
		assertTrue(news.GetNewsContent(), news.GetNewsContent().contains("新规实施后") && !news.GetNewsContent().contains("<img"));
		assertEquals("http://mobile.training-portal.example/AndroidServer/images/news1.png", news.GetNews_pictureurl());
	}

	@Test
	public void noReplyOffersReloadWhichLoadsTheArticle() throws Exception {
		// Proxy port 1 makes the first load fail. The port is restored in finally before reload is
		// tapped, so the reload reaches the server.
		System.setProperty("http.proxyPort", "1");
		NewsContentActivity news;
		try {
			news = open(2);
		} finally {
			server.useAsProxy();
		}
		View reload = news.findViewById(R.id.Refresh_btn);
		WebView view = (WebView) news.findViewById(R.id.news_body_webview_content);
		assertEquals(View.VISIBLE, reload.getVisibility());
		// After the failed load, no "news" interface is registered yet.
		assertEquals(null, shadowOf(view).getJavascriptInterface("news"));
		reload.performClick();
		// Reload is taken as done once the interface appears, and only then is the reload button
		// checked as hidden.
		waitFor(() -> shadowOf(view).getJavascriptInterface("news") != null);
		assertEquals(View.GONE, reload.getVisibility());
		assertTrue(((NewsResult) shadowOf(view).getJavascriptInterface("news")).GetNewsContent().contains("科目二共五项"));
	}

	@Test
	public void largeTextSitsBetweenSuperLargeAndMediumAndThePageReachesNoScreen() throws Exception {
		login("440100001", "广州");
		AccountSettingAcivity settings = Robolectric.buildActivity(AccountSettingAcivity.class).setup().get();
		settings.findViewById(R.id.text_size).performClick();
		// Item 1 is chosen through the dialog's shadow; its size of 20 must fall below item 0's
		// 26.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		WebView view = (WebView) open(1).findViewById(R.id.news_body_webview_content);
		assertEquals(20, view.getSettings().getDefaultFontSize());
		// The "javatojs" interface must not be an Activity, so script in the page gets no direct
		// handle on the screen.
		assertFalse(shadowOf(view).getJavascriptInterface("javatojs") instanceof Activity);
	}
}

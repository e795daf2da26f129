/*
 * Shows one news article in a WebView. The article id and title arrive as intent extras, and a
 * PageTask fetches the article body off the UI thread. Its onPostExecute cleans the HTML, gathers
 * the image URLs and passes both to a bundled asset page through the JavaScript bridge named news.
 * The saved text size index and zoom scale are read from shared preferences in onCreate and
 * applied as WebView settings, then again as a JavaScript size call once the page is loaded. A
 * refresh button reruns the fetch when the result comes back empty, and onCreateDialog lets the
 * user pick a new size that is applied at once and saved back to preferences.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.core.NewsHelper;
import cn.evsaria.dao.DataHandler;
import cn.evsaria.impl.DataHandlerImpl;
import cn.evsaria.result.NewsResult;
import cn.evsaria.utils.AppUtil;
import cn.evsaria.utils.NetHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewsContentActivity extends Activity implements GestureDetector.OnGestureListener {
	SharedPreferences sharePreferencesSettings;
	WebView webView;
	/**
	 * Position counter for the image-URL join loop in onPostExecute; only the value 0 suppresses
	 * the leading separator.
	 */
	int i =0;
	Button ask_refresh_btn;
	/**
	 * Holds the article being shown: filled from intent extras in BindControls, later given its
	 * content and image list, then exposed to the page's JavaScript.
	 */
	NewsResult news = new NewsResult();
	RelativeLayout rl_blog_detail;
	String newsDate = "";
	String newsViews = "";
	private int newsCommentCount;
	Resources res;
	/**
	 * Labels for the size choices, indexed the same way as text_size: 0 is the largest and 3 the
	 * smallest.
	 */
	CharSequence[] textSizeNames = { "超大", "大", "中", "小" };
	ProgressBar blogBody_progressBar;
	/**
	 * Index 0 to 3 into textSizeNames; 2 is used when preferences hold no saved value.
	 */
	private int text_size = 2;
	boolean isFullScreen = false;
	private DataHandler hander=new DataHandlerImpl();
	private GestureDetector gestureScanner;
	private Button blog_button_back, comment_btn;
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is in front.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.layout_news_content_item);
		res = getResources();
		sharePreferencesSettings = getSharedPreferences(
				res.getString(R.string.preferences_key), Context.MODE_PRIVATE);
		text_size = sharePreferencesSettings.getInt(res
				.getString(R.string.preferences_text_size), 2);
		// Views must be looked up before BindControls, which attaches listeners and settings to
		// them.
		initViews();
		BindControls();
	}

	private void initViews() {
		webView = (WebView) this.findViewById(R.id.news_body_webview_content);
		rl_blog_detail = (RelativeLayout) this
				.findViewById(R.id.rl_news_detail);
		ask_refresh_btn = (Button) this.findViewById(R.id.Refresh_btn);
		comment_btn = (Button) this.findViewById(R.id.news_comment_btn);
		blog_button_back = (Button) this.findViewById(R.id.news_button_back);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void BindControls() {
		// Copies the launch intent's extras into news; a missing newsId becomes 0.
		news.SetNewsId(getIntent().getIntExtra("newsId", 0));
		news.SetNewsTitle(getIntent().getStringExtra("newsTitle"));
		news.SetAuthor(getIntent().getStringExtra("newsViews"));
		news.SetCTime(getIntent().getStringExtra("newsDate"));
		String commentsCountString;
		// With newsCommentCount at 0 the button shows a no-comments label; a count of 5 would read
		// 5 followed by the comments suffix.
		if (newsCommentCount == 0) {
			commentsCountString = "暂无评论";
		} else {
			commentsCountString = new StringBuilder().append(newsCommentCount)
					.append("条评论").toString();
		}
		comment_btn.setText(commentsCountString);

		comment_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		blog_button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsContentActivity.this.finish();
			}
		});

		// Any exception while configuring the WebView or starting the fetch skips the rest of this
		// block and only shows the system-error toast.
		try {
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.addJavascriptInterface(new Object(), "javatojs");
			webView.setSelected(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			WebSettings webSetting = webView.getSettings();
			webSetting.setJavaScriptEnabled(true);
			webSetting.setPluginsEnabled(true);
			webSetting.setNeedInitialFocus(false);
			webSetting.setSupportZoom(true);

			// Maps the saved index to a base font size: 0 gives 26, 1 gives 20, 2 (the default)
			// gives 18 and 3 gives 16. Any other value leaves the WebView default in place.
			switch (text_size) {
			case 0:
				webSetting.setDefaultFontSize(26);
				break;
			case 1:
				webSetting.setDefaultFontSize(20);
				break;
			case 2:
				webSetting.setDefaultFontSize(18);
				break;
			case 3:
				webSetting.setDefaultFontSize(16);
				break;
			}
			webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

			// The stored zoom factor, 1.10 by default, becomes an initial scale percentage: 1.10
			// times 100 truncates to 110.
			float webviewScale = sharePreferencesSettings.getFloat(res
					.getString(R.string.preferences_webview_zoom_scale),
					(float) 1.10);
			int scalePercent = (int) (webviewScale * 100);
			webView.setInitialScale(scalePercent);

			blogBody_progressBar = (ProgressBar) this
					.findViewById(R.id.blogBody_progressBar);
			// Stays visible until onPostExecute hides it on either outcome.
			blogBody_progressBar.setVisibility(View.VISIBLE);
			// The news id replaces {0}, so id 42 ends the query with param1=42.
			String url = "{domain}/CallBackAndroid.aspx?method=6&param1={0}";
			url = url.replace("{0}", String.valueOf(news.GetNewsId()));
			PageTask pagetask = new PageTask();
			pagetask.execute(url);
		} catch (Exception e1) {
			Toast.makeText(getApplicationContext(), R.string.sys_error,
					Toast.LENGTH_SHORT).show();
		}

		// Retry path: the button hides itself and starts a new PageTask with the same request.
		// onPostExecute shows the button again if the fetch still returns nothing.
		ask_refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ask_refresh_btn.setVisibility(View.GONE);
				String url = "{domain}/CallBackAndroid.aspx?method=6&param1={0}";
				url = url.replace("{0}", String.valueOf(news.GetNewsId()));
				PageTask pagetask = new PageTask();
				pagetask.execute(url);
			}
		});

	}

	/**
	 * Builds a single-choice dialog preselected at text_size. Choosing an item calls the matching
	 * size function in the loaded page, stores the index under the text-size preference with a
	 * synchronous commit, and closes the dialog.
	 */
	protected void onCreateDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.config_text_size_title)
				.setSingleChoiceItems(textSizeNames, text_size,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								switch (item) {
								case 0:
									webView
											.loadUrl("javascript:showSuperBigSize()");
									break;
								case 1:
									webView.loadUrl("javascript:showBigSize()");
									break;
								case 2:
									webView.loadUrl("javascript:showMidSize()");
									break;
								case 3:
									webView
											.loadUrl("javascript:showSmallSize()");
									break;
								}
								text_size = item;
								sharePreferencesSettings
										.edit()
										.putInt(
												res
														.getString(R.string.preferences_text_size),
												text_size).commit();
								dialog.cancel();
							}
						}).create().show();
	}

	/**
	 * Fetches article HTML in the background and renders it on the UI thread; each run needs a new
	 * instance because an AsyncTask executes only once.
	 */
	public class PageTask extends AsyncTask<String, Integer, String> {
		/**
		 * Evaluated when the task is constructed on the UI thread, before doInBackground runs.
		 */
		boolean isNetworkAvailable = NetHelper
				.networkIsAvailable(getApplicationContext());

		/**
		 * Returns the article HTML for news's id, or an empty string when offline or when the
		 * fetch throws. The empty string is what sends onPostExecute to the refresh path.
		 */
		protected String doInBackground(String... params) {
			String _newsContent = "";
			if (isNetworkAvailable) {
				try {
					_newsContent = NewsHelper.GetStrNewsContentById("http://mobile.training-portal.example/AndroidServer",news.GetNewsId(),getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return _newsContent;
		}

		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String _newsContent) {
			// Null or empty content goes to the else branch, which swaps the progress bar for the
			// refresh button.
			if (_newsContent != null && !_newsContent.equals("")) {
				System.out.println(_newsContent);
				// Image URLs are read after font sizes are removed and before ReplaceImgTag
				// rewrites the img tags, so the list reflects the tags still present at that
				// point.
				String  _newsContentContent = AppUtil.RemoveFontSize(_newsContent);
				StringBuffer bf = new StringBuffer();
				bf = bf.append(_newsContentContent);
				List<String> imgUrls = hander.getImageUrls(bf);
				_newsContentContent = AppUtil.ReplaceImgTag(_newsContentContent);
				news.SetNewsContent(_newsContentContent);
				// image urls are joined with "&"
				String imgString = "";
				// With i starting at 0, the URLs a, b and c join as a&b&c: only the first one gets
				// no leading ampersand.
				for (String string : imgUrls) {
					if(i==0){
						imgString=imgString+string;
					}else if(i==imgUrls.size()){
						imgString=imgString+string;
					}else{
						imgString=imgString+"&"+string;
					}
					i++;
				}
				System.out.println("oooooooooooooooooooooo");
				System.out.println(imgString);
				news.SetNews_pictureurl(imgString);
				// Registered before the asset page loads, so the page script can read the content
				// and picture list from this object.
				webView.addJavascriptInterface(news, "news");
				// A Session.textColor of 0 selects the day page; any other value selects the night
				// page.
				if (Session.textColor == 0) {
					webView.loadUrl("file:///android_asset/newspage.html");
				} else {
					webView
							.loadUrl("file:///android_asset/night_newspage.html");
				}
				// Reapplies the saved size through the page's JavaScript, using the same index
				// mapping as the size dialog.
				switch (text_size) {
				case 0:
					webView.loadUrl("javascript:showSuperBigSize()");
					break;
				case 1:
					webView.loadUrl("javascript:showBigSize()");
					break;
				case 2:
					webView.loadUrl("javascript:showMidSize()");
					break;
				case 3:
					webView.loadUrl("javascript:showSmallSize()");
					break;
				}
				blogBody_progressBar.setVisibility(View.GONE);
				if (_newsContentContent.equals("")) {
					return;
				} else {
					return;
				}
			} else {
				blogBody_progressBar.setVisibility(View.GONE);
				ask_refresh_btn.setVisibility(View.VISIBLE);
				return;
			}
		}

		protected void onPreExecute() {
			blogBody_progressBar.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sets the fullscreen window flag and hides the header layout; quitFullScreen undoes both.
	 */
	private void setFullScreen() {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		rl_blog_detail.setVisibility(View.GONE);
	}

	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow()
				.getAttributes();
		// Clears only the fullscreen bit and keeps every other window flag.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		rl_blog_detail.setVisibility(View.VISIBLE);
	}

	/**
	 * The boolean gesture callbacks here return false, so none of them consumes the event.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}

/*
 * Shows a list of questions fetched in the background and lets the user open one or start writing
 * a new one. onCreate inflates the layout, caches the views, wires the listeners and then starts a
 * PageTask for the first page. The task checks the network, fetches a page through AskHelper and
 * hands the result (or the empty listAsk when offline) to a fresh AskListAdapter. A row tap reads
 * the hidden TextViews that AskListAdapter filled and passes their text to AskContentActivity. The
 * edit button and ask_sub_btnListener open EditContentActivity for a result with request code 0.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.adapter.AskListAdapter;
import cn.evsaria.core.AskHelper;
import cn.evsaria.result.AskResult;
import cn.evsaria.utils.NetHelper;

import java.util.ArrayList;
import java.util.List;

public class WenWenActivity extends Activity {

	private AskListAdapter adapter;
	private int lastItem;

	/**
	 * Fallback data for the adapter when a fetch returns null; it starts empty, so an offline load
	 * shows no rows.
	 */
	List<AskResult> listAsk = new ArrayList<AskResult>();
	int pageIndex = 1;

	ProgressBar askBody_progressBar;
	Button ask_back_btn;

	ListView listView;
	private LinearLayout viewFooter;
	ProgressBar list_footer_progress;
	TextView tvFooterMore;
	Intent intent;

	public ImageView imView;
	RelativeLayout layout;
	RelativeLayout layout_news_main;
	Resources res;
	LayoutInflater inflater;
	View page;
	ProgressBar ask_progress_bar;
	public boolean IsShowQuitHints = true;
	Button editer_ask_content;

	/**
	 * initViews must run before BindControls, because BindControls attaches listeners to the views
	 * that initViews looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wenwen);
		res = getResources();
		initViews();
		BindControls();
		// Page 0 is passed on purpose; doInBackground maps any index of 0 or below to page 1.
		new PageTask(0, true).execute();
	}

	private void initViews() {
		inflater = this.getLayoutInflater();
		listView = (ListView) findViewById(R.id.ask_all_list);
		editer_ask_content = (Button) findViewById(R.id.editer_ask_content);
		ask_back_btn = (Button) findViewById(R.id.ask_back_btn);
	}

	private void BindControls() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				RedirectDetailActivity(v);
			}
		});

		ask_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WenWenActivity.this.finish();
			}
		});

		editer_ask_content.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WenWenActivity.this,EditContentActivity.class);
				startActivityForResult(intent, 0);
			}
		});
	}

	private PopupWindow mPopGridRadioGroup = null;
	private PopupWindow mPopResult = null;
	private ViewGroup mViewGroup = null;

	/**
	 * The popup is built only on the first call, and its nickname comes from that first row; later
	 * calls reuse the same popup and only show it again.
	 */
	private void popContent(View v) {
		if (null == mPopResult) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int width = LayoutParams.FILL_PARENT;
			int height = LayoutParams.FILL_PARENT;
			mViewGroup = (ViewGroup) inflater.inflate(
					R.layout.layout_ask_content_item, null, true);
			TextView nickName = (TextView) mViewGroup.findViewById(R.id.nickname);
			
			TextView text = (TextView) v.findViewById(R.id.recommend_user_name);
			String contentText = text.getText().toString();
			nickName.setText(contentText);
			mPopResult = new PopupWindow(mViewGroup, width, height, true);
		}
		mPopResult.setAnimationStyle(R.style.AnimationBottomIn);
		// Shows the popup centred over the mainView view with no offset.
		mPopResult.showAtLocation((View)findViewById(R.id.mainView), Gravity.CENTER,
				0, 0);
		mPopResult.update();

	}

	// 跳至问题详细页面
	private void RedirectDetailActivity(View v) {

		// Every value below is read from row TextViews that AskListAdapter.getView filled, so the
		// ids here must match the ones used in ask_list_item.
		Intent intent = new Intent();
		try {
			intent.setClass(this, AskContentActivity.class);
			Bundle bundle = new Bundle();

			TextView tvAskId = (TextView) v.findViewById(R.id.recommend_text_id);
			TextView tvAskTitle = (TextView) v.findViewById(R.id.recommend_text_title);
			TextView tvAskAuthor = (TextView) v.findViewById(R.id.recommend_user_name);
			TextView tvAskUrl = (TextView) v.findViewById(R.id.recommend_text_image_icon);
			TextView tvContent = (TextView) v.findViewById(R.id.recommend_text_content);
			TextView tvSchoolName = (TextView) v.findViewById(R.id.ask_school_name);
			
			// The id is stored as text in the row, for example "42" becomes 42. Text that is not
			// an integer throws NumberFormatException, which the catch logs, so no screen opens.
			int askId = Integer.parseInt(tvAskId.getText().toString());
			String askTitle = tvAskTitle.getText().toString();
			String askAuthor = tvAskAuthor.getText().toString();
			String headUrl = tvAskUrl.getText().toString();
			String content = tvContent.getText().toString();
			String schoolname = tvSchoolName.getText().toString();
			
			bundle.putInt("askId", askId);
			bundle.putString("askTitle", askTitle);
			bundle.putString("nickname", askAuthor);
			bundle.putString("headUrl", headUrl);
			bundle.putString("content", content);
			bundle.putString("schoolname", schoolname);
			
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	// 提交问题监听事件
	class ask_sub_btnListener implements View.OnClickListener {
		/**
		 * Sends a fixed title and an empty forwardingContent to EditContentActivity, with the same
		 * request code 0 as the edit button.
		 */
		public void onClick(View v) {
			String comment_title = "提问";
			Bundle bundle = new Bundle();
			Intent intent = new Intent(WenWenActivity.this,EditContentActivity.class);
			bundle.putString("comment_title", comment_title);
			bundle.putString("forwardingContent", "");
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
	}

	public class PageTask extends
			AsyncTask<String, Integer, List<AskResult>> {

		boolean isRefresh = false;
		int curPageIndex = 0;
		boolean isLocalData = false;

		/**
		 * The page index is turned into a valid page number only at fetch time; isRefresh is
		 * stored but does not affect onPostExecute.
		 */
		public PageTask(int page, boolean isRefresh) {
			this.curPageIndex = page;
			this.isRefresh = isRefresh;
		}

		@Override
		protected List<AskResult> doInBackground(String... params) {

			boolean isNetworkAvailable = NetHelper
					.networkIsAvailable(WenWenActivity.this);

			if (isNetworkAvailable) {

				int _pageIndex = curPageIndex;
				// Clamps the page index, so 0 or -3 both request page 1, while 2 stays 2.
				if (_pageIndex <= 0) {
					_pageIndex = 1;
				}
				return AskHelper.GetAskList("http://mobile.askserver.example/AndroidServer",
						_pageIndex);
			} else {
				// Returning null when offline makes onPostExecute fall back to listAsk.
				return null;
			}
		}

		protected void Execute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			
		}

		@Override
		protected void onPostExecute(List<AskResult> result) {
			// Each completed task replaces the adapter rather than adding rows to the existing
			// one.
			AskListAdapter adapter = new AskListAdapter(WenWenActivity.this, result == null ? listAsk : result,listView);
			listView.setAdapter(adapter);
		}
	}


}

/*
 * Shows one posted item (title, text, author, school and avatar) taken from the intent extras, and
 * loads its comments into a list through PageTask. PageTask fetches on a background thread and
 * updates the adapter on the UI thread. InitialData must run before BindControls, because
 * BindControls uses the views and the type index that InitialData reads. The list reloads from
 * page 0 on create, on every resume, and when the answer screen returns RESULT_OK. A page-0 load
 * replaces both listComment and the adapter. When no comments come back, the list is hidden and
 * the answer button is shown.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.adapter.CommentListAdapter;
import cn.evsaria.cache.AsyncImageLoader;
import cn.evsaria.cache.ImageCacher;
import cn.evsaria.core.CommentHelper;
import cn.evsaria.result.Comment;
import cn.evsaria.utils.NetHelper;
import cn.evsaria.utils.TextAutoLink;
import cn.evsaria.utils.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动，新闻，问题，八卦详细页
 *
 * Detail page for an item and its comment list. The item fields come from the extras of the
 * starting intent.
 */
public class AskContentActivity extends Activity {
	EditText commment_edittext;
	RelativeLayout root;
	LinearLayout descriptionLayout;
	ListView listView;
	private Button comment_button_back;
	Button content_more_btn;
	Button No_answer_btn;
	ProgressBar list_footer_progress;
	ProgressBar query_progressBar;
	PopupWindow popupWindowTitle;
	PopupWindow popupWindowTool;
	/**
	 * Holds the comments from the last page-0 load. PageTask checks newly fetched pages against it
	 * to drop comments already shown.
	 */
	List<Comment> listComment = new ArrayList<Comment>();
	ImageButton picture_sub_btn;
	Comment.EnumCommentType commentType;
	TextView tv_title;
	TextView tvFooterMore;
	TextView tv_Description;
	TextView tv_nickname;
	TextView tv_schoolname;
	ImageView headimage;
	int contentId;
	String contentTitle;
	EditText title;
	TextView tv_type;
	String contentUrl;
	private AsyncImageLoader asyncImageLoader;
	LinearLayout viewFooter;
	CommentListAdapter adapter;
	private String name;
	private String schoolname;
	private String content;
	private int lastItem;// 滚动监听位置
	Resources res;
	SharedPreferences sharePreferencesSettings;
	ListView lv_group;
	List<HashMap<String, Object>> groups;
	int type;
	private View view;
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ask_content_item);
		asyncImageLoader = new AsyncImageLoader(this);
		res = getResources();
		InitialData();
		BindControls();
		new PageTask(0, true).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("1111111111111yyyyy1111111111111111111111");

		if (resultCode == RESULT_OK) {

			new PageTask(0, true).execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		System.out.println("222222222222222222yyyyyyy222222222222222222222");
		BindControls();
		new PageTask(0, true).execute();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void InitialData() {
		// Every field comes from the extras. askId and commentType default to 0 when absent;
		// string extras are null when absent.
		contentId = getIntent().getIntExtra("askId", 0);
		contentTitle = getIntent().getStringExtra("askTitle");
		contentUrl = getIntent().getStringExtra("headUrl");
		content = getIntent().getStringExtra("content");
		name = getIntent().getStringExtra("nickname");
		schoolname = getIntent().getStringExtra("schoolname");
		type = getIntent().getIntExtra("commentType", 0);
		content_more_btn = (Button) findViewById(R.id.content_more_btn);
		root = (RelativeLayout) findViewById(R.id.root);
		tv_type = (TextView) findViewById(R.id.type);
		tv_title = (TextView) findViewById(R.id.tv_title_news_top_item);
		tv_nickname = (TextView) findViewById(R.id.nickname);
		tv_schoolname = (TextView) findViewById(R.id.recommend_school_name);
		tv_Description = (TextView) findViewById(R.id.tv_description_news_top_item);
		descriptionLayout = (LinearLayout) findViewById(R.id.backgroudwenwen);
		headimage = (ImageView) findViewById(R.id.imview);
		listView = (ListView) findViewById(R.id.comment_list);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		comment_button_back = (Button) this.findViewById(R.id.comment_button_back);

		No_answer_btn = (Button) this.findViewById(R.id.no_answer_btn);

	}

	private void BindControls() {
		root.setBackgroundResource(R.drawable.base_layout_bg);
		No_answer_btn.setTextColor(getResources().getColor(
				R.color.biz_account_nickname));
		descriptionLayout.setBackgroundResource(R.drawable.popup);
		// type is used as an ordinal of Comment.EnumCommentType, so it must lie within the enum's
		// range or values()[type] throws.
		commentType = Comment.EnumCommentType.values()[type];

		// The avatar, names, title and description are filled only when a headUrl extra was
		// passed.
		if (contentUrl != null) {
			String tag = contentUrl;
			// The query string is cut so the cache key is the bare address; for example
			// "a.png?v=2" becomes "a.png". The same key is set as the view's tag and passed to the
			// loader.
			if (tag.contains("?"))
				tag = tag.substring(0, tag.indexOf("?"));
			headimage.setTag(tag);

			// 如果缓存过就会从缓存中取出图像，ImageCallback接口中方法也不会被执行
			Drawable cacheImage = asyncImageLoader.loadDrawable(
					ImageCacher.EnumImageType.Avatar, tag, new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String tag) {

							Log.i("Drawable", tag);
							if (headimage != null && headimage != null) {

								headimage.setImageDrawable(imageDrawable);
								headimage.setVisibility(View.VISIBLE);
							} else {
								try {
									headimage
											.setImageResource(R.drawable.biz_pc_default_small_profile_bg);
								} catch (Exception ex) {

								}
							}
						}
					});
			// A cached drawable is shown at once. Otherwise the image view is hidden until the
			// callback shows it.
			if (cacheImage != null) {
				headimage.setImageDrawable(cacheImage);
			} else {

				headimage.setVisibility(View.GONE);
			}

			tv_nickname.setText(name);
			tv_schoolname.setText(schoolname);

			TextAutoLink.addURLSpan(this, contentTitle, tv_title);

			// content must be non-null here; an empty text hides the description box.
			if (content.length()> 0) {
				descriptionLayout.setVisibility(View.VISIBLE);
			} else {
				descriptionLayout.setVisibility(View.GONE);
			}
			tv_Description.setText(content);
		}

		comment_button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AskContentActivity.this.finish();

			}
		});

		content_more_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWindowTool(v);

			}
		});

		No_answer_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String comment_title = "回答问题";
				Bundle bundle = new Bundle();
				Intent intent = new Intent(AskContentActivity.this,
						EditContentActivity.class);
				bundle.putString("comment_title", comment_title);
				bundle.putInt("contentId", contentId);
				bundle.putString("forwardingContent", "");
				intent.putExtras(bundle);
				// Uses request code 0. The result arrives in onActivityResult, where RESULT_OK
				// triggers a reload from page 0.
				startActivityForResult(intent, 0);
			}
		});
	}

	private void showWindowTool(View parent) {

	}

	/**
	 * curPageIndex chooses how a result is merged. A value of -1 inserts new comments with
	 * InsertData, and 0 replaces the list and the adapter. A value of 1 clears the adapter data
	 * and adds the page, and values above 1 append with AddMoreData.
	 */
	public class PageTask extends AsyncTask<String, Integer, List<Comment>> {
		boolean isRefresh = false;
		int curPageIndex = 0;
		boolean isLocalData = false;

		public PageTask(int pageId, boolean isRefresh) {
			this.curPageIndex = pageId;
			this.isRefresh = isRefresh;
		}

		@Override
		protected List<Comment> doInBackground(String... params) {
			List<Comment> listTemp = null;
			boolean hasNetwork = NetHelper
					.networkIsAvailable(getApplicationContext());
			// Page ids 0 and -1 both fetch server page 1; for example -1 becomes 1, while 3 stays
			// 3.
			int _pageIndex = curPageIndex > 0 ? curPageIndex : 1;
			if (hasNetwork) {
				List<Comment> listCommentNew = CommentHelper.GetCommentList(
						Utils.NetWorkSwitch(AskContentActivity.this), contentId,
						_pageIndex, commentType);

				// For -1 and for pages above 1, only comments not already in listComment (compared
				// with equals) are kept. When listComment is empty nothing is kept, so an empty
				// list is returned. For 0 and 1 the fetched list is used as is, or null is
				// returned when it is empty.
				switch (curPageIndex) {
				case -1:
					listTemp = new ArrayList<Comment>();
					if (listComment != null && listComment.size() > 0
							&& listCommentNew != null
							&& listCommentNew.size() > 0) {
						int size = listCommentNew.size();
						for (int i = 0; i < size; i++) {
							if (!listComment.contains(listCommentNew.get(i))) {
								listTemp.add(listCommentNew.get(i));
							}
						}
					}
					break;
				case 0:
				case 1:
					if (listCommentNew != null && listCommentNew.size() > 0)
						listTemp = listCommentNew;
					break;
				default:
					listTemp = new ArrayList<Comment>();
					if (listComment != null && listComment.size() > 0
							&& listCommentNew != null
							&& listCommentNew.size() > 0) {
						int size = listCommentNew.size();
						for (int i = 0; i < size; i++) {
							if (!listComment.contains(listCommentNew.get(i))) {
								listTemp.add(listCommentNew.get(i));
							}
						}
					}
					break;
				}
			} else {
				// With no network the task returns null, so onPostExecute shows the answer button
				// and hides the list.
				isLocalData = true;
				if (curPageIndex == -1) {

				}
			}
			return listTemp;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<Comment> result) {
			
			// A null result and an empty result are handled the same way.
			if (result != null && result.size() != 0) {
				listView.setVisibility(View.VISIBLE);
				No_answer_btn.setVisibility(View.GONE);
				int insertCount = result.size();
				if (curPageIndex == -1) {
			
					// A non-empty result for -1 needs a non-empty listComment, which only a page-0
					// load sets, and that load also creates the adapter; so adapter is set here.
					adapter.InsertData(result);
				} else if (curPageIndex == 0) {
					// This list becomes the reference that later -1 and page-2-or-above loads
					// filter against.
					listComment = result;
					adapter = new CommentListAdapter(AskContentActivity.this,
							listComment, listView);
					listView.setAdapter(adapter);

				} else if (curPageIndex == 1) {
					try {
						// Any exception in this branch is swallowed, which leaves the list as it
						// was.
						if (adapter != null && adapter.GetData() != null) {
							adapter.GetData().clear();
						} else {
							if (result != null) {
								adapter = new CommentListAdapter(
										AskContentActivity.this, result,
										listView);
								listView.setAdapter(adapter);
							}
						}
						adapter.AddMoreData(result);
					} catch (Exception ex) {
					}
				} else {

					// These comments were already filtered against listComment. As with -1, a
					// non-empty result here implies an earlier page-0 load created the adapter.
					adapter.AddMoreData(result);

				}
			} else {
				No_answer_btn.setVisibility(View.VISIBLE);
			
				boolean hasNetwork = NetHelper
						.networkIsAvailable(getApplicationContext());
				if (!hasNetwork) {
					// The "404" toast appears only for pages above 1 when there is no network.
					if (curPageIndex > 1) {
						Toast.makeText(getApplicationContext(), "404",
								Toast.LENGTH_SHORT).show();
					}
				}
				listView.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			int count = listView.getCount();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}
}

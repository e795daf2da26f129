/*
 * Shows the exam questions for one knowledge number as swipeable pages and checks each answer as
 * it is tapped. onCreate opens question.db and starts PageTask, which queries one of two tables
 * off the main thread. Back on the main thread, PageTask builds a TiMuResult list and a list of
 * inflated page views that share the same indices, and installs the views in a ViewPager. Each
 * page selection goes through showPage to mHandler, which wires that page's option buttons; a
 * correct answer raises timuno and, one second later, handler moves the pager on, while a wrong
 * answer reveals the explanation panel. Video questions open VideoPlay, and InsertHoursThread
 * sends a score to a remote server and reports whether the reply was "true".
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.adapter.MyPagerAdapter;
import cn.evsaria.dal.DBManager;
import cn.evsaria.result.TiMuResult;
import cn.evsaria.utils.NetHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are shared by the page builder, the answer handler and the click listeners, all of
 * which run on the main thread; timuno, daan, playVide and timuicon are rewritten as pages are
 * built and shown.
 */
public class ExerciseActivity extends Activity {
	Button get_Hours_btn;
	Button exercise_back_btn;
	ImageView tv_tupian;
	TextView tweet_pub_numberwords;
	/**
	 * Read from the "KnowledgeNo" intent extra in init and spliced into the PageTask query; it
	 * defaults to 0.
	 */
	int knowledageNo;
	/**
	 * Read from the "Type" intent extra: 0 picks table R6_TiMuLieBiao and image-only pages, while
	 * any other value picks R6_TiMuLieBiaoThree and lets each row's Type column choose its media.
	 */
	int type;
	private Context mContext;
	private LayoutInflater mInflater;
	private ViewPager viewPager;
	private MyPagerAdapter myAdapter;
	/**
	 * Four entrance animations, one per option button, loaded once in onCreate and restarted each
	 * time a page is built or shown.
	 */
	private Animation animationa;
	private Animation animationb;
	private Animation animationc;
	private Animation animationd;
	AssetManager assetManager;
	private ArrayList<View> listViews;
	/**
	 * Starts at 1 and counts rows while PageTask builds pages, so titles read 1, 2, 3 and so on.
	 * Once a page is shown it holds that page's zero-based index, and a correct answer raises it
	 * by one before handler uses it as the next pager item.
	 */
	private int timuno = 1;
	/**
	 * Read by addView: when true, each built page shows its explanation panel and has its option
	 * listeners removed.
	 */
	private boolean isfinish = false;
	public DBManager dbHelper;
	private SQLiteDatabase database;
	/**
	 * Parallel to listViews: entry p holds the category, media type and correct answer of the
	 * question whose view is listViews.get(p).
	 */
	List<TiMuResult> TiMu;
	Bitmap bitmap;
	String videoStr = "";
	String dlt_code = "C1";
	/**
	 * Letters picked so far on a multiple-choice page, joined by "/". It is cleared on every page
	 * show and after each submit.
	 */
	String daan = "";
	Button playVide;
	SurfaceView surfaceView;
	private MediaPlayer mediaPlayer;
	long ksTime;
	ProgressDialog progressDialog;
	int shijian = 45;
	/**
	 * Sent as param4 of the study-hours request, and doubled on the method-6 branch.
	 */
	int fraction = 0;
	ImageView timuicon;
	PopupWindow popSurfaceView = null;

	/**
	 * 刷新答案
	 */
	private Handler mHandler = new Handler() {
		// Message 1 carries the selected page index in arg1; showPage posts it for the first page
		// and for every later page selection.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// An empty list means PageTask built no pages, and TiMu may then still be null, so
				// returning here keeps TiMu from being read.
				if (listViews == null || listViews.size() == 0)
					return;

				final int p = msg.arg1;                              //这里获取到题目索引号arg1
				// From here on timuno is the index of the shown page, replacing the row counter
				// left by PageTask.
				timuno = p;
				final View v = listViews.get(p);                //取出ViewPager中多个view视图中的一个
				// Drops any partial selection, so letters picked on the previous page never carry
				// over to this question.
				daan = "";
				// These fields now point at the shown page's views, which the multiple-choice
				// listeners show again after a click on a type 2 question.
				playVide = (Button) v.findViewById(R.id.playVide);
				timuicon = (ImageView) v.findViewById(R.id.timuicon);

				// The counter is one-based: index 0 of 20 pages shows "1/20".
				tweet_pub_numberwords.setText((p + 1) + "/" + listViews.size());
                //给4个单选项增加动画
				((Button) v.findViewById(R.id.tv_daan1_mnks_item))
						.startAnimation(animationa);
				((Button) v.findViewById(R.id.tv_daan2_mnks_item))
						.startAnimation(animationb);
				((Button) v.findViewById(R.id.tv_daan3_mnks_item))
						.startAnimation(animationc);
				((Button) v.findViewById(R.id.tv_daan4_mnks_item))
						.startAnimation(animationd);

				 // If the answer text view on this page already holds text, the page is not wired,
				 // and all four options are left without listeners.
				 String staus = ((TextView)v.findViewById(R.id.question_answer_tv)).getText().toString();
				 if(!staus.equals("")){
					 ((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setOnClickListener(null);
					 ((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setOnClickListener(null);
					 ((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setOnClickListener(null);
					 ((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setOnClickListener(null);
				 }
				 else
				 {
				// Multiple-choice questions collect several letters into daan and are graded only
				// on the submit button; every other category is graded on the first tap.
				if (TiMu.get(p).getTiMuZhongLei().equals("多选题")) {
					((Button) v.findViewById(R.id.tijiao)).setVisibility(View.VISIBLE);
					((Button) v.findViewById(R.id.tv_daan1_mnks_item))
							.setOnClickListener(new View.OnClickListener() {

								// Inside these listeners v is the clicked button itself.
								// findViewById on a view returns that view when its id matches, so
								// the background change lands on the tapped option.
								@Override
								public void onClick(View v) {
									((Button) v
											.findViewById(R.id.tv_daan1_mnks_item))
											.setBackgroundResource(R.drawable.answerb_a);
									// A is always put in front, so the string stays in letter
									// order whatever was picked before.
									if (daan.equals(""))
										daan = "A";
									else
										daan = "A/" + daan;
									// For type 2 rows the play button and picture are shown again
									// and the video surface is hidden.
									if (TiMu.get(p).getType() == 2) {
										playVide.setVisibility(Button.VISIBLE);
										timuicon.setVisibility(Button.VISIBLE);
										if (surfaceView != null)
											surfaceView.setVisibility(Button.GONE);
									}
								}
							});

					((Button) v.findViewById(R.id.tv_daan2_mnks_item))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									((Button) v
											.findViewById(R.id.tv_daan2_mnks_item))
											.setBackgroundResource(R.drawable.answerb_b);
									// B goes ahead of C or D when either is present, otherwise it
									// is appended. For example, picking C, then D, then B gives
									// "C", then "C/D", then "B/C/D".
									if (daan.equals(""))
										daan = "B";
									else if (daan.contains("C"))
										daan = daan.replace("C", "B/C");
									else if (daan.contains("D"))
										daan = daan.replace("D", "B/D");
									else
										daan = daan + "/B";
									if (TiMu.get(p).getType() == 2) {
										playVide.setVisibility(Button.VISIBLE);
										timuicon.setVisibility(Button.VISIBLE);
										if (surfaceView != null)
											surfaceView.setVisibility(Button.GONE);
									}
								}
							});

					((Button) v.findViewById(R.id.tv_daan3_mnks_item))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									((Button) v
											.findViewById(R.id.tv_daan3_mnks_item))
											.setBackgroundResource(R.drawable.answerb_c);
									// C goes before D when D is present, else at the end: D then C
									// gives "C/D", and A then C gives "A/C".
									if (daan.equals(""))
										daan = "C";
									else if (daan.contains("D"))
										daan = daan.replace("D", "C/D");
									else
										daan = daan + "/C";
									if (TiMu.get(p).getType() == 2) {
										playVide.setVisibility(Button.VISIBLE);
										timuicon.setVisibility(Button.VISIBLE);
										if (surfaceView != null)
											surfaceView.setVisibility(Button.GONE);
									}
								}
							});
					((Button) v.findViewById(R.id.tv_daan4_mnks_item))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									((Button) v
											.findViewById(R.id.tv_daan4_mnks_item))
											.setBackgroundResource(R.drawable.answerb_d);
									// D is the last letter, so it is always appended: "A/B"
									// becomes "A/B/D".
									if (daan.equals(""))
										daan = "D";
									else
										daan = daan + "/D";
									if (TiMu.get(p).getType() == 2) {
										playVide.setVisibility(Button.VISIBLE);
										timuicon.setVisibility(Button.VISIBLE);
										if (surfaceView != null)
											surfaceView.setVisibility(Button.GONE);
									}
								}
							});

					((Button) v.findViewById(R.id.tijiao))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Stores the collected selection on the question; the
									// listeners are then removed so the page can no longer change.
									TiMu.get(p).setDaAn(daan);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan1_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan2_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan3_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan4_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tijiao)).setOnClickListener(null);
									// Graded by exact string equality, so it matches only when the
									// stored correct answer uses the same "/"-joined letter order
									// these listeners build, e.g. "A/C".
									if (TiMu.get(p).getZhengQueDaAn()
											.equals(daan)) {
										// timuno equals p here, so handler moves the pager to page
										// p + 1 after one second.
										timuno++;
										handler.sendEmptyMessageDelayed(1, 1000);
									} else {
										((RelativeLayout) listViews.get(p)
												.findViewById(
														R.id.question_comments_container))
												.setVisibility(View.VISIBLE);
									}
									// Reset so the next submit starts from an empty selection.
									daan = "";
								}
							});

				} else {
					((Button) v.findViewById(R.id.tv_daan1_mnks_item))
							.setOnClickListener(new View.OnClickListener() {

								// For single-answer questions the first tap locks all four
								// options, records the letter and grades it at once.
								@Override
								public void onClick(View v) {
									((Button) v
											.findViewById(R.id.tv_daan1_mnks_item))
											.setBackgroundResource(R.drawable.answerb_a);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan1_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan2_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan3_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan4_mnks_item))
											.setOnClickListener(null);
									// Buttons map to letters A to D in order. A true/false page
									// shows only the first two buttons, so its answer can only be
									// A or B.
									TiMu.get(p).setDaAn("A");
									// A correct answer advances one page after a second, the same
									// path as the multiple-choice submit; a wrong one reveals the
									// panel holding the explanation and correct answer filled in
									// by addView.
									if (TiMu.get(p).getZhengQueDaAn().equals(
											"A")) {
										timuno++;
										handler.sendEmptyMessageDelayed(1, 1000);
									} else {
										((RelativeLayout) listViews.get(p)
												.findViewById(
														R.id.question_comments_container))
												.setVisibility(View.VISIBLE);
									}
								}
							});

					((Button) v.findViewById(R.id.tv_daan2_mnks_item))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									((Button) v
											.findViewById(R.id.tv_daan2_mnks_item))
											.setBackgroundResource(R.drawable.answerb_b);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan1_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan2_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan3_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan4_mnks_item))
											.setOnClickListener(null);
									TiMu.get(p).setDaAn("B");
									if (TiMu.get(p).getZhengQueDaAn().equals(
											"B")) {
										timuno++;
										handler.sendEmptyMessageDelayed(1, 1000);
									} else {
										((RelativeLayout) listViews.get(p)
												.findViewById(
														R.id.question_comments_container))
												.setVisibility(View.VISIBLE);
									}

								}
							});

					((Button) v.findViewById(R.id.tv_daan3_mnks_item))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									((Button) v
											.findViewById(R.id.tv_daan3_mnks_item))
											.setBackgroundResource(R.drawable.answerb_c);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan1_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan2_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan3_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan4_mnks_item))
											.setOnClickListener(null);
									TiMu.get(p).setDaAn("C");
									if (TiMu.get(p).getZhengQueDaAn().equals(
											"C")) {
										timuno++;
										handler.sendEmptyMessageDelayed(1, 1000);
									} else {
										((RelativeLayout) listViews.get(p)
												.findViewById(
														R.id.question_comments_container))
												.setVisibility(View.VISIBLE);
									}
								}
							});
					((Button) v.findViewById(R.id.tv_daan4_mnks_item))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									((Button) v
											.findViewById(R.id.tv_daan4_mnks_item))
											.setBackgroundResource(R.drawable.answerb_d);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan1_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan2_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan3_mnks_item))
											.setOnClickListener(null);
									((Button) listViews.get(p).findViewById(
											R.id.tv_daan4_mnks_item))
											.setOnClickListener(null);
									TiMu.get(p).setDaAn("D");
									if (TiMu.get(p).getZhengQueDaAn().equals(
											"D")) {
										timuno++;
										handler.sendEmptyMessageDelayed(1, 1000);
									} else {
										((RelativeLayout) listViews.get(p)
												.findViewById(
														R.id.question_comments_container))
												.setVisibility(View.VISIBLE);
									}
								}
							});
				}
			}
				break;
			}
		}
	};

	/**
	 * 结束播放视频所作操作
	 */
	MediaPlayer.OnCompletionListener CompletionListener = new MediaPlayer.OnCompletionListener() {
		// Runs when playback ends: it resets the shared player to its idle state and dismisses the
		// popup.
		public void onCompletion(MediaPlayer mp) {
			mediaPlayer.reset();
			System.out.println("区域啊师傅哈是的");
			System.out.println(mp.isPlaying());
			popSurfaceView.dismiss();
		}
	};

	/**
	 * Handles only message 1, moving the pager to timuno. The one-second delay on the send after a
	 * correct answer leaves the result on screen before the page turns.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				viewPager.setCurrentItem(timuno);
			}
		}
	};

	/**
	 * Any message shows the long toast telling the user to use the hand-in button.
	 */
	Handler handleranswer = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(mContext, "交卷请按交卷按钮", Toast.LENGTH_LONG).show();
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_exercise_main);
		assetManager = mContext.getAssets();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listViews = new ArrayList<View>();

		// DBManager opens and closes its database before question.db is opened directly under
		// DBManager.DB_PATH. This direct handle serves every PageTask query and is closed in
		// onDestroy.
		dbHelper = new DBManager(mContext);
		dbHelper.openDatabase();
		dbHelper.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "question.db", null);


		// Loaded once and reused on every page, both when views are built and each time a page is
		// shown.
		animationa = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_a);
		animationb = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_b);
		animationc = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_c);
		animationd = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_d);

		// Order matters: the header views must be found before setListener attaches to
		// exercise_back_btn and before mHandler writes tweet_pub_numberwords, and init starts the
		// task that leads to mHandler.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the handle opened in onCreate; the PageTask cursor has already been closed in
		// onPostExecute.
		database.close();
	}

	private void findViewById() {

		exercise_back_btn = (Button) findViewById(R.id.exercise_back_btn);
		tweet_pub_numberwords = (TextView) findViewById(R.id.tweet_pub_numberwords);

	}

	private void setListener() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.exercise_back_btn:
					finish();
					break;
				default:
					break;
				}
			}

		};
		exercise_back_btn.setOnClickListener(listener);

	}

	/**
	 * Starts VideoPlay, passing the current videoStr under the "videoStr" bundle key.
	 */
	private void popSurfaceView()
	{
		Intent aintent = new Intent(this,VideoPlay.class);
		Bundle bundle = new Bundle();
		bundle.putString("videoStr", videoStr);
		aintent.putExtras(bundle);
		startActivity(aintent);
	}

	private void init() {
		// Both extras default to 0 when absent, which selects knowledge number 0 and the
		// R6_TiMuLieBiao table.
		knowledageNo = getIntent().getIntExtra("KnowledgeNo", 0);
		type = getIntent().getIntExtra("Type", 0);

		new PageTask().execute();
	}

	/**
	 * 添加题目视图
	 *
	 * @param cur
	 * @return
	 */
	private View addView(final Cursor cur) {
		// Builds one page from the cursor's current row. Every column is read during the call, so
		// the caller must not move the cursor until it returns.
		final View v = mInflater.inflate(R.layout.biz_study_content_item, null);

		((TextView) v.findViewById(R.id.tv_mnks_title_item))
				.setText(timuno
						+ ":("
						+ cur.getString(cur.getColumnIndex("TiMuZhongLei"))
						+ ")"
						+ cur.getString(cur.getColumnIndex("TiMu")));
		((TextView) v.findViewById(R.id.question_comments_tv)).setText(cur
				.getString(cur.getColumnIndex("Econtent")));
		((TextView) v.findViewById(R.id.question_right_tv)).setText(cur
				.getString(cur.getColumnIndex("ZhengQueDaAn")));
		// Both fields get this page's views while it is built; mHandler repoints them at whichever
		// page is shown.
		playVide = ((Button)v.findViewById(R.id.playVide));
		timuicon = (ImageView)v.findViewById(R.id.timuicon);

		//判断类型type，“0”代表图片，读取数据库图片字段，不为空则显示图片
		if (type == 0) {
			((Button) v.findViewById(R.id.playVide)).setVisibility(Button.GONE);
			// With activity type 0 the row's Type column is ignored, and only the Image blob
			// decides whether a picture is shown.
			if (cur.getBlob(cur.getColumnIndex("Image")) != null) {
				((ImageView) v.findViewById(R.id.timuicon))
						.setVisibility(Button.VISIBLE);
				// BitmapFactory.decodeStream returns null for bytes it cannot decode, which leaves
				// the image view empty rather than failing.
				byte[] in = cur.getBlob(cur.getColumnIndex("Image"));
				if (in != null) {
					ByteArrayInputStream bais = new ByteArrayInputStream(in);
					Bitmap bitmap = BitmapFactory.decodeStream(bais);
					((ImageView) v.findViewById(R.id.timuicon))
							.setImageBitmap(bitmap);
				}
			} else {
				((ImageView) v.findViewById(R.id.timuicon))
						.setVisibility(Button.GONE);
			}
		} else {
			// Here each row's Type column decides: 2 is a video with a still picture and play
			// button, 1 is a picture only, and anything else hides both.
			if (cur.getInt(cur.getColumnIndex("Type")) == 2) {
				((ImageView) v.findViewById(R.id.timuicon))
						.setVisibility(Button.VISIBLE);
				// Captured per page, so each play button opens its own video; the value is copied
				// into videoStr only when the button is clicked.
				final String video = cur.getString(cur.getColumnIndex("TiMuTuPian"));
				((Button) v.findViewById(R.id.playVide))
						.setVisibility(Button.VISIBLE);
				//是视频，读取数据库图片字段
				if (cur.getBlob(cur.getColumnIndex("Image")) != null) {
					byte[] in = cur.getBlob(cur.getColumnIndex("Image"));
					if (in != null) {
						ByteArrayInputStream bais = new ByteArrayInputStream(in);
						Bitmap bitmap = BitmapFactory.decodeStream(bais);
						((ImageView) v.findViewById(R.id.timuicon))
								.setImageBitmap(bitmap);
					}
				} else {
					((ImageView) v.findViewById(R.id.timuicon))
							.setVisibility(Button.GONE);
				}
				((Button) v.findViewById(R.id.playVide))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// videoStr must be set before popSurfaceView, which reads it into
								// the intent.
								videoStr = video;
								popSurfaceView();

							}
						});
			} else if (cur.getInt(cur.getColumnIndex("Type")) == 1) {
				((Button) v.findViewById(R.id.playVide))
						.setVisibility(Button.GONE);
				((ImageView) v.findViewById(R.id.timuicon))
						.setVisibility(Button.VISIBLE);
				if (cur.getBlob(cur.getColumnIndex("Image")) != null) {
					byte[] in = cur.getBlob(cur.getColumnIndex("Image"));
					if (in != null) {
						ByteArrayInputStream bais = new ByteArrayInputStream(in);
						Bitmap bitmap = BitmapFactory.decodeStream(bais);
						((ImageView) v.findViewById(R.id.timuicon))
								.setImageBitmap(bitmap);
					}
				} else {
					((ImageView) v.findViewById(R.id.timuicon))
							.setVisibility(Button.GONE);
				}
			} else {
				((Button) v.findViewById(R.id.playVide))
						.setVisibility(Button.GONE);
				((ImageView) v.findViewById(R.id.timuicon))
						.setVisibility(Button.GONE);
			}

		}

		// The explanation panel is revealed and the options are left inert, so the page can be
		// read but not answered.
		if (isfinish) {
				((RelativeLayout) v
					.findViewById(R.id.question_comments_container))
					.setVisibility(View.VISIBLE);

			((Button) v.findViewById(R.id.tv_daan1_mnks_item))
					.setOnClickListener(null);
			((Button) v.findViewById(R.id.tv_daan2_mnks_item))
					.setOnClickListener(null);
			((Button) v.findViewById(R.id.tv_daan3_mnks_item))
					.setOnClickListener(null);
			((Button) v.findViewById(R.id.tv_daan4_mnks_item))
					.setOnClickListener(null);
		}
		((ProgressBar) v.findViewById(R.id.progress))
				.setVisibility(View.GONE);
		((RelativeLayout) v.findViewById(R.id.BattonLayout)).setVisibility(View.VISIBLE);

		// True/false questions use only the first two buttons, relabelled with fixed right and
		// wrong texts, and hide the other two.
		if (cur.getString(cur.getColumnIndex("TiMuZhongLei")).equals("判断题")) {
			((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setText("正确");
			((Button) v.findViewById(R.id.tv_daan1_mnks_item))
					.startAnimation(animationa);
			((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setText("错误");
			((Button) v.findViewById(R.id.tv_daan2_mnks_item))
					.startAnimation(animationb);
			((Button) v.findViewById(R.id.tv_daan3_mnks_item))
					.setVisibility(View.GONE);
			((Button) v.findViewById(R.id.tv_daan4_mnks_item))
					.setVisibility(View.GONE);
		} else {
			((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setText(cur
					.getString(cur.getColumnIndex("TiMuDaAn1")));
			((Button) v.findViewById(R.id.tv_daan1_mnks_item))
					.startAnimation(animationa);
			((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setText(cur
					.getString(cur.getColumnIndex("TiMuDaAn2")));
			((Button) v.findViewById(R.id.tv_daan2_mnks_item))
					.startAnimation(animationb);
			((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setText(cur
					.getString(cur.getColumnIndex("TiMuDaAn3")));
			((Button) v.findViewById(R.id.tv_daan3_mnks_item))
					.startAnimation(animationc);
			((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setText(cur
					.getString(cur.getColumnIndex("TiMuDaAn4")));
			((Button) v.findViewById(R.id.tv_daan4_mnks_item))
					.startAnimation(animationd);
		}

		((ProgressBar) v.findViewById(R.id.progress))
				.setVisibility(View.GONE);
		((RelativeLayout) v.findViewById(R.id.BattonLayout)).setVisibility(View.VISIBLE);
		return v;
	}

	/**
	 * Posts message 1 with arg1 set to position to the given handler through a new thread.
	 * mHandler was created on the main thread, so its handleMessage still runs there and may touch
	 * views.
	 */
	public void showPage(final String url, final int position,
			final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				handler.obtainMessage(1, position, 0, null).sendToTarget();
			}
		}).start();
	}

	public class PageTask extends AsyncTask<String, Integer, Cursor> {

		/**
		 * 该方法并不运行在UI线程当中，主要用于异步操作，所有在该方法中不能对UI当中的空间进行设置和修改
		 */
		@Override
		protected Cursor doInBackground(String... params) {
			// 任务启动后，执行第一个回调方法onPreExecute()后执行此方法
			Cursor cur = null;

			// Matches the number as a whole entry in a "、"-separated list. With knowledge number 5
			// it matches "3、5", "5、7", "3、5、7" and "5", but not "15" or "3、15".
			if (type == 0) {
				cur = database
						.rawQuery(
								"SELECT * FROM R6_TiMuLieBiao where KnowledgeNo like '%、"
										+ knowledageNo
										+ "' or KnowledgeNo like '"
										+ knowledageNo
										+ "、%'"
										+ " or KnowledgeNo like '%、"
										+ knowledageNo
										+ "、%' or KnowledgeNo like "
										+ knowledageNo, null);

			} else {
				// Same four-way match as above, run against the table used for nonzero activity
				// types.
				cur = database
						.rawQuery(
								"SELECT * FROM R6_TiMuLieBiaoThree where KnowledgeNo like '%、"
										+ knowledageNo
										+ "' or KnowledgeNo like '"
										+ knowledageNo
										+ "、%'"
										+ " or KnowledgeNo like '%、"
										+ knowledageNo
										+ "、%' or KnowledgeNo like "
										+ knowledageNo, null);

			}
			// The cursor is returned open; onPostExecute reads and closes it on the main thread.
			return cur;

		}

		@Override
		protected void onCancelled() {
			// 任务被取消时执行
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Cursor cur) {
			// Cleared first so a rerun of the task never appends pages to an old set.
			listViews.clear();
			// With a null cursor TiMu is not created and listViews stays empty, which mHandler
			// treats as nothing to show.
			if (cur != null) {
				TiMu = new ArrayList<TiMuResult>();
			}
			// Each row adds one TiMuResult and one view at the same index, keeping TiMu and
			// listViews aligned for mHandler. Three rows give titles 1, 2 and 3 and leave timuno
			// at 4.
			while (cur != null && cur.moveToNext()) {
				TiMuResult tiMuItem = new TiMuResult();
				tiMuItem.setZhengQueDaAn(cur.getString(cur
						.getColumnIndex("ZhengQueDaAn")));
				tiMuItem.setTiMuZhongLei(cur.getString(cur
						.getColumnIndex("TiMuZhongLei")));
				tiMuItem.setType(cur.getInt(cur.getColumnIndex("Type")));
				TiMu.add(tiMuItem);
				listViews.add(addView(cur));
				timuno++;
			}
			// Closed only after addView has read every row.
			if (cur != null)
				cur.close();

			myAdapter = new MyPagerAdapter(listViews);
			viewPager = (ViewPager) findViewById(R.id.study_content_page);
			viewPager.setAdapter(myAdapter);
			// The page listener is attached after this call, so no onPageSelected fires for page
			// 0; the explicit showPage below wires the first page instead.
			viewPager.setCurrentItem(0);  //设置ViewPager初始化索引值为0
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Every page change rewires that page, so a page left unanswered is wired
					// again when it is revisited.
					showPage("", position, mHandler);    //这里的position等同于ExerciseActivity中的msg.arg1
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			showPage("", 0, mHandler);   //这里的0等同于ExerciseActivity中的msg.arg1

		}

		@Override
		protected void onPreExecute() {
			// 任务启动，可以在这里显示一个对话框，这里简单处理。当任务执行之前开始调用此方法，可以在这里显示进度对话框
		}

		/**
		 * 这里的Integer参数对应AsyncTask中的第二个参数
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			// 更新进度
		}

	}

	/**
	 * Sends a score to a remote server in the background and shows success only when the
	 * lowercased reply is exactly "true".
	 */
	public class InsertHoursThread extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String content = null;
			// Without a network, content stays null and onPostExecute reports failure.
			if (NetHelper.networkIsAvailable(getApplicationContext())) {
				String url = "{domain}/VideoExamAndroid.aspx?method=1&verification={verification}&param1={param1}&param2={param2}&param3={param3}&param4={param4}&param5={param5}&param6={param6}";
				// Fills every placeholder: method 1, fixed values "T" and "45", fraction as
				// param4, empty param1 and param5, and the session's verification and city code.
				url = url
						.replace("{domain}", "http://exam-one.example/AndroidServer")
						.replace("{verification}", Session.verification)
						.replace("{param1}", "").replace("{param2}", "T")
						.replace("{param3}", "45")
						.replace("{param4}", fraction + "")
						.replace("{param5}", "")
						.replace("{param6}", Session.cityCode);
				// Prints the method-6 form of the request whatever the city code.
				System.out
						.println("{domain}/VideoExamAndroid.aspx?method=6&verification={verification}&param1={param1}&param2={param2}&param3={param3}&param4={param4}&param5={param5}&param6={param6}"
								.replace("{domain}", "http://exam-six.example/AndroidServer")
								.replace("{verification}", Session.verification)
								.replace("{param1}", "").replace("{param2}", "T")
								.replace("{param3}", "45")
								.replace("{param4}", fraction*2 + "")
								.replace("{param5}", "")
								.replace("{param6}", Session.cityCode));
				// Only this one city code uses method 6 with a doubled fraction; for example, a
				// fraction of 30 is sent as 60.
				if(Session.cityCode.equals("0758"))
				{
					url = "{domain}/VideoExamAndroid.aspx?method=6&verification={verification}&param1={param1}&param2={param2}&param3={param3}&param4={param4}&param5={param5}&param6={param6}"
							.replace("{domain}", "http://exam-six.example/AndroidServer")
							.replace("{verification}", Session.verification)
							.replace("{param1}", "").replace("{param2}", "T")
							.replace("{param3}", "45")
							.replace("{param4}", fraction*2 + "")
							.replace("{param5}", "")
							.replace("{param6}", Session.cityCode);
					content = NetHelper.GetContentFromUrl(url);
				}
				else {
					content = NetHelper.GetContentFromUrl(url);
				}
				// Lowercased so a reply of "True" or "TRUE" still counts as success in
				// onPostExecute.
				content = content.toLowerCase();

			} else {
				// Toast 只能在 UI 线程中显示
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog shown in onPreExecute is dismissed whatever the outcome.
			progressDialog.dismiss();
			// The constant comes first, so a null result falls through to the failure toast.
			if ("true".equals(result)) {
				Toast.makeText(mContext, "插入学时成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "插入学时失败，请从新做题!", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setTitle("获取学时中");
			progressDialog.show();
			progressDialog.setCancelable(true);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consuming the back key keeps it from closing the dialog while the request is
					// still running.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;

				}
			});
		}

	}

}

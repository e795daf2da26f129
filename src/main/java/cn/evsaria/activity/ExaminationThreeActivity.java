/*
 * Runs a timed driving-theory practice exam: it loads 50 random questions from a local SQLite
 * file, shows one per ViewPager page, records the user's picks, and scores the attempt in a popup.
 * onCreate binds views and listeners, then init opens the database and starts PageTask, which
 * builds the question list TiMu and the parallel page list listViews before starting the 30-minute
 * countdown. Every page change goes through showPage and mHandler, which wire that page's answer
 * buttons according to isfinish and the stored answer. Answer clicks store a letter in TiMu, bump
 * timuno and ask handler to move the pager. Ending the exam, by the result button, the back key or
 * the timer, sets isfinish, so revisited pages only show explanations.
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
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.adapter.MyPagerAdapter;
import cn.evsaria.cache.AsyncImageLoader;
import cn.evsaria.dal.DBManager;
import cn.evsaria.result.TiMuResult;
import cn.evsaria.ui.base.FlipperLayout;
import cn.evsaria.utils.NetHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity holds all exam state in fields shared by its listeners, handlers and inner classes,
 * so they must all run on the main thread.
 */
public class ExaminationThreeActivity extends Activity {
	private Context mContext;
	private TextView raiders_content, top_title;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	ProgressDialog progressDialog;
	private MyPagerAdapter myAdapter;
	private TextView tv_leftContent, tv_rightContent;
	private int prosition = 0;
	private ViewPager viewPager;
	private Animation animationpop;
	private Animation animationa, animationb, animationc, animationd;
	// 异步加载图片类
	private AsyncImageLoader asyncImageLoader;
	LinearLayout mnks_datika_btn, layout_time, mnks_result_btn;
	private Button get_Hours_btn, city_back_btn;
	private MediaPlayer mediaPlayer;
	private LayoutInflater mInflater;
	private ArrayList<View> listViews;
	/**
	 * Question counter used two ways: while PageTask builds pages it is the 1-based number printed
	 * in each title (1 to 50), and afterwards it is the 0-based page index that handler passes to
	 * viewPager.setCurrentItem.
	 */
	private int timuno = 1;
	/**
	 * Count of correct answers, filled once when the result popup is first built; the displayed
	 * score is fraction * 2, so 50 correct gives 100.
	 */
	private int fraction = 0;
	private MediaPlayer player;
	/**
	 * Becomes true once the exam ends; from then on mHandler shows explanations and removes answer
	 * listeners instead of accepting answers.
	 */
	private boolean isfinish = false;
	String dlt_code = "C1";
	// 答案
	String daan = "";
	// 时间
	int shijian = 45;
	/**
	 * Milliseconds left on the countdown at the last tick; popResult derives the time used from
	 * it.
	 */
	long ksTime;
	private PopupWindow mPopGridRadioGroup = null;
	private PopupWindow playVidePop = null;
	private PopupWindow mPopResult = null;
	private ViewGroup mViewGroup = null;
	private ViewGroup playView = null;
	private GridView mGrid = null;
	public DBManager dbHelper = null;
	private SQLiteDatabase database;
	private Button playVide;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	/**
	 * The countdown is created in init but started only in PageTask.onPostExecute, once the pages
	 * exist.
	 */
	private MyCount mc;
	/**
	 * Questions in page order: index i matches listViews.get(i) and the ViewPager position i.
	 */
	List<TiMuResult> TiMu;
	ImageView timuicon;
	private TiMuResult timuitem;
	ImageView tv_tupian;
	AssetManager assetManager;
	/**
	 * Video name of the question whose play button was last pressed; popSurfaceView passes it to
	 * VideoPlay.
	 */
	String videoStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		assetManager = mContext.getAssets();
		setContentView(R.layout.layout_examinations_main);
		// Views must be looked up before setListener attaches listeners to them, and init comes
		// last because its PageTask reads those fields when it finishes.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so onTick and onFinish do not keep updating or clicking views after
		// the activity is gone.
		mc.cancel();
	}

	private void findViewById() {
		mnks_result_btn = (LinearLayout) findViewById(R.id.mnks_result_btn);
		raiders_content = (TextView) findViewById(R.id.home_content_text);
		top_title = (TextView) findViewById(R.id.top_title);
		tv_leftContent = (TextView) findViewById(R.id.tv_leftContent);
		tv_rightContent = (TextView) findViewById(R.id.tv_rightContent);
		mnks_datika_btn = (LinearLayout) findViewById(R.id.mnks_datika_btn);
		layout_time = (LinearLayout) findViewById(R.id.layout_time);
		city_back_btn = (Button) findViewById(R.id.city_back_btn);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first back press while the exam runs ends it and shows the result popup instead of
		// leaving; once isfinish is true, back falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isfinish) {
			// 返回键结束考试并显示结果
			isfinish = true;
			((TextView) findViewById(R.id.tv_notice_all_title)).setText("考试结束");
			mnks_result_btn.setVisibility(View.GONE);
			layout_time.setVisibility(View.GONE);
			popResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void popSurfaceView() {
		// The video name travels to VideoPlay as the "videoStr" extra.
		Intent intent = new Intent(this, VideoPlay.class);
		Bundle bundle = new Bundle();
		bundle.putString("videoStr", videoStr);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	private void setListener() {

		city_back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Ends the exam. MyCount.onFinish reuses these steps through performClick when time runs
		// out.
		mnks_result_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popResult();
				((TextView) findViewById(R.id.tv_notice_all_title))
						.setText("考试结束");
				mnks_result_btn.setVisibility(View.GONE);
				layout_time.setVisibility(View.GONE);
				isfinish = true;

			}
		});
		mnks_datika_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popGridRadioGroup();
			}
		});
	}

	/**
	 * 答题卡
	 */
	private void popGridRadioGroup() {
		// The answer-sheet popup is built on the first call only; later calls just refresh the
		// grid so newly answered questions change colour.
		if (mPopGridRadioGroup == null) {
			mViewGroup = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_da_ti_ka, null, true);
			mGrid = (GridView) mViewGroup.findViewById(R.id.main_GridView);
			GridViewAdapter sa = new GridViewAdapter(this);
			mGrid.setAdapter(sa);
			mGrid.requestFocus();
			mGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position is 0-based, so it is also the page index; the pager moves after a
					// one-second delay through handler.
					timuno = position;
					mPopGridRadioGroup.dismiss();
					System.out.println("woeqwroiqwreiwue");
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			});
			mPopGridRadioGroup = new PopupWindow(mViewGroup,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);// 设置为点击pp外面pp消失

			mPopGridRadioGroup.setBackgroundDrawable(new BitmapDrawable());
		} else {
			// The adapter's count is fixed when it is built, so this refresh only changes item
			// colours, not the number of items.
			GridViewAdapter sa = (GridViewAdapter) mGrid.getAdapter();
			sa.notifyDataSetChanged();
		}
		mPopGridRadioGroup.setAnimationStyle(R.style.AnimationBottomIn);
		mPopGridRadioGroup.showAtLocation((View)findViewById(R.id.mainView),
				Gravity.BOTTOM, 0, 0);
		mPopGridRadioGroup.update();
	}

	/**
	 * 考试结果pop
	 */
	private void popResult() {
		// Built and scored only on the first call; later calls re-show the same popup, so fraction
		// is never counted twice. The mViewGroup field is reused here and now points at the result
		// layout.
		if (mPopResult == null) {
			mViewGroup = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_exam_result, null, true);

			mPopResult = new PopupWindow(mViewGroup, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			get_Hours_btn = (Button) mViewGroup
					.findViewById(R.id.get_Hours_btn);
			ImageView exam_result_title_img = (ImageView) mViewGroup
					.findViewById(R.id.exam_result_title_img);
			ImageView exam_result_left_img = (ImageView) mViewGroup
					.findViewById(R.id.exam_result_left_img);
			TextView exam_result_desc = (TextView) mViewGroup
					.findViewById(R.id.exam_result_desc);
			Button get_datika_btn = (Button) mViewGroup
					.findViewById(R.id.get_datika_btn);
			Button finish_result_btn = (Button) mViewGroup
					.findViewById(R.id.finish_result_btn);
			get_datika_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Goes back to page 0 to review. Because isfinish is already true, mHandler
					// shows each page's explanation and blocks answering there.
					viewPager.setCurrentItem(0);
					mPopResult.dismiss();
				}
			});
			finish_result_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopResult.dismiss();
					ExaminationThreeActivity.this.finish();
				}
			});
			mPopResult.setBackgroundDrawable(new BitmapDrawable());
			// With no pages loaded this returns before scoring and before the popup is shown.
			if (listViews == null || listViews.size() == 0)
				return;
			for (int i = 0; i < TiMu.size(); i++) {
				// Compares with equals, so a stored answer counts only if it matches the
				// correct-answer string exactly, including letter order and the "/" separators
				// used for multi-select answers.
				if (TiMu.get(i).getZhengQueDaAn().equals(TiMu.get(i).getDaAn())) {
					fraction++;
				}
			}
			// The study-hours button is handled only for this one city code. It appears only when
			// fraction is at least 45, i.e. a score of 90 or more, and Session.ptime is positive;
			// otherwise it is hidden.
			if(Session.cityCode.equals("0758")){
				if (fraction >= 45) {
					if (Session.ptime > 0) {
						get_Hours_btn.setVisibility(View.VISIBLE);
						exam_result_title_img.setImageResource(R.drawable.exam_result_title_ksdr);
						exam_result_left_img.setImageResource(R.drawable.exam_result_gongxi);
						exam_result_desc.setText("恭喜，您已经通过科目三考试，请再接再厉！");
						get_Hours_btn
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										boolean isNetworkAvailable = NetHelper
												.networkIsAvailable(getApplicationContext());
										if (isNetworkAvailable) {
											// Hides the button before the request starts, so a
											// second tap cannot send the request again; it stays
											// visible when there is no network so the user can
											// retry.
											get_Hours_btn
													.setVisibility(View.GONE);
											new InsertThreeMnksHoursThread().execute();
										} else {
											get_Hours_btn
													.setVisibility(View.VISIBLE);
											Toast.makeText(mContext, "网络部给力",
													Toast.LENGTH_SHORT).show();
										}
									}
								});
					} else {
						get_Hours_btn.setVisibility(View.GONE);
					}
				} else {
					get_Hours_btn.setVisibility(View.GONE);
				}
			}

			((TextView) mViewGroup.findViewById(R.id.exam_result_score))
					.setText("您的成绩：" + (fraction * 2) + "分");
			((TextView) mViewGroup.findViewById(R.id.exam_result_used_time))
					.setText("考试用时：" + ((1800000 - ksTime) / 1000) + "秒");

		}
		mPopResult.setAnimationStyle(R.style.AnimationBottomIn);
		mPopResult.showAtLocation((View)findViewById(R.id.mainView), Gravity.CENTER,
				0, 0);
		mPopResult.update();
	}

	private void init() {
		asyncImageLoader = new AsyncImageLoader(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listViews = new ArrayList<View>();
		dbHelper = new DBManager(mContext);
		// The DBManager open and close happen first, then question.db is opened directly from
		// DBManager.DB_PATH and used by PageTask.
		dbHelper.openDatabase();
		dbHelper.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(
				DBManager.DB_PATH + "/" + "question.db", null);
		animationa = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_a);
		animationb = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_b);
		animationc = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_c);
		animationd = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_d);
		// 1,800,000 ms with 1,000 ms ticks is a 30-minute exam, ticking every second.
		mc = new MyCount(1800000, 1000);
		shijian--;
		new PageTask().execute();

	}

	/**
	 * 生成一道题的页面
	 */
	private View addView(TiMuResult tiMuItem) {
		// Builds one question page. timuno supplies the number in the title, so PageTask must call
		// this before incrementing timuno.
		View v = mInflater.inflate(R.layout.biz_study_content_item, null);

		((TextView) v.findViewById(R.id.tv_mnks_title_item)).setText(timuno
				+ ":(" + tiMuItem.getTiMuZhongLei() + ")"
				+ tiMuItem.getTiMu());
		((TextView) v.findViewById(R.id.question_comments_tv))
				.setText(tiMuItem.getEcontent());
		((TextView) v.findViewById(R.id.question_right_tv)).setText(tiMuItem
				.getZhengQueDaAn());
		// These fields are overwritten for every page, so after loading they refer to the last
		// page's views.
		playVide = (Button) v.findViewById(R.id.playVide);
		timuicon = (ImageView) v.findViewById(R.id.timuicon);


		// Type 2 shows an image and a video button, type 1 shows only the image, and any other
		// type hides both.
		if (tiMuItem.getType() == 2) {
			((ImageView) v.findViewById(R.id.timuicon)).setVisibility(View.VISIBLE);
			((Button) v.findViewById(R.id.playVide)).setVisibility(View.VISIBLE);
			// The image is decoded only when the blob has more than one byte; otherwise the image
			// view is hidden.
			if (tiMuItem.getImage().length > 1) {
				ByteArrayInputStream bais = new ByteArrayInputStream(
						tiMuItem.getImage());
				Bitmap bitmap = BitmapFactory.decodeStream(bais);
				((ImageView) v.findViewById(R.id.timuicon))
						.setImageBitmap(bitmap);
			}
			else
			{
				((ImageView) v.findViewById(R.id.timuicon)).setVisibility(View.GONE);
			}
			((Button) v.findViewById(R.id.playVide))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Reads the video name when the button is pressed, so videoStr always
							// refers to the question whose button was tapped.
							videoStr = tiMuItem.getTiMuTuPian();
							popSurfaceView();

						}
					});
		} else if (tiMuItem.getType() == 1) {
			((Button) v.findViewById(R.id.playVide)).setVisibility(View.GONE);
			((ImageView) v.findViewById(R.id.timuicon)).setVisibility(View.VISIBLE);
			if (tiMuItem.getImage().length > 1) {
				ByteArrayInputStream bais = new ByteArrayInputStream(
						tiMuItem.getImage());
				Bitmap bitmap = BitmapFactory.decodeStream(bais);
				((ImageView) v.findViewById(R.id.timuicon))
						.setImageBitmap(bitmap);
			}
			else
			{
				((ImageView) v.findViewById(R.id.timuicon)).setVisibility(View.GONE);
			}

		} else {
			((Button) v.findViewById(R.id.playVide)).setVisibility(View.GONE);
			((ImageView) v.findViewById(R.id.timuicon)).setVisibility(View.GONE);
		}
		((ProgressBar) v.findViewById(R.id.progress))
		.setVisibility(View.GONE);
((RelativeLayout) v.findViewById(R.id.BattonLayout))
		.setVisibility(View.VISIBLE);
		// Questions of this kind use only the first two buttons, labelled with fixed text. They
		// take the single-choice path in mHandler, so they are stored as "A" or "B".
		if (tiMuItem.getTiMuZhongLei().equals("判断题")) {
			((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setText("正确");
			((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setText("错误");
			((Button) v.findViewById(R.id.tv_daan3_mnks_item))
					.setVisibility(View.GONE);
			((Button) v.findViewById(R.id.tv_daan4_mnks_item))
					.setVisibility(View.GONE);
		} else {
			((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setText(tiMuItem
					.getTiMuDaAn1());
			((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setText(tiMuItem
					.getTiMuDaAn2());
			((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setText(tiMuItem
					.getTiMuDaAn3());
			((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setText(tiMuItem
					.getTiMuDaAn4());
		}
		((ProgressBar) v.findViewById(R.id.progress))
		.setVisibility(View.GONE);
((RelativeLayout) v.findViewById(R.id.BattonLayout))
		.setVisibility(View.VISIBLE);

		return v;
	}

	public void showPage(final String url, final int position,
			final Handler handler) {
		// Posts the page index as arg1 to the given handler from a new thread; the handler was
		// created on the main thread, so the button wiring still runs there. The url argument is
		// not used.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 回调函数中用handler来解决UI更新问题
				handler.obtainMessage(1, position, 0, null).sendToTarget();
			}
		}).start();
	}

	/**
	 * Message 1 is sent for every page that becomes current. It restarts the four button
	 * animations and then chooses one of three states: finished exam, unanswered question, or
	 * answered question.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:// 设置当前题的答题事件
				if (listViews == null || listViews.size() == 0)
					return;
				// Making timuno the current page means an answer click's timuno + 1 moves to the
				// next page.
				final int p = msg.arg1;
				timuno = p;
				final View v = listViews.get(p);

				((Button) v.findViewById(R.id.tv_daan1_mnks_item))
						.startAnimation(animationa);
				((Button) v.findViewById(R.id.tv_daan2_mnks_item))
						.startAnimation(animationb);
				((Button) v.findViewById(R.id.tv_daan3_mnks_item))
						.startAnimation(animationc);
				((Button) v.findViewById(R.id.tv_daan4_mnks_item))
						.startAnimation(animationd);

				System.out.println("ffffffffff  " + isfinish);
				// After the exam the explanation is shown, answer buttons lose their listeners,
				// and the submit button is hidden.
				if (isfinish == true) {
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
					((Button) v.findViewById(R.id.tijiao))
							.setVisibility(View.GONE);
				} else {
					System.out.println("ggggggggggggg  "
							+ TiMu.get(p).getDaAn());
					if (TiMu.get(p).getDaAn() == "") {

						// Multi-select questions collect letters into daan and store them only
						// when the submit button is pressed.
						if (TiMu.get(p).getTiMuZhongLei().equals("多选题")) {
							((Button) v.findViewById(R.id.tijiao))
									.setVisibility(View.VISIBLE);
							((Button) v.findViewById(R.id.tv_daan1_mnks_item))
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											((Button) v
													.findViewById(R.id.tv_daan1_mnks_item))
													.setBackgroundResource(R.drawable.answerb_a);
											// Inside these listeners v is the clicked button, and
											// findViewById on a view with that id returns the view
											// itself, so the new background applies to the pressed
											// button. A is always put first, so "B" becomes "A/B".
											if (daan.equals("")) {
												daan = "A";
											} else
												daan = "A" + "/" + daan;
											if (TiMu.get(p).getType() == 2) {
												listViews.get(p).findViewById(R.id.playVide).setVisibility(View.VISIBLE);
												listViews.get(p).findViewById(R.id.timuicon).setVisibility(View.VISIBLE);

											}

										}
									});
							((Button) v.findViewById(R.id.tv_daan2_mnks_item))
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											((Button) v
													.findViewById(R.id.tv_daan2_mnks_item))
													.setBackgroundResource(R.drawable.answerb_b);
											// B is inserted before an existing C or D, otherwise
											// appended: "C/D" becomes "B/C/D" and "A" becomes
											// "A/B".
											if (daan.equals("")) {
												daan = "B";
											} else if (daan
													.contains("C"))
												daan = daan.replace("C",
														"B" + "/" + "C");
											else if (daan
													.contains("D"))
												daan = daan.replace("D",
														"B" + "/" + "D");
											else
												daan = daan + "/" + "B";
											if (TiMu.get(p).getType() == 2) {
												listViews.get(p).findViewById(R.id.playVide).setVisibility(View.VISIBLE);
												listViews.get(p).findViewById(R.id.timuicon).setVisibility(View.VISIBLE);

											}

										}
									});

							((Button) v.findViewById(R.id.tv_daan3_mnks_item))
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											((Button) v
													.findViewById(R.id.tv_daan3_mnks_item))
													.setBackgroundResource(R.drawable.answerb_c);
											// C goes before an existing D, otherwise at the end:
											// "A/D" becomes "A/C/D" and "B" becomes "B/C".
											if (daan.equals("")) {
												daan = "C";
											} else if (daan
													.contains("D"))
												daan = daan.replace("D",
														"C" + "/" + "D");
											else
												daan = daan + "/" + "C";

											if (TiMu.get(p).getType() == 2) {
												listViews.get(p).findViewById(R.id.playVide).setVisibility(View.VISIBLE);
												listViews.get(p).findViewById(R.id.timuicon).setVisibility(View.VISIBLE);

											}

										}
									});

							((Button) v.findViewById(R.id.tv_daan4_mnks_item))
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											((Button) v
													.findViewById(R.id.tv_daan4_mnks_item))
													.setBackgroundResource(R.drawable.answerb_d);
											if (daan.equals("")) {
												// D is always appended: "A/C" becomes "A/C/D".
												daan = "D";
											} else
												daan = daan + "/" + "D";
											if (TiMu.get(p).getType() == 2) {
												listViews.get(p).findViewById(R.id.playVide).setVisibility(View.VISIBLE);
												listViews.get(p).findViewById(R.id.timuicon).setVisibility(View.VISIBLE);

											}

										}
									});

							// 提交
							((Button) v.findViewById(R.id.tijiao))
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// daan is a single field shared by all pages; it is
											// stored and cleared only here, so letters picked on
											// one page stay in it until some page's submit.
											TiMu.get(p).setDaAn(daan);
											daan = "";
											// 禁用四个填空里面的设定的点击事件
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan1_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan2_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan3_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan4_mnks_item))
													.setOnClickListener(null);
											((Button) listViews.get(p)
													.findViewById(R.id.tijiao))
													.setOnClickListener(null);
											// Moves to the next page one second later through
											// handler.
											timuno = timuno + 1;
											System.out.println("多选  " + daan);
											handler.sendEmptyMessageDelayed(1,
													1000);

										}
									});


						} else {

							// 答案为:A
							((Button) v.findViewById(R.id.tv_daan1_mnks_item))
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											((Button) v
													.findViewById(R.id.tv_daan1_mnks_item))
													.setBackgroundResource(R.drawable.answerb_a);

											// 禁用四个填空里面的设定的点击事件
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan1_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan2_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan3_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan4_mnks_item))
													.setOnClickListener(null);
											// Each single-choice button first removes all four
											// listeners, so only the first click on the page is
											// stored; pages revisited later take the
											// already-answered branch.
											TiMu.get(p).setDaAn(
													"A");
											// Advances one page after a one-second delay; the
											// final increment can point past the last page index.
											timuno = timuno + 1;
											handler.sendEmptyMessageDelayed(1,
													1000);

										}
									});
							// 答案为:B
							((Button) v.findViewById(R.id.tv_daan2_mnks_item))
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											((Button) v
													.findViewById(R.id.tv_daan2_mnks_item))
													.setBackgroundResource(R.drawable.answerb_b);
											// 禁用四个填空里面的设定的点击事件
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan1_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan2_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan3_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan4_mnks_item))
													.setOnClickListener(null);
											TiMu.get(p).setDaAn(
													"B");
											timuno = timuno + 1;
											handler.sendEmptyMessageDelayed(1,
													1000);

										}
									});

							// 答案为:C
							((Button) v.findViewById(R.id.tv_daan3_mnks_item))
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											((Button) v
													.findViewById(R.id.tv_daan3_mnks_item))
													.setBackgroundResource(R.drawable.answerb_c);
											// 禁用四个填空里面的设定的点击事件
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan1_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan2_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan3_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan4_mnks_item))
													.setOnClickListener(null);

											TiMu.get(p).setDaAn(
													"C");
											timuno = timuno + 1;
											handler.sendEmptyMessageDelayed(1,
													1000);
										}
									});

							// 答案为:D
							((Button) v.findViewById(R.id.tv_daan4_mnks_item))
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											((Button) v
													.findViewById(R.id.tv_daan4_mnks_item))
													.setBackgroundResource(R.drawable.answerb_d);

											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan1_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan2_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan3_mnks_item))
													.setOnClickListener(null);
											((Button) listViews
													.get(p)
													.findViewById(
															R.id.tv_daan4_mnks_item))
													.setOnClickListener(null);

											TiMu.get(p).setDaAn(
													"D");
											timuno = timuno + 1;
											handler.sendEmptyMessageDelayed(1,
													1000);

										}
									});
						}
					} else {
						// 禁用四个填空里面的设定的点击事件
						((Button) v.findViewById(R.id.tv_daan1_mnks_item))
								.setOnClickListener(null);
						((Button) v.findViewById(R.id.tv_daan2_mnks_item))
								.setOnClickListener(null);
						((Button) v.findViewById(R.id.tv_daan3_mnks_item))
								.setOnClickListener(null);
						((Button) v.findViewById(R.id.tv_daan4_mnks_item))
								.setOnClickListener(null);
						((Button) v.findViewById(R.id.tijiao))
								.setOnClickListener(null);
					}
				}

				break;

			default:
				break;
			}
		}

	};
	/**
	 * Moves the pager to timuno; used with delayed message 1 by answer clicks and the answer
	 * sheet.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				viewPager.setCurrentItem(timuno);
			}
		}
	};
	Handler handleranswer = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(mContext, "交卷请按交卷按钮", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Sends the passing score to the hours service. onPreExecute shows a dialog, doInBackground
	 * requests the URL, and onPostExecute dismisses the dialog and reports the outcome.
	 */
	public class InsertThreeMnksHoursThread extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			boolean isNetworkAvailable = NetHelper
					.networkIsAvailable(getApplicationContext());
			if (isNetworkAvailable) {
				// Placeholders are filled by string replacement: param2 is "T", param3 is the
				// fixed 45, param4 the score (fraction * 2), param6 the city code, and param1 and
				// param5 are empty.
				String url = "{domain}/VideoExamAndroid.aspx?method=6&verification={verification}&param1={param1}&param2={param2}&param3={param3}&param4={param4}&param5={param5}&param6={param6}".replace(
						"{domain}", "http://exam-hours.example/AndroidServer")
						.replace("{verification}", Session.verification)
						.replace("{param1}", "")
						.replace("{param2}", "T")
						.replace("{param3}", 45 + "")
						.replace("{param4}", "" + (fraction * 2))
						.replace("{param5}", "")
						.replace("{param6}", Session.cityCode);
				// Lowercased so a reply of "True" or "TRUE" still matches "true" in onPostExecute.
				result = NetHelper.GetContentFromUrl(url).toLowerCase();
			} else {
				// Toasts must be shown on the UI thread, and doInBackground is not on it. result
				// stays null here, so onPostExecute reports failure.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Only a reply exactly equal to "true" counts as success; null or any other text gives
			// the failure toast.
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
			// Back-key events are consumed, so back does not close the dialog while the request
			// runs.
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					} else {
						return false;
					}
				}
			});
		}
	}

	/**
	 * Drives the on-screen clock and ends the exam when time runs out.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mc.cancel();
			if (!isfinish) {
				// performClick reuses the result button's end-of-exam steps; it is skipped if the
				// user already ended the exam.
				mnks_result_btn.performClick();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

			String minute = null;
			String seconds = null;
			// Stored on every tick so popResult can compute the time used.
			ksTime = millisUntilFinished;
			// Minutes and seconds are zero-padded to two digits. For example, 125,000 ms gives
			// 125000 / 60000 = 2, shown as "02", and (125000 / 1000) % 60 = 5, shown as "05".
			if (millisUntilFinished / (1000 * 60) >= 0) {
				if ((millisUntilFinished / (1000 * 60)) < 10)
					minute = "0" + (millisUntilFinished / (1000 * 60));
				else
					minute = (millisUntilFinished / (1000 * 60)) + "";

				if (((millisUntilFinished / 1000) % 60) < 10)
					seconds = "0" + ((millisUntilFinished / 1000) % 60);
				else
					seconds = ((millisUntilFinished / 1000) % 60) + "";

			}
			tv_leftContent.setText(minute + "");
			tv_rightContent.setText(seconds + "");
		}
	}

	/**
	 * Answer-sheet grid with one numbered button per question, coloured by whether it has an
	 * answer.
	 */
	private class GridViewAdapter extends BaseAdapter {
		private Context currentContext;
		private LayoutInflater mInflater;
		/**
		 * Read once when the adapter is constructed; if TiMu is still null at that point the grid
		 * stays empty.
		 */
		int count = TiMu == null ? 0 : TiMu.size();

		public GridViewAdapter(Context context) {
			this.currentContext = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new item view on every call; convertView is not reused.
			ViewHolderDaTiKa viewHolder = new ViewHolderDaTiKa();
			convertView = mInflater.inflate(R.layout.item_radiobutton, null);
			viewHolder.row_tag_1 = (Button) convertView
					.findViewById(R.id.row_tag_1);
		
			// Shown numbers are 1-based while position, and so timuno, is 0-based.
			viewHolder.row_tag_1.setText((position + 1) + "");
			viewHolder.row_tag_1.setTextSize(12);
			viewHolder.row_tag_1.setGravity(Gravity.CENTER);
			// 已做
			if (TiMu.get(position)
					.getDaAn() != "") {
				// Questions whose getDaAn() is no longer the empty string get the green selector;
				// all others keep the layout's default background.
				viewHolder.row_tag_1
						.setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_green_btn);
			}
				viewHolder.row_tag_1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same action as the grid's item listener: jump to this question's page
						// after a one-second delay.
						timuno = position;
						mPopGridRadioGroup.dismiss();
						handler.sendEmptyMessageDelayed(1, 1000);
					}
				});
			
			
			convertView.setTag(viewHolder);
			return convertView;
		}
	}

	public class ViewHolderDaTiKa {
		LinearLayout lay;
		TextView text_result;
		Button row_tag_1;

	}

	/**
	 * Loads the questions off the main thread, then builds the pages and starts the exam on it.
	 */
	public class PageTask extends AsyncTask<String, Integer, Cursor> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Cursor doInBackground(String... params) {
			Cursor cur = null;
			// Both branches select 50 random rows; they differ only in which areano value is
			// excluded, chosen by Session.city.
			if (Session.city.equals("沧州")) {

				cur = database
						.rawQuery(
								"select * from R6_TiMuLieBiaoThree where areano<>8 order by RANDOM() LIMIT 50",
								null);
			} else {
				cur = database
						.rawQuery(
								"select * from R6_TiMuLieBiaoThree where areano<>9 order by RANDOM() LIMIT 50",
								null);
			}

			return cur;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Cursor cur) {
			// Pages and TiMu are rebuilt together so index i in each refers to the same question.
			listViews.clear();
			// 查询成功
			if (cur != null) {
				TiMu = new ArrayList<TiMuResult>();
				while (cur != null && cur.moveToNext()) {
					TiMuResult tiMuItem = new TiMuResult();
					tiMuItem.setTiMuZhongLei(cur.getString(cur
							.getColumnIndex("TiMuZhongLei")));
					tiMuItem.setTiMu(cur.getString(cur.getColumnIndex("TiMu")));
					tiMuItem.setTiMuDaAn1(cur.getString(cur
							.getColumnIndex("TiMuDaAn1")));
					tiMuItem.setTiMuDaAn2(cur.getString(cur
							.getColumnIndex("TiMuDaAn2")));
					tiMuItem.setTiMuDaAn3(cur.getString(cur
							.getColumnIndex("TiMuDaAn3")));
					tiMuItem.setTiMuDaAn4(cur.getString(cur
							.getColumnIndex("TiMuDaAn4")));
					tiMuItem.setZhengQueDaAn(cur.getString(cur
							.getColumnIndex("ZhengQueDaAn")));
					tiMuItem
							.setEcontent(cur.getString(cur
									.getColumnIndex("Econtent")));
					tiMuItem.setImage(cur.getBlob(cur.getColumnIndex("Image")));
					tiMuItem.setTiMuTuPian(cur.getString(cur
							.getColumnIndex("TiMuTuPian")));
					tiMuItem.setType(cur.getInt(cur.getColumnIndex("Type")));

					TiMu.add(tiMuItem);

					// The page is built before timuno++, so the first question is titled 1, the
					// second 2, and so on.
					listViews.add(addView(tiMuItem));
					timuno++;
				}
			}
			myAdapter = new MyPagerAdapter(listViews);
			viewPager = (ViewPager) findViewById(R.id.study_content_page);
			viewPager.setAdapter(myAdapter);
			viewPager.setCurrentItem(0);
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {

							// Each selected page is rewired through mHandler, which is how
							// answered, unanswered and finished states show up on revisit.
							showPage("", position, mHandler);

						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});
			// The clock starts only after the pages exist. Page 0 is wired by hand because setting
			// the first item does not trigger onPageSelected here.
			mc.start();
			showPage("", 0, mHandler);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

}

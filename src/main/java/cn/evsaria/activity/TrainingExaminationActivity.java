/*
 * Runs a timed practice exam. A background task reads up to 100 random questions for the area
 * number passed in the intent, builds one pager page per question, then starts a 45-minute
 * countdown. Pages are rendered through messages: showPage posts an index to mHandler, which fills
 * that page's title, picture and option buttons and wires the answer clicks. An answer click
 * stores its letter on the question, and one second later handler moves the pager to timuno, whose
 * page change renders the next question. The answer-sheet popup jumps the same way, so timuno is
 * the shared cursor for all of these paths.
 */
package cn.evsaria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class TrainingExaminationActivity extends Activity {
	private Context mContext;
	private Animation animationa, animationb, animationc, animationd,
			animationpop;
	/**
	 * When true, mHandler also marks the correct option of each rendered question, using its
	 * ZhengQueDaAn letter.
	 */
	private boolean isfinish = false;
	private MyCount mc;
	/**
	 * Milliseconds left on the countdown, updated on every tick of MyCount.
	 */
	long ksTime;
	private SQLiteDatabase database;
	private LayoutInflater mInflater;
	private ArrayList<View> listViews;
	private ViewPager viewPager;
	private MyPagerAdapter myAdapter;
	private Button mMenu;
	private TextView raiders_content;
	private AsyncImageLoader asyncImageLoader;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	public DBManager dbHelper;
	private TextView top_title;
	private TextView tv_leftContent;
	private TextView tv_rightContent;
	private List<TiMuResult> listTiMu;
	/**
	 * Question last rendered by mHandler. The answer-button listeners write the chosen letter into
	 * this field, not into a captured copy, so it must be the question on screen.
	 */
	private TiMuResult timuitem;
	/**
	 * Index of the current or next question. It starts at 1 but is overwritten when page 0 is
	 * first rendered; mHandler sets it to the rendered page, answer clicks advance it by one,
	 * sheet clicks set it to the chosen cell, and handler moves the pager to it.
	 */
	private int timuno=1;
	String dlt_code = "C1";
	int shijian=45;
	ImageView tv_tupian;
	private LinearLayout mnks_datika_btn;
	/**
	 * Answer-sheet popup, created on first use by popGridRadioGroup and reused afterwards.
	 */
	private PopupWindow mPopGridRadioGroup=null;
	private ViewGroup mViewGroup=null;
	private GridView mGrid=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_examinations_main);
		asyncImageLoader = new AsyncImageLoader(this);
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		listViews = new ArrayList<View>();
		dbHelper = new DBManager(this);
		// DBManager is opened and closed first; the activity then opens question.db under DB_PATH
		// itself and keeps that handle in database until onDestroy.
		dbHelper.openDatabase();
		dbHelper.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
				+ "/" + "question.db", null);
		animationa = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_a);
		animationb = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_b);
		animationc = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_c);
		animationd = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_d);
		// 60 × 45 × 1000 = 2,700,000 ms (45 minutes), ticking every 1000 ms; the timer is started
		// only in PageTask.onPostExecute, once the questions are loaded.
		mc = new MyCount(60 * 45 * 1000, 1000);
		shijian--;

		// Views must be looked up before setListener attaches click handlers to them.
		findViewById();

		setListener();

		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so onTick no longer updates the text views once the activity is
		// gone.
		mc.cancel();
		database.close();
	}

	/**
	 * Runs on the AsyncTask worker thread. It selects up to 100 rows of R6_TiMuLieBiao for the
	 * AreaNo given by the columnNo extra (0 when absent), in random order, so each call gives a
	 * fresh draw, and maps each row to a TiMuResult.
	 */
	private List<TiMuResult> getTiMu() {
		int columnNo = getIntent().getIntExtra("columnNo", 0);
		List<TiMuResult> tiMuList = null;
		Cursor cur = database.rawQuery("select * from R6_TiMuLieBiao "
				+ "where AreaNo=" + columnNo + " order by RANDOM() LIMIT 100",
				null);
		if (cur != null) {
			tiMuList = new ArrayList<TiMuResult>();
			while (cur != null && cur.moveToNext()) {
				String qusetion = cur.getString(cur.getColumnIndex("TiMu"));
				String option_a = cur
						.getString(cur.getColumnIndex("TiMuDaAn1"));
				String option_b = cur
						.getString(cur.getColumnIndex("TiMuDaAn2"));
				String option_c = cur
						.getString(cur.getColumnIndex("TiMuDaAn3"));
				String option_d = cur
						.getString(cur.getColumnIndex("TiMuDaAn4"));
				byte[] in = cur.getBlob(cur.getColumnIndex("Image"));
				TiMuResult item = new TiMuResult();
				item.setTiMuDaAn1(option_a);
				item.setTiMuDaAn2(option_b);
				

				// Rows typed 判断题 get the fixed options 正确 and 错误 in slots 3 and 4, ignoring
				// TiMuDaAn3/4; any other type value is stored as 选择题 with all four row options.
				if (cur.getString(cur.getColumnIndex("TiMuZhongLei")).equals(
						"判断题")) {
					item.setTiMuZhongLei("判断题");
					item.setTiMuDaAn3("正确");
					item.setTiMuDaAn4("错误");
				} else {
					item.setTiMuZhongLei("选择题");
					item.setTiMuDaAn3(option_c);
					item.setTiMuDaAn4(option_d);
				}
				item.setZhengQueDaAn(cur.getString(cur
						.getColumnIndex("ZhengQueDaAn")));
				item.setTiMuTuPian(cur.getString(cur
						.getColumnIndex("TiMuTuPian")));
				System.out.println(qusetion);
				item.setTiMu(qusetion);
				// The image is set only for rows with a non-null blob; mHandler hides the picture
				// when getImage returns null.
				if (in != null) {
					item.setImage(in);
				}

				tiMuList.add(item);
			}
			cur.close();
		}
		// A null cursor yields a null list.
		return tiMuList;
	}

	@SuppressLint("WrongViewCast")
	private void findViewById() {

		mMenu = (Button) this.findViewById(R.id.home_menu);

		raiders_content = (TextView) this.findViewById(R.id.home_content_text);
		top_title = (TextView) this.findViewById(R.id.top_title);

		tv_leftContent = (TextView) this.findViewById(R.id.tv_leftContent);

		tv_rightContent = (TextView) this.findViewById(R.id.tv_rightContent);
		
		mnks_datika_btn=(LinearLayout)this.findViewById(R.id.mnks_datika_btn);
	

	}

	private void setListener() {
		// The menu button does nothing until setOnOpenListener has supplied a listener.
		mMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
		mnks_datika_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popGridRadioGroup();
				
			}
		});
		

	}

	private void init() {
		// Question loading runs off the main thread; everything that needs listTiMu or viewPager
		// happens in onPostExecute.
		new PageTask().execute();
	}

	/**
	 * Renders question msg.arg1 into the page view at the same index. Being created on the main
	 * thread, it runs there even though showPage posts from a worker thread. Nothing is drawn
	 * while listViews is empty.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("sssssssssssssssssssssssssssssssssss");
			switch (msg.what) {
			case 1:
				if (listViews == null || listViews.size() == 0) {
				} else {
					int p = msg.arg1;
					// Syncs the shared cursor with the page being shown, so an answer on this page
					// advances from here.
					timuno = p;
					timuitem = listTiMu.get(p);
					View v = listViews.get(p);
					((TextView) v.findViewById(R.id.tv_mnks_title_item))
							.setText((p + 1) + ":" + timuitem.getTiMu());
					((TextView) v.findViewById(R.id.question_comments_tv))
							.setText(timuitem.getEcontent());
					// Highlights the option whose letter matches ZhengQueDaAn; any value other
					// than A to D highlights none.
					if (isfinish) {
						if (timuitem.getZhengQueDaAn().equals("A")) {
							((Button) v.findViewById(R.id.tv_daan1_mnks_item))
									.setBackgroundResource(R.drawable.answerbr_a);
						} else if (timuitem.getZhengQueDaAn().equals("B")) {
							((Button) v.findViewById(R.id.tv_daan2_mnks_item))
									.setBackgroundResource(R.drawable.answerbr_b);
						} else if (timuitem.getZhengQueDaAn().equals("C")) {
							((Button) v.findViewById(R.id.tv_daan3_mnks_item))
									.setBackgroundResource(R.drawable.answerbr_c);
						} else if (timuitem.getZhengQueDaAn().equals("D")) {
							((Button) v.findViewById(R.id.tv_daan4_mnks_item))
									.setBackgroundResource(R.drawable.answerbr_d);
						}
					}

					// Decodes the stored blob into a bitmap for the picture view; a question
					// without a blob has the picture hidden.
					if (timuitem.getImage() != null) {
						ByteArrayInputStream bais = new ByteArrayInputStream(
								timuitem.getImage());

						Bitmap bitmap = BitmapFactory.decodeStream(bais);
						((ImageView) v.findViewById(R.id.timuicon))
								.setImageBitmap(bitmap);
					} else {
						((ImageView) v.findViewById(R.id.timuicon))
								.setVisibility(ImageView.GONE);
					}

					((ProgressBar) v.findViewById(R.id.progress))
							.setVisibility(ProgressBar.GONE);
					((RelativeLayout) v.findViewById(R.id.BattonLayout))
							.setVisibility(RelativeLayout.VISIBLE);

					// For 判断题 only the first two buttons are used, labelled 正确 and 错误, and the
					// other two are hidden; otherwise all four show the stored options, each with
					// its own entry animation a to d.
					if (timuitem.getTiMuZhongLei().equals("判断题")) {
						((Button) v.findViewById(R.id.tv_daan1_mnks_item))
								.setText("正确");
						((Button) v.findViewById(R.id.tv_daan1_mnks_item))
								.startAnimation(animationa);
						((Button) v.findViewById(R.id.tv_daan2_mnks_item))
								.setText("错误");
						((Button) v.findViewById(R.id.tv_daan2_mnks_item))
								.startAnimation(animationb);
						((Button) v.findViewById(R.id.tv_daan3_mnks_item))
								.setVisibility(View.GONE);
						((Button) v.findViewById(R.id.tv_daan4_mnks_item))
								.setVisibility(View.GONE);
					} else {
						((Button) v.findViewById(R.id.tv_daan1_mnks_item))
								.setText(timuitem.getTiMuDaAn1());
						((Button) v.findViewById(R.id.tv_daan1_mnks_item))
								.startAnimation(animationa);
						((Button) v.findViewById(R.id.tv_daan2_mnks_item))
								.setText(timuitem.getTiMuDaAn2());
						((Button) v.findViewById(R.id.tv_daan2_mnks_item))
								.startAnimation(animationb);
						((Button) v.findViewById(R.id.tv_daan3_mnks_item))
								.setText(timuitem.getTiMuDaAn3());
						((Button) v.findViewById(R.id.tv_daan3_mnks_item))
								.startAnimation(animationc);
						((Button) v.findViewById(R.id.tv_daan4_mnks_item))
								.setText(timuitem.getTiMuDaAn4());
						((Button) v.findViewById(R.id.tv_daan4_mnks_item))
								.startAnimation(animationd);
					}

					// An empty DaAn means unanswered, so each button then records its letter A to
					// D. Once an answer is stored, showing the page again removes the listeners,
					// so that answer stays.
					if (timuitem.getDaAn().equals("")) {
						((Button) v.findViewById(R.id.tv_daan1_mnks_item))
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										((Button) v
												.findViewById(R.id.tv_daan1_mnks_item))
												.setBackgroundResource(R.drawable.answerb_a);
										// Example with 100 questions: answering index 98 sets
										// timuno to 99 and after 1 s the pager moves to page 99;
										// answering index 99, the last, only shows the submit hint
										// one second later.
										timuitem.setDaAn("A");
										if (timuno == listTiMu.size() - 1) {
											handleranswer.sendEmptyMessageDelayed(1, 1000);
										} else {
											timuno += 1;
											handler.sendEmptyMessageDelayed(1, 1000);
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
										timuitem.setDaAn("B");
										// On the last question (timuno is the last index) no
										// further page exists, so the user is told to submit
										// instead of paging.
										if (timuno == listTiMu.size() - 1) {
											handleranswer.sendEmptyMessageDelayed(1, 1000);
										} else {
											timuno += 1;
											handler.sendEmptyMessageDelayed(1, 1000);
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
										timuitem.setDaAn("C");
										if (timuno == listTiMu.size() - 1) {
											handleranswer.sendEmptyMessageDelayed(1, 1000);
										} else {
											timuno += 1;
											handler.sendEmptyMessageDelayed(1, 1000);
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
										timuitem.setDaAn("D");
										if (timuno == listTiMu.size() - 1) {
											handleranswer.sendEmptyMessageDelayed(1, 1000);
										} else {
											timuno += 1;
											handler.sendEmptyMessageDelayed(1, 1000);
										}
									}
								});
					} else {
						((Button) v.findViewById(R.id.tv_daan1_mnks_item))
								.setOnClickListener(null);
						((Button) v.findViewById(R.id.tv_daan2_mnks_item))
								.setOnClickListener(null);
						((Button) v.findViewById(R.id.tv_daan3_mnks_item))
								.setOnClickListener(null);
						((Button) v.findViewById(R.id.tv_daan4_mnks_item))
								.setOnClickListener(null);
					}
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Moves the pager to timuno; the resulting page change calls showPage, which renders that
	 * question through mHandler. Setting the pager to the page already shown causes no page
	 * change.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				viewPager.setCurrentItem(timuno);
			}
		}
	};
	/**
	 * Every message sent here shows the same long toast; its content is ignored.
	 */
	Handler handleranswer = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(mContext, "交卷请按交卷按钮", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Countdown that drives the minutes and seconds text views.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mc.cancel();

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Formats the remaining time as two-digit minutes and seconds: 305,000 ms gives 305000
			// / 60000 = 5 → "05" and 305000 / 1000 % 60 = 5 → "05"; 2,699,000 ms gives "44" and
			// "59".
			String minute = null, seconds = null;
			ksTime = millisUntilFinished;
			if (millisUntilFinished / (60 * 1000) >= 0) {

				if (millisUntilFinished / (60 * 1000) < 10) {
					minute = "0" + millisUntilFinished / (60 * 1000);
				} else {
					minute = millisUntilFinished / (60 * 1000) + "";
				}
				if (millisUntilFinished / 1000 % 60 < 10) {
					seconds = "0" + millisUntilFinished / 1000 % 60;
				} else {
					seconds = millisUntilFinished / 1000 % 60 + "";
				}

			}

			tv_leftContent.setText(minute + "");
			tv_rightContent.setText(seconds + "");

		}
	}

	public class PageTask extends AsyncTask<String, Integer, List<TiMuResult>> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<TiMuResult> result) {

			// Builds one empty page per loaded question, so the pager index, the listViews index
			// and the listTiMu index always match.
			listViews.clear();

			listTiMu = result;
			int max = result.size();
			for (int i = 0; i < max; i++) {
				listViews.add(addView());
			}

			myAdapter = new MyPagerAdapter(listViews);

			// The pager is looked up only here, so handler must not move it before this method has
			// run.
			viewPager = (ViewPager) findViewById(R.id.study_content_page);

			viewPager.setAdapter(myAdapter);
			viewPager.setCurrentItem(0);
			// The listener is attached after setCurrentItem(0), so the first page is drawn by the
			// explicit showPage call below, not by a page change.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

					showPage("", position, mHandler);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			// The countdown starts only once the pages exist.
			mc.start();
			showPage("", 0, mHandler);

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<TiMuResult> doInBackground(String... params) {

			// Questions are read from the local database, which needs no network connection.
			return getTiMu();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}

	/**
	 * Opens the answer sheet over mainView. The grid, its adapter and the popup are built only on
	 * the first call; later calls show the same popup again.
	 */
	private void popGridRadioGroup(){

		if (mPopGridRadioGroup == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			mViewGroup = (ViewGroup) mLayoutInflater.inflate(R.layout.layout_da_ti_ka, null, true);
			mGrid = (GridView) mViewGroup.findViewById(R.id.main_GridView);
			mGrid.setAdapter(new GridViewAdapter(this));
			mGrid.requestFocus();
			mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					
						// Same jump as the cell button's own listener in getView: set timuno,
						// close the sheet and move the pager one second later.
						timuno = position;
						mPopGridRadioGroup.dismiss();
						System.out.println("woeqwroiqwreiwue");
						handler.sendEmptyMessageDelayed(1, 1000);
					
				}
			});

			mPopGridRadioGroup = new PopupWindow(mViewGroup,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

			// PopupWindow needs a background drawable for touches outside it or the back key to
			// dismiss it.
			mPopGridRadioGroup.setBackgroundDrawable(new BitmapDrawable());

		}

		mPopGridRadioGroup.setAnimationStyle(R.style.AnimationBottomIn);
		mPopGridRadioGroup.showAtLocation((View)findViewById(R.id.mainView),
				Gravity.CENTER, 0, 0);
		mPopGridRadioGroup.update();

	}
	
	/**
	 * Holds a cell's views; getView fills it and stores it as the view tag.
	 */
	public class ViewHolderDaTiKa {
		Button row_tag_1;
		LinearLayout lay;
		TextView text_result;
	}

	/** 答题卡GridView的适配器类 **/
	private class GridViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context currentContext;
		/**
		 * One cell per loaded question, at most 100 by the query LIMIT. getView indexes listTiMu by
		 * position.
		 */
		int count = listTiMu.size();

		public GridViewAdapter(Context context) {
			currentContext = context;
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

			// A new cell is inflated on every call without reusing convertView. Cells of answered
			// questions (non-empty DaAn) get the green background, and labels are 1-based, so
			// position 0 shows "1".
			ViewHolderDaTiKa viewHolder = new ViewHolderDaTiKa();

			View view = mInflater.inflate(R.layout.item_radiobutton, null);
			viewHolder.row_tag_1 = (Button) view
					.findViewById(R.id.row_tag_1);
			viewHolder.row_tag_1.setText((position + 1) + "");
			viewHolder.row_tag_1.setTextSize(12);
			viewHolder.row_tag_1.setGravity(Gravity.CENTER);
			if(!listTiMu.get(position).getDaAn().equals("")){
				viewHolder.row_tag_1.setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_green_btn);
			}
			viewHolder.row_tag_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Jumps to that question: cell "5" (position 4) sets timuno to 4, and the
					// pager shows page 4 one second after the sheet closes.
					timuno = position;
					mPopGridRadioGroup.dismiss();
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			});
			view.setTag(viewHolder);
			return view;
		}

	}

	/**
	 * Supplies the listener that the menu button calls.
	 */
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}

	/**
	 * Inflates an empty page; mHandler fills its contents when the page is shown.
	 */
	private View addView() {

		return mInflater.inflate(R.layout.biz_study_content_item, null);
	}

	/**
	 * 在后台线程中发消息给handler，刷新指定位置的题目
	 * 
	 * @param idx
	 * @param handler
	 */
	public void showPage(final String tag, final int idx, final Handler handler) {

		// The worker thread only posts message 1 with idx in arg1; all view work runs on the
		// thread of the given handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage(1, idx, 0, null);
				msg.sendToTarget();
			}
		}).start();

	}
}

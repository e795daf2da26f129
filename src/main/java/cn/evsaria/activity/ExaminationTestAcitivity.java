/*
 * Runs a self-test quiz for one knowledge point. It reads the point and its settings from the
 * launching intent and queries the matching questions from a local SQLite file on a background
 * task. Each question becomes one inflated page in a ViewPager. Each time a page is selected,
 * showPage goes through a worker thread to mHandler, which wires that page's answer buttons:
 * single-choice pages score on one tap, and multiple-choice pages collect letters in daan and
 * score on submit. A correct answer makes handler move to the next page after one second, and a
 * wrong one reveals the explanation. TiMu and listViews share indices, and mHandler resets the
 * shared timuno, daan, playVide and timuicon for each page.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.adapter.MyPagerAdapter;
import cn.evsaria.dal.DBManager;
import cn.evsaria.result.TiMuResult;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/***
 * 考试自测
 * 
 */
public class ExaminationTestAcitivity extends Activity 
{
	ProgressDialog progressDialog;
	/**
	 * The four animations are started one per answer button, in button order, every time a page is
	 * shown.
	 */
	private Animation animationa;
	private Animation animationb;
	private Animation animationc;
	private Animation animationd;
	/**
	 * Rewritten as "正确:n" and "错误:n" each time an answer is scored.
	 */
	TextView Correct_numberwords;
	TextView Wrong_numberwords;
	Button exercise_back_btn;
	/**
	 * One entry per page, at the same index as listViews; setDaAn records the chosen answer, and
	 * mHandler and addView check it to keep an answered page locked.
	 */
	List<TiMuResult> TiMu;
	private MyPagerAdapter myAdapter;
	// 页面列表
	private ArrayList<View> listViews;//ArrayList长度是动态的
	private Context mContext;
	private ViewPager viewPager;
	private LayoutInflater mInflater;
	/**
	 * Has two roles. While pages are built it is the 1-based number put in each header; after
	 * that, mHandler sets it to the index of the page on screen, and a correct answer adds one so
	 * handler moves to the next page.
	 */
	private int timuno = 1;
	/**
	 * Taken from the intent, not from the query, so the header denominator may differ from the
	 * number of pages; it is passed back unchanged to the result screen.
	 */
	private int count = 0;
	/**
	 * Besides the tally, it decides on exit: only a value above zero opens the result screen.
	 */
	private int rightCount = 0;
	private int wrongCount = 0;
	/**
	 * Read from the intent and only handed on to the result screen.
	 */
	private int Point = 0;
	ImageView timuicon;
	Button playVide;
	/**
	 * addView overwrites it for every video question, so after building it holds the last such
	 * path; the play buttons use their own question's path instead.
	 */
	String videoStr = "";
	/**
	 * Multiple-choice letters picked so far on the page on screen, e.g. "A/C"; emptied when a page
	 * is shown and after submit.
	 */
	String daan = "";
	String KnowledgeName = "";
	TextView exercise_text;
	/**
	 * Opened in init and closed in onDestroy; PageTask queries it off the main thread.
	 */
	private SQLiteDatabase database;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order is needed: views and mInflater must exist before init, because init writes
		// exercise_text and its task later inflates pages with mInflater.
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_exercise_main);// 设置页面
		assetManager = mContext.getAssets();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		findViewById();
		init();
		setListener();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the handle opened in init; the query cursor itself is closed in onPostExecute.
		database.close();
	}
	private void findViewById()
	{
		exercise_back_btn = (Button) findViewById(R.id.exercise_back_btn);//返回按钮
		Correct_numberwords = (TextView) findViewById(R.id.Correct_numberwords);//正确数目
		Wrong_numberwords = (TextView) findViewById(R.id.Wrong_numberwords);//错误数目
		exercise_text = (TextView) findViewById(R.id.exercise_text);//知识点
	}

	private void setListener() 
	{
		exercise_back_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// With no correct answer the screen just closes, e.g. 0 right and 5 wrong goes
				// straight back without a result screen.
				if(rightCount > 0)
				{
					// The keys match those read in init, so the result screen receives Count,
					// Point and the ids unchanged together with the two tallies.
					Intent intent = new Intent(ExaminationTestAcitivity.this,EcarResultActivity.class);	
					Bundle bundle=new Bundle();
					bundle.putInt("RightCount", rightCount);
					bundle.putInt("WrongCount", wrongCount);
					bundle.putInt("KnowledgeNo", knowledageNo);
					bundle.putInt("TopicId", topicId);
					bundle.putInt("ColumnId", columnId);
					bundle.putInt("Point", Point);
					bundle.putInt("Count", count);
					intent.putExtras(bundle);
					startActivity(intent);
					ExaminationTestAcitivity.this.finish();
				}
				else
				{
					ExaminationTestAcitivity.this.finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Same exit as the back button; requiring repeat count 0 means a held key acts only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
			if(rightCount > 0)
			{
				Intent intent = new Intent(ExaminationTestAcitivity.this,EcarResultActivity.class);	
				Bundle bundle=new Bundle();
				bundle.putInt("RightCount", rightCount);
				bundle.putInt("WrongCount", wrongCount);
				bundle.putInt("KnowledgeNo", knowledageNo);
				bundle.putInt("TopicId", topicId);
				bundle.putInt("ColumnId", columnId);
				bundle.putInt("Point", Point);
				bundle.putInt("Count", count);
				intent.putExtras(bundle);
				startActivity(intent);
				ExaminationTestAcitivity.this.finish();
			}
			else
			{
				ExaminationTestAcitivity.this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * knowledageNo selects the questions, type chooses the table and how media is shown, and
	 * columnId and topicId are only handed to the result screen.
	 */
	int knowledageNo;
	int columnId;
	int topicId;
	int type;
	/**
	 * Opens VideoPlay with the given path under the "videoStr" extra; this activity stays on the
	 * back stack.
	 */
	private void popSurfaceView(String videoStr) 
	{
		Intent intent = new Intent(ExaminationTestAcitivity.this, VideoPlay.class);
		Bundle bundle = new Bundle();
		bundle.putString("videoStr", videoStr);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	public DBManager dbHelper;
	/**
	 * Reads the intent extras, opens the question database, preloads the button animations and
	 * starts the query; the pages appear only once PageTask finishes.
	 */
	private void init() 
	{
		count = this.getIntent().getIntExtra("Count", 0);
		Point = this.getIntent().getIntExtra("Point", 0);
		KnowledgeName = this.getIntent().getStringExtra("KnowledgeName");
		exercise_text.setText(KnowledgeName);
		knowledageNo =this.getIntent().getIntExtra("KnowledgeNo", 0);
		columnId = this.getIntent().getIntExtra("ColumnId", 0);
		topicId = this.getIntent().getIntExtra("TopicId", 0);
		type = this.getIntent().getIntExtra("Type", 0);
		listViews = new ArrayList<View>();
		dbHelper = new DBManager(mContext);
		dbHelper.openDatabase();
		// The handle used for queries is this separate one on question.db under DBManager.DB_PATH;
		// it stays open until onDestroy.
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"+ "question.db", null);
		dbHelper.closeDatabase();
		animationa = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_a);
		animationb = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_b);
		animationc = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_c);
		animationd = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_d);
		new PageTask().execute();
	}
	/**
	 * doInBackground returns an open cursor, and onPostExecute consumes and closes it on the main
	 * thread, where the views may be touched.
	 */
	public class PageTask extends AsyncTask<String, Integer, Cursor> 
	{

		@Override
		protected void onPreExecute() 
		{
		}

		@Override
		protected Cursor doInBackground(String... params) 
		{
			Cursor cur;
			// KnowledgeNo holds numbers joined by "、". The first three patterns match the number
			// as the last, first or a middle item, and the last clause matches a lone value. For
			// knowledageNo 5 this accepts "3、5", "5、7", "2、5、9" and "5", but not "3、15" or "25、7".
			if(type == 0)
			{
				cur = database.rawQuery(
						"SELECT * FROM R6_TiMuLieBiao where KnowledgeNo like '%" + "、"+ knowledageNo+ "' or" 
								+" KnowledgeNo like '" + knowledageNo + "、" + "%' or" 
								+" KnowledgeNo like '%" + "、" + knowledageNo+ "、" + "%' or" 
								+" KnowledgeNo like " + knowledageNo, null);
			}
			else
			{
				// Same matching against the other table, whose rows also supply the Type column
				// read in onPostExecute.
				cur = database.rawQuery(
						"SELECT * FROM R6_TiMuLieBiaoThree where KnowledgeNo like '%" + "、"+ knowledageNo+ "' or" 
								+" KnowledgeNo like '" + knowledageNo + "、" + "%' or" 
								+" KnowledgeNo like '%" + "、" + knowledageNo+ "、" + "%' or" 
								+" KnowledgeNo like " + knowledageNo, null);
			}
			return cur;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Cursor result) 
		{
			// Emptied first so the page list holds only this query's questions.
			listViews.clear();
			Cursor cur = result;
			if (cur != null) 
			{
				TiMu = new ArrayList<TiMuResult>();
				// Each row becomes one TiMuResult and one page, appended at the same index in TiMu
				// and listViews.
				while (cur != null && cur.moveToNext())
				{
					TiMuResult tiMuItem = new TiMuResult();
					tiMuItem.setTiMuZhongLei(cur.getString(cur.getColumnIndex("TiMuZhongLei")));
					tiMuItem.setTiMu(cur.getString(cur.getColumnIndex("TiMu")));
					tiMuItem.setTiMuDaAn1(cur.getString(cur.getColumnIndex("TiMuDaAn1")));
					tiMuItem.setTiMuDaAn2(cur.getString(cur.getColumnIndex("TiMuDaAn2")));
					tiMuItem.setTiMuDaAn3(cur.getString(cur.getColumnIndex("TiMuDaAn3")));
					tiMuItem.setTiMuDaAn4(cur.getString(cur.getColumnIndex("TiMuDaAn4")));
					tiMuItem.setZhengQueDaAn(cur.getString(cur.getColumnIndex("ZhengQueDaAn")));
					tiMuItem.setEcontent(cur.getString(cur.getColumnIndex("Econtent")));
					tiMuItem.setImage(cur.getBlob(cur.getColumnIndex("Image")));
					tiMuItem.setTiMuTuPian(cur.getString(cur.getColumnIndex("TiMuTuPian")));
					// Type is read only when type is not 0; for type 0 questions addView never
					// calls getType.
					if(type != 0)
					{
						tiMuItem.setType(cur.getInt(cur.getColumnIndex("Type")));
					}
					TiMu.add(tiMuItem);
					// addView reads timuno as the header number, so it is raised only after the
					// call: the first row shows "[1/count]", the second "[2/count]".
					listViews.add(addView(tiMuItem));
				    timuno = timuno + 1;
				}
				cur.close();
			}
			// An empty result still gets an adapter, with zero pages; mHandler then returns early
			// because listViews is empty.
			myAdapter = new MyPagerAdapter(listViews);
			viewPager = (ViewPager) findViewById(R.id.study_content_page);
			viewPager.setAdapter(myAdapter);
			viewPager.setCurrentItem(0);
			// 绑定回调
			viewPager.setOnPageChangeListener(new OnPageChangeListener() 
			{
				@Override
				public void onPageSelected(int position) 
				{
					// Every selection, by swipe or by handler's automatic move, re-wires the
					// selected page.
					showPage("", position, mHandler);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
				{
				}

				@Override
				public void onPageScrollStateChanged(int state) 
				{
				}
			});
			// The listener is attached after setCurrentItem(0), so page 0 is wired only by this
			// explicit call.
			showPage("", 0, mHandler);
		}

	}

	/**
	 * Builds one question page: header, explanation, correct answer, image or video controls
	 * chosen by type, and the answer button labels. It attaches no answer listeners; mHandler does
	 * that when the page is shown.
	 */
	private View addView(final TiMuResult tiMuItem) 
	{
		View v = mInflater.inflate(R.layout.biz_study_content_item, null);
		TextView tv_mnks_title_item = (TextView) v.findViewById(R.id.tv_mnks_title_item);
		// E.g. timuno 3, count 20 and kind 单选题 give "[3/20]:(单选题)" followed by the question text.
		tv_mnks_title_item.setText("["+ timuno+ "/" + count + "]:(" + tiMuItem.getTiMuZhongLei() + ")"+ tiMuItem.getTiMu());
		TextView question_comments_tv = (TextView) v.findViewById(R.id.question_comments_tv); //题目解析
		question_comments_tv.setText(tiMuItem.getEcontent());
		TextView question_right_tv =(TextView)v.findViewById(R.id.question_right_tv); //正确答案
		question_right_tv.setText(tiMuItem.getZhengQueDaAn());
		// mHandler points these fields at the views of the page being shown, which the
		// multiple-choice clicks change.
		playVide = (Button)v.findViewById(R.id.playVide);
		timuicon = (ImageView)v.findViewById(R.id.timuicon);
		// Questions from the type 0 table never show the video button; only the image depends on
		// the blob.
		if(type == 0)
		{
			Button playVide = (Button)v.findViewById(R.id.playVide);
			playVide.setVisibility(View.GONE);
			System.out.println(tiMuItem.getImage().length);
			// A blob of zero or one byte counts as no picture and hides the image view.
			if(tiMuItem.getImage().length > 1)//如果有图片加载图片
			{
				ImageView tImage =(ImageView)v.findViewById(R.id.timuicon);
				tImage.setVisibility(View.VISIBLE);
				ByteArrayInputStream bais = new ByteArrayInputStream(tiMuItem.getImage());
				Bitmap bitmap = BitmapFactory.decodeStream(bais);
				ImageView tiMuTuPian =(ImageView)v.findViewById(R.id.timuicon);
				tiMuTuPian.setImageBitmap(bitmap);
			}
			else
			{
				ImageView tImage =(ImageView)v.findViewById(R.id.timuicon);
				tImage.setVisibility(View.GONE);
			}
		}
		else
		{
			// Video question: the image view shows the blob as a preview when present, and the
			// play button opens this question's TiMuTuPian path.
			if(tiMuItem.getType() == 2)//视频
			{
				ImageView tImage =(ImageView)v.findViewById(R.id.timuicon);
				tImage.setVisibility(View.VISIBLE);
				videoStr = tiMuItem.getTiMuTuPian();
				Button playVide = (Button)v.findViewById(R.id.playVide);
				playVide.setVisibility(View.VISIBLE);
				if(tiMuItem.getImage().length > 1)//如果有图片加载图片
				{
					ByteArrayInputStream bais = new ByteArrayInputStream(tiMuItem.getImage());
					Bitmap bitmap = BitmapFactory.decodeStream(bais);
					ImageView tiMuTuPian =(ImageView)v.findViewById(R.id.timuicon);
					tiMuTuPian.setImageBitmap(bitmap);
				}
				else
				{
					tImage =(ImageView)v.findViewById(R.id.timuicon);
					tImage.setVisibility(View.GONE);
				}
				// The listener captures tiMuItem, so each page plays its own clip whatever
				// videoStr holds.
				playVide.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						popSurfaceView(tiMuItem.getTiMuTuPian());
					}
				});
			}
			else if(tiMuItem.getType() == 1)//图片
			{
				// Picture question: no video button, image shown only when the blob has more than
				// one byte.
				Button playVide = (Button)v.findViewById(R.id.playVide);
				playVide.setVisibility(View.GONE);
				ImageView tImage =(ImageView)v.findViewById(R.id.timuicon);
				tImage.setVisibility(View.VISIBLE);
				if(tiMuItem.getImage().length > 1)//如果有图片加载图片
				{
					ByteArrayInputStream bais = new ByteArrayInputStream(tiMuItem.getImage());
					Bitmap bitmap = BitmapFactory.decodeStream(bais);
					ImageView tiMuTuPian =(ImageView)v.findViewById(R.id.timuicon);
					tiMuTuPian.setImageBitmap(bitmap);
				}
				else
				{
					ImageView tImage1 =(ImageView)v.findViewById(R.id.timuicon);
					tImage1.setVisibility(View.GONE);
				}
			}
			else
			{
				// Any other Type is text only: both media views hidden.
				Button playVide = (Button)v.findViewById(R.id.playVide);
				playVide.setVisibility(View.GONE);
				ImageView tImage =(ImageView)v.findViewById(R.id.timuicon);
				tImage.setVisibility(View.GONE);
			}
		}
		
		ProgressBar pb_mnks_title_item = (ProgressBar) v.findViewById(R.id.progress);
		pb_mnks_title_item.setVisibility(View.GONE);
		RelativeLayout rl_mnks_discription_item =(RelativeLayout) v.findViewById(R.id.BattonLayout);
		rl_mnks_discription_item.setVisibility(View.VISIBLE);
		// For a true/false question, buttons 1 and 2 become "正确" and "错误", and mHandler scores
		// them as A and B; buttons 3 and 4 are removed from the layout.
		if(tiMuItem.getTiMuZhongLei().equals("判断题"))
		{
			Button tv_daan1_mnks_item =(Button) v.findViewById(R.id.tv_daan1_mnks_item);
			tv_daan1_mnks_item.setText("正确");
			Button tv_daan2_mnks_item =(Button) v.findViewById(R.id.tv_daan2_mnks_item);
			tv_daan2_mnks_item.setText("错误");
			Button tv_daan3_mnks_item =(Button) v.findViewById(R.id.tv_daan3_mnks_item);
			tv_daan3_mnks_item.setVisibility(View.GONE);
			Button tv_daan4_mnks_item =(Button) v.findViewById(R.id.tv_daan4_mnks_item);
			tv_daan4_mnks_item.setVisibility(View.GONE);
		}
		else
		{
			// Other kinds show the four stored option texts on buttons 1 to 4.
			Button tv_daan1_mnks_item =(Button) v.findViewById(R.id.tv_daan1_mnks_item);
			tv_daan1_mnks_item.setText(tiMuItem.getTiMuDaAn1());
			Button tv_daan2_mnks_item =(Button) v.findViewById(R.id.tv_daan2_mnks_item);
			tv_daan2_mnks_item.setText(tiMuItem.getTiMuDaAn2());
			Button tv_daan3_mnks_item =(Button) v.findViewById(R.id.tv_daan3_mnks_item);
			tv_daan3_mnks_item.setText(tiMuItem.getTiMuDaAn3());
			Button tv_daan4_mnks_item =(Button) v.findViewById(R.id.tv_daan4_mnks_item);
			tv_daan4_mnks_item.setText(tiMuItem.getTiMuDaAn4());
		}
		
		ProgressBar pb_mnks_title_item1 = (ProgressBar) v.findViewById(R.id.progress);
		pb_mnks_title_item1.setVisibility(View.GONE);
		RelativeLayout rl_mnks_discription_item1 =(RelativeLayout) v.findViewById(R.id.BattonLayout);
		rl_mnks_discription_item1.setVisibility(View.VISIBLE);
		
		// A question that already carries an answer gets its button listeners removed, so its page
		// stays locked.
		if(!tiMuItem.getDaAn().equals(""))
		{
			((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setOnClickListener(null);
			((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setOnClickListener(null);
			((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setOnClickListener(null);
			((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setOnClickListener(null);
		}
		return v;
	}
	int fraction = 0;
	// 在后台线程中把当前页面位置发给handler
	public void showPage(String url, final int position, final Handler handler) 
	{
		// The worker thread only posts a message; handleMessage then runs on the thread that owns
		// the handler. mHandler is created with the activity, so all view work stays on the main
		// thread, and it runs after the current callback returns.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				handler.obtainMessage(1, position,0, null).sendToTarget();
			}
		}).start();
	}

	/**
	 * Prepares the selected page: it records its index, points the shared fields at its views,
	 * animates the four buttons, and attaches scoring listeners only when the question is still
	 * unanswered.
	 */
	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			case 1:
				// Nothing to wire when the query returned no rows.
				if (listViews == null || listViews.size() == 0)
				{
					return;
				}
				final int position = msg.arg1;
				// timuno is now the 0-based index of this page, e.g. 4 for the fifth page; a
				// correct answer makes it 5, which handler then shows.
				timuno = position;
				final View v = listViews.get(position);
				// Clears letters picked on another page that was left without submitting.
				daan = "";
				playVide = (Button) v.findViewById(R.id.playVide);
				timuicon = (ImageView) v.findViewById(R.id.timuicon);
				((Button) v.findViewById(R.id.tv_daan1_mnks_item)).startAnimation(animationa);
				((Button) v.findViewById(R.id.tv_daan2_mnks_item)).startAnimation(animationb);
				((Button) v.findViewById(R.id.tv_daan3_mnks_item)).startAnimation(animationc);
				((Button) v.findViewById(R.id.tv_daan4_mnks_item)).startAnimation(animationd);
				// Listeners are attached only when the answer view is empty and TiMu has no
				// recorded answer; an answered question keeps the listeners that addView or the
				// answer click already removed.
				if (((TextView) v.findViewById(R.id.question_answer_tv)).getText().toString().equals("")) 
				{
					if (TiMu.get(position).getDaAn().equals("")) 
					{
						// Multiple choice: the buttons only collect letters, and the submit button
						// scores them.
						if (TiMu.get(position).getTiMuZhongLei().equals("多选题")) 
						{
							((Button) v.findViewById(R.id.tijiao)).setVisibility(View.VISIBLE);
							((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setOnClickListener(new OnClickListener() 
							{

								// This v is the clicked button, which hides the page view;
								// findViewById on a view returns the view itself when its id
								// matches, so the background changes on that button.
								public void onClick(View v) 
								{
									((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setBackgroundResource(R.drawable.answerb_a);
									if (daan.equals(""))
									{
										daan = "A";
									}
									else 
									{
										// A sorts first, so it is always put in front.
										daan = "A/" + daan; 
									}
									// On video questions a tap reveals the play button and preview
									// that mHandler pointed the shared fields at.
									if(TiMu.get(position).getType() == 2)//视频
									{
										playVide.setVisibility(View.VISIBLE);
										timuicon.setVisibility(View.VISIBLE);
									}
								}
							});
							((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setOnClickListener(new OnClickListener() 
							{
								public void onClick(View v) 
								{
									((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setBackgroundResource(R.drawable.answerb_b);
									if (daan.equals(""))
									{
										daan = "B";
									}
									else
									{
										// B goes before C or D to keep the letters in order, e.g.
										// "A/C" becomes "A/B/C" and "D" becomes "B/D". When each
										// button is tapped once, the result is always in
										// alphabetical order.
										if(daan.contains("C"))
										{
											daan = daan.replace("C", "B/C");
										}
										else if(daan.contains("D"))
										{
											daan = daan.replace("D", "B/D");
										}
										else
										{
											daan = daan + "/B";
										}
									}
									if(TiMu.get(position).getType() == 2)//视频
									{
										playVide.setVisibility(View.VISIBLE);
										timuicon.setVisibility(View.VISIBLE);
									}
								}
							});
							((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setOnClickListener(new OnClickListener() 
							{
								public void onClick(View v) 
								{
									((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setBackgroundResource(R.drawable.answerb_c);
									if (daan.equals(""))
									{
										daan = "C";
									}
									else 
									{ 
										// C goes before D, e.g. "B/D" becomes "B/C/D"; otherwise
										// it is appended.
										if(daan.contains("D"))
										{
											daan = daan.replace("D", "C/D");
										}
										else
										{
											daan = daan + "/C"; 
										}
									}
									if(TiMu.get(position).getType() == 2)//视频
									{
										playVide.setVisibility(View.VISIBLE);
										timuicon.setVisibility(View.VISIBLE);
									}
								}
							});
							((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setOnClickListener(new OnClickListener() 
							{
								public void onClick(View v)
								{
									((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setBackgroundResource(R.drawable.answerb_d);
									if (daan.equals("")) 
									{
										daan = "D";
									}
									else
									{
										// D sorts last, so it is always appended.
										daan = daan + "/D";
									}
									if(TiMu.get(position).getType() == 2)//视频
									{
										playVide.setVisibility(View.VISIBLE);
										timuicon.setVisibility(View.VISIBLE);
									}
								}
							});
							((Button) v.findViewById(R.id.tijiao)).setOnClickListener(new OnClickListener() 
							{
								// Submits the collected letters, locks the four buttons and
								// itself, and scores the answer. daan is cleared afterwards, so it
								// never carries into the next question.
								public void onClick(View v) 
								{
									TiMu.get(position).setDaAn(daan);
									((Button) listViews.get(position).findViewById(R.id.tv_daan1_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan2_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan3_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan4_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tijiao)).setOnClickListener(null);
									System.out.println("pppppppppppppppppppppppp" + daan );
									// This is an exact string match, so the stored correct answer
									// must use the same "A/B" form, e.g. "A/C" for options one and
									// three.
									if(TiMu.get(position).getZhengQueDaAn().equals(daan))//正确答案
									{
										timuno = timuno + 1;
										rightCount = rightCount + 1;
										Correct_numberwords.setText("正确:" + rightCount);
										// handler here is the activity's field, not the showPage
										// parameter. After one second it shows page timuno, which
										// is now the next page. If the user swipes within that
										// second, timuno holds the new page's index and the move
										// stays on that page.
										handler.sendEmptyMessageDelayed(1, 1000);
									}
									else
									{
										// A wrong answer shows the explanation and does not
										// advance; the user swipes on.
										RelativeLayout rl = (RelativeLayout) listViews.get(position).findViewById(R.id.question_comments_container);
										rl.setVisibility(View.VISIBLE);
										wrongCount = wrongCount + 1;
										Wrong_numberwords.setText("错误:" + wrongCount);
									}
									daan = "";
								}
							});
						}
						
						else
						{
							((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setOnClickListener(new OnClickListener() 
							{
								// Single choice and true/false: one tap records the letter,
								// removes all four listeners and scores immediately. Buttons 2 to
								// 4 do the same with B, C and D.
								public void onClick(View v)
								{
									((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setBackgroundResource(R.drawable.answerb_a);
									((Button) listViews.get(position).findViewById(R.id.tv_daan1_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan2_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan3_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan4_mnks_item)).setOnClickListener(null);
									TiMu.get(position).setDaAn("A");
									if(TiMu.get(position).getZhengQueDaAn().equals("A"))//正确答案
									{
										timuno = timuno + 1;
										rightCount = rightCount + 1;
										Correct_numberwords.setText("正确:" + rightCount);
										handler.sendEmptyMessageDelayed(1, 1000);
									}
									else
									{
										RelativeLayout rl = (RelativeLayout) listViews.get(position).findViewById(R.id.question_comments_container);
										rl.setVisibility(View.VISIBLE);
										wrongCount = wrongCount + 1;
										Wrong_numberwords.setText("错误:" + wrongCount);
									}
									
								}
							});
							((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setOnClickListener(new OnClickListener() 
							{

								public void onClick(View v) 
								{
									((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setBackgroundResource(R.drawable.answerb_b);
									((Button) listViews.get(position).findViewById(R.id.tv_daan1_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan2_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan3_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan4_mnks_item)).setOnClickListener(null);
									TiMu.get(position).setDaAn("B");
									if(TiMu.get(position).getZhengQueDaAn().equals("B"))//正确答案
									{
										timuno = timuno + 1;
										rightCount = rightCount + 1;
										Correct_numberwords.setText("正确:" + rightCount);
										handler.sendEmptyMessageDelayed(1, 1000);
									}
									else
									{
										RelativeLayout rl = (RelativeLayout) listViews.get(position).findViewById(R.id.question_comments_container);
										rl.setVisibility(View.VISIBLE);
										wrongCount = wrongCount + 1;
										Wrong_numberwords.setText("错误:" + wrongCount);
									}
								}
							});
							((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setOnClickListener(new OnClickListener() 
							{

								public void onClick(View v)
								{
									((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setBackgroundResource(R.drawable.answerb_c);
									((Button) listViews.get(position).findViewById(R.id.tv_daan1_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan2_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan3_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan4_mnks_item)).setOnClickListener(null);
									TiMu.get(position).setDaAn("C");
									if (TiMu.get(position).getZhengQueDaAn().equals("C"))// 正确答案
									{
										timuno = timuno + 1;
										rightCount = rightCount + 1;
										Correct_numberwords.setText("正确:"+ rightCount);
										handler.sendEmptyMessageDelayed(1, 1000);
									}
									else 
									{
										wrongCount = wrongCount + 1;
										Wrong_numberwords.setText("错误:" + wrongCount);
										RelativeLayout rl = (RelativeLayout) listViews.get(position).findViewById(R.id.question_comments_container);
										rl.setVisibility(View.VISIBLE);
									}
								}
							});
							((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setOnClickListener(new OnClickListener()
							{
								public void onClick(View v)
								{
									((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setBackgroundResource(R.drawable.answerb_d);
									((Button) listViews.get(position).findViewById(R.id.tv_daan1_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan2_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan3_mnks_item)).setOnClickListener(null);
									((Button) listViews.get(position).findViewById(R.id.tv_daan4_mnks_item)).setOnClickListener(null);
									TiMu.get(position).setDaAn("D");
									if(TiMu.get(position).getZhengQueDaAn().equals("D"))//正确答案
									{
										timuno = timuno + 1;
										rightCount = rightCount + 1;
										Correct_numberwords.setText("正确:" + rightCount);
										handler.sendEmptyMessageDelayed(1, 1000);
									}
									else
									{
										wrongCount = wrongCount + 1;
										Wrong_numberwords.setText("错误:" + wrongCount);
										RelativeLayout rl = (RelativeLayout) listViews.get(position).findViewById(R.id.question_comments_container);
										rl.setVisibility(View.VISIBLE);
									}
								}
							});
						}
					}
				} else 
				{
					((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setOnClickListener(null);
					((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setOnClickListener(null);
					((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setOnClickListener(null);
					((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setOnClickListener(null);
				}
				break;
			}
		}
	};
	
	/**
	 * Moves the pager to the page whose index is in timuno; ViewPager clamps an index past the
	 * last page, so a correct answer on the last page stays there.
	 */
	Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				viewPager.setCurrentItem(timuno);
				break;
			default:
				break;
			}
		}
	};

	Handler handleranswer = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			// Shows a long toast telling the user to hand in the test with the hand-in button.
			Toast.makeText(mContext, "交卷请按交卷按钮",Toast.LENGTH_LONG).show();
		}
	};
	AssetManager assetManager;
}

/*
 * Runs a timed driving-theory mock exam. The constructor builds the screen, opens question.db,
 * prepares a 45-minute countdown and starts PageTask. PageTask loads up to 100 random questions in
 * the background, creates one blank page per question in a ViewPager, and starts the countdown.
 * Each time a page is selected, showPage posts its index to mHandler, which fills that page and
 * wires the answer buttons. A click records the chosen letter, then after one second either
 * scrolls to the next page through handler or, on the last page, shows a toast through
 * handleranswer. timuno, timuitem and listTiMu are shared by all three handlers.
 */
package cn.evsaria.menu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.evsaria.cache.AsyncImageLoader;
import cn.evsaria.cache.ImageCacher;
import cn.evsaria.dal.DBManager;
import cn.evsaria.result.TiMuResult;
import cn.evsaria.ui.base.FlipperLayout;

import java.util.ArrayList;
import java.util.List;

public class Examination {
	
	public DBManager dbHelper;
	/**
	 * Separate handle opened straight on the question.db file; getTiMu closes it after its single
	 * query, so it serves one load only.
	 */
	private SQLiteDatabase database;

	/**
	 * Index of the page being shown; mHandler overwrites it on every render, so the starting value
	 * of 1 is replaced before any click reads it.
	 */
	private int timuno = 1;
	/**
	 * When true, mHandler highlights the correct answer's button on each rendered page.
	 */
	private boolean isfinish = false;
	String dlt_code = "C1";
	private Animation animationpop;//动画效果
	List<TiMuResult> TiMu;
	private TiMuResult timuitem;
	private List<TiMuResult> listTiMu;
	
	private Animation animationa;//动画效果
	private Animation animationb;//动画效果
	private Animation animationc;//动画效果
	private Animation animationd;//动画效果
	
	private Context mContext;
	private View mExamination;
	private LayoutInflater mInflater;
	
	private Button mMenu;
	
	private FlipperLayout.OnOpenListener mOnOpenListener;
	
	private MyPagerAdapter myAdapter;
	private ViewPager viewPager;
	private ArrayList<View> listViews;
	private TextView daojishi;
	long ksTime;
	private TextView raiders_content;
	private TextView top_title;
	
	ImageView tv_tupian;
	private AsyncImageLoader asyncImageLoader;
	
	private MyCount mc;
	/**
	 * Exam length in minutes, used to build the countdown in the constructor.
	 */
	int shijian=45;
	
	/**
	 * Bound to the Looper of the thread that constructs Examination. Message 1 carries a 0-based
	 * page index in arg1 and renders listTiMu at that index into the matching page view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			System.out.println("sssssssssssssssssssssssssssssssssss");
			
			switch (msg.what) {

			case 1:
				// Ignores render requests that arrive before PageTask has built the pages.
				if (listViews==null||listViews.size()==0) return;
				int p=msg.arg1;
				// Keeps the click handlers in step with the page the user actually swiped to.
				timuno=p;
				timuitem=listTiMu.get(p);
				final View v = listViews.get(p);
				((TextView) v.findViewById(R.id.tv_mnks_title_item)).setText((p+1)+":"+timuitem.getTiMu());
				((TextView) v.findViewById(R.id.question_comments_tv)).setText(timuitem.getEcontent());
				if(isfinish){
					if(timuitem.getZhengQueDaAn().equals("A")){
						((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setBackgroundResource(R.drawable.answerbr_a);
					}else if(timuitem.getZhengQueDaAn().equals("B")){
						((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setBackgroundResource(R.drawable.answerbr_b);
					}else if(timuitem.getZhengQueDaAn().equals("C")){
						((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setBackgroundResource(R.drawable.answerbr_c);
					}else if(timuitem.getZhengQueDaAn().equals("D")){
						((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setBackgroundResource(R.drawable.answerbr_d);
					}
				}
				if(!timuitem.getTiMuTuPian().equals("")){
					String tag=timuitem.getTiMuTuPian();
					// The part before "?" is used as the cache tag, so "pic/7.jpg?x=1" becomes
					// "pic/7.jpg".
					if(tag.contains("?")){
						tag= tag.substring(0, tag.indexOf("?"));
					}
					((ImageView) v.findViewById(R.id.timuicon)).setTag(tag);
					// A drawable returned at once is shown straight away below. Otherwise the
					// callback sets the image later, or a placeholder when it delivers null; any
					// exception while setting the placeholder is swallowed.
					Drawable drawable = asyncImageLoader.loadTiMuDrawable(ImageCacher.EnumImageType.TiMu,tag, new AsyncImageLoader.ImageCallback() { 
			            @Override
			            public void imageLoaded(Drawable imageDrawable,            
			                String objTag) {
	
							if(imageDrawable==null){
								try{
			                    ((ImageView) v.findViewById(R.id.timuicon)).setImageResource(R.drawable.biz_sns_publish_pic_bg);
								} catch (Exception ex) {}
			                    return;
			                }   
			                
			                ((ImageView) v.findViewById(R.id.timuicon)).setImageDrawable(imageDrawable);
			                
			            }
			        });
					if(drawable != null){
						((ImageView) v.findViewById(R.id.timuicon)).setVisibility(View.VISIBLE);
						((ImageView) v.findViewById(R.id.timuicon)).setImageDrawable(drawable);
					}
				}else{
					((ImageView) v.findViewById(R.id.timuicon)).setVisibility(View.GONE);
				}
				((ProgressBar) v.findViewById(R.id.progress)).setVisibility(View.GONE);
				((RelativeLayout) v.findViewById(R.id.BattonLayout)).setVisibility(View.VISIBLE);
				((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setText(timuitem.getTiMuDaAn1());
				((Button) v.findViewById(R.id.tv_daan1_mnks_item)).startAnimation(animationa);
				((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setText(timuitem.getTiMuDaAn2());
				((Button) v.findViewById(R.id.tv_daan2_mnks_item)).startAnimation(animationb);
				// True/false questions use only the first two buttons, so buttons 3 and 4 are
				// hidden.
				if(timuitem.getTiMuZhongLei().equals("判断题")){
					((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setVisibility(View.GONE);
					((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setVisibility(View.GONE);
				}else{
					((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setText(timuitem.getTiMuDaAn3());
					((Button) v.findViewById(R.id.tv_daan3_mnks_item)).startAnimation(animationc);
					((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setText(timuitem.getTiMuDaAn4());
					((Button) v.findViewById(R.id.tv_daan4_mnks_item)).startAnimation(animationd);
				}
				
				// Buttons accept a click only while this question has no stored answer. Once an
				// answer is stored, the listeners are removed the next time the page renders, so
				// the choice cannot be changed.
				if(timuitem.getDaAn()==""){
					((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((Button) v.findViewById(R.id.tv_daan1_mnks_item)).setBackgroundResource(R.drawable.answerb_a);
							timuitem.setDaAn("A");
							// With 100 questions, a click on page 99 only shows the submit toast.
							// A click on page 5 sets timuno to 6, and handler scrolls there one
							// second later.
							if(timuno==listTiMu.size()-1){
								handleranswer.sendEmptyMessageDelayed(1, 1000);
							}else{
								timuno=timuno+1;
								handler.sendEmptyMessageDelayed(1, 1000);
							}
						}
					});
					((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((Button) v.findViewById(R.id.tv_daan2_mnks_item)).setBackgroundResource(R.drawable.answerb_b);
							timuitem.setDaAn("B");
							// timuno is the 0-based shown page, so the last page is size - 1.
							if(timuno==listTiMu.size()-1){
								handleranswer.sendEmptyMessageDelayed(1, 1000);
							}else{
								timuno=timuno+1;
								handler.sendEmptyMessageDelayed(1, 1000);
							}
						}
					});
					((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((Button) v.findViewById(R.id.tv_daan3_mnks_item)).setBackgroundResource(R.drawable.answerb_c);
							timuitem.setDaAn("C");
							if(timuno==listTiMu.size()-1){
								handleranswer.sendEmptyMessageDelayed(1, 1000);
							}else{
								timuno=timuno+1;
								handler.sendEmptyMessageDelayed(1, 1000);
							}
						}
					});
					((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((Button) v.findViewById(R.id.tv_daan4_mnks_item)).setBackgroundResource(R.drawable.answerb_d);
							timuitem.setDaAn("D");
							if(timuno==listTiMu.size()-1){
								handleranswer.sendEmptyMessageDelayed(1, 1000);
							}else{
								timuno=timuno+1;
								handler.sendEmptyMessageDelayed(1, 1000);
							}
						}
					});
				}else{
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
	 * Scrolling fires onPageSelected, which routes through showPage back to mHandler to render the
	 * new page.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				viewPager.setCurrentItem(timuno);
			}
		}
	};
	
	/**
	 * The toast text tells the user to press the submit button to hand in the paper.
	 */
	Handler handleranswer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(mContext, "交卷请按交卷按钮", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * The order matters: views must be found before setListener uses mMenu, and init runs last
	 * because PageTask needs the inflater, the database, the animations and the timer.
	 */
	public Examination(Context context) {
		mContext = context;
		mExamination = LayoutInflater.from(context).inflate(R.layout.layout_examinations_main, null);
		asyncImageLoader=new AsyncImageLoader(context);
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listViews = new ArrayList<View>();
		dbHelper=new DBManager(context);
		dbHelper.openDatabase();
		dbHelper.closeDatabase();
		// Opened directly at DBManager.DB_PATH after DBManager has opened and closed its own
		// connection.
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
					+ "question.db", null);
		animationa = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_a);
		animationb = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_b);
		animationc = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_c);
		animationd = AnimationUtils.loadAnimation(mContext, R.anim.menu_in_d);
		// 45 × 60 × 1000 = 2,700,000 ms, ticking every 1000 ms. The timer is created here but
		// starts only in onPostExecute.
		mc=new MyCount(shijian*60*1000, 1000);
		shijian=shijian-1;
		findViewById();
		setListener();
		init();
	}
	
	private List<TiMuResult> getTiMu(){
		// Picks up to 100 rows in random order; a smaller table yields fewer questions and pages.
		Cursor cur = database.rawQuery("select * from dt_question order by RANDOM() LIMIT 100",null);
		List<TiMuResult> questions=null;
		// The result stays null only when no cursor comes back; an empty table gives an empty
		// list.
		if (cur != null){
			questions = new ArrayList<TiMuResult>();
			while (cur != null && cur.moveToNext()) {
				String qusetion=cur.getString(cur.getColumnIndex("question"));
				String option_a=cur.getString(cur.getColumnIndex("option_a"));
				String option_b=cur.getString(cur.getColumnIndex("option_b"));
				String option_c=cur.getString(cur.getColumnIndex("option_c"));
				String option_d=cur.getString(cur.getColumnIndex("option_d"));
				TiMuResult item=new TiMuResult();
				item.setTiMuDaAn1(option_a);
				item.setTiMuDaAn2(option_b);
				// Type "0" marks a true/false question, labelled 判断题, with options 3 and 4 set to
				// 正确/错误. Any other type is multiple choice (选择题).
				if(cur.getString(cur.getColumnIndex("type")).equals("0")){
					item.setTiMuZhongLei("判断题");
					item.setTiMuDaAn3("正确");
					item.setTiMuDaAn4("错误");
				}else{
					item.setTiMuZhongLei("选择题");
					item.setTiMuDaAn3(option_c);
					item.setTiMuDaAn4(option_d);
				}
				// The stored letter is later compared with "A" to "D" to pick the button to
				// highlight.
				item.setZhengQueDaAn(cur.getString(cur.getColumnIndex("answer")));
				// An empty media value means no picture; mHandler then hides the image view.
				item.setTiMuTuPian(cur.getString(cur.getColumnIndex("media")));
				System.out.println(qusetion);
				item.setTiMu(qusetion);
				questions.add(item);
			}
			cur.close();
			database.close();
		}
		return questions;
	}

	private void findViewById() {
		mMenu = (Button) mExamination.findViewById(R.id.home_menu);
		raiders_content = (TextView) mExamination
				.findViewById(R.id.home_content_text);
		top_title=(TextView) mExamination.findViewById(R.id.top_title);
		daojishi=(TextView) mExamination.findViewById(R.id.tv_notice_all_title);
	}

	private void setListener() {
		mMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
	}

	private void init() {
		new PageTask().execute();
	}

	public View getView() {
		return mExamination;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}
	
	private View addView(){
		return mInflater.inflate(R.layout.biz_study_content_item, null);
	}
	
	// Posts the page position to the given handler from a background thread
	public void showPage(final String urlpic, final int position,final Handler handler){
		new Thread(new Runnable(){
			@Override
			public void run() {
				handler.obtainMessage(1,position,0,null).sendToTarget();
		}}).start();
	}
	/**
	 * Writes the remaining time as mm:ss into daojishi on every tick.
	 */
	class MyCount extends CountDownTimer {  
        public MyCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }  
        @Override  
        public void onFinish() {  
            // Shows 时间到 ("time is up").
            daojishi.setText("时间到");  
            mc.cancel();
        }  
        @Override  
        public void onTick(long millisUntilFinished) {
        	String m=null;
        	String s=null;
        	// Keeps the remaining milliseconds in ksTime.
        	ksTime=millisUntilFinished;
        	if(millisUntilFinished/(60*1000)>=0){
        		// Pads minutes and seconds to two digits: 2,699,000 ms gives 44 and 2699 % 60 =
        		// 59, so "44:59"; 65,000 ms gives "01:05".
        		if(millisUntilFinished/(60*1000)<10){m="0"+millisUntilFinished/(60*1000);}else{m=millisUntilFinished/(60*1000)+"";}
        		if((millisUntilFinished/1000)%60<10){s="0"+(millisUntilFinished/1000)%60;}else{s=(millisUntilFinished/1000)%60+"";}
        	}
        	daojishi.setText(m+":"+s);
        }  
	}
	public class PageTask extends AsyncTask<String, Integer, List<TiMuResult>> {


		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<TiMuResult> doInBackground(String... params) {
			// The questions come from the local database, so no network is needed.
			return getTiMu();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Runs on the UI thread. It creates one blank page per question; pages get content only
		 * when showPage renders them.
		 */
		@Override
		protected void onPostExecute(final List<TiMuResult> result) {
			listViews.clear();
			listTiMu=result;
			int max=result.size();
			for(int i=0;i<max;i++){
				listViews.add(addView());
			}
			
			myAdapter = new MyPagerAdapter(listViews);
			viewPager = (ViewPager) mExamination.findViewById(R.id.study_content_page);

			viewPager.setAdapter(myAdapter);
			viewPager.setCurrentItem(0);
			// Every page change renders the selected page by posting its index to mHandler from a
			// new thread.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					showPage("",position,mHandler);
				}
			});
			// The exam clock starts only once the questions have loaded.
			mc.start();
			// The listener is attached after setCurrentItem(0), so it never fires for the first
			// page, which is rendered explicitly here.
			showPage("",0,mHandler);
		}
	}
}

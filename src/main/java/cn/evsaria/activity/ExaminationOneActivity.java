/*
 * Runs a timed mock theory exam: a background task loads up to 100 random questions from a local
 * SQLite bank, inflates one pager page per question and starts a 45-minute countdown. Pages are
 * filled lazily, because each page selection posts a message that mHandler turns into bound
 * question text, image and answer buttons. An answer click stores the chosen letter on its
 * TiMuResult and asks handler to move the pager a second later. Ending the exam (submit button,
 * back key or timer expiry) sets isfinish and opens either the photo prompt or the result popup,
 * which scores the answers and may post study hours over HTTP or SOAP. Shared state lives in
 * static Session fields (city code, VIP flag, three photo strings) and in timuno, the question
 * index the pager should show next.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorEvent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import cn.evsaria.utils.NetHelper;
import cn.evsaria.utils.Utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sensor.UMSensor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 模拟考试主界面
 */
public class ExaminationOneActivity extends Activity {

	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Opened in onCreate and closed by getTiMu once the question load finishes; onDestroy closes
	 * it as well.
	 */
	private SQLiteDatabase database;
	public DBManager dbHelper;
	// 定义一个上下文变量
	private Context mContext;
	private ViewPager viewPager;
	private AsyncImageLoader asyncImageLoader;

	// 定义一个布局变量

	private LayoutInflater mInflater;
	// 放置控件的布局的ArrayList
	private ArrayList<View> listViews;
	private MyPagerAdapter myAdapter;
	List<TiMuResult> TiMu;
	/**
	 * Index of the question the pager should show next. Answer clicks, the answer sheet and
	 * mHandler write it, and handler reads it. mHandler overwrites the starting value with the
	 * page index on the first bind.
	 */
	private int timuno = 1;
	/**
	 * Set to true once the exam ends. After that, bound pages show explanations and drop their
	 * answer listeners, and the back key, submit path and timer no longer end the exam a second
	 * time.
	 */
	private boolean isfinish = false;
	String dlt_code = "C1";
	int shijian = 45;
	/**
	 * Count of answers equal to the correct answer. It is computed once, when the result popup is
	 * first built, at one point per matching question, so 100 loaded questions give a maximum of
	 * 100.
	 */
	int fraction = 0; //得分
	/**
	 * The three popups below are each built on first use and reused afterwards.
	 */
	private PopupWindow mPopGridRadioGroup = null;
	private PopupWindow mPopResult = null;
	private PopupWindow popPhontGroup = null;
	/**
	 * Shared by the popup builders. Each builder overwrites it with its own inflated layout, so it
	 * holds whichever popup was built last.
	 */
	private ViewGroup mViewGroup = null;
	private GridView mGrid = null;
	/**
	 * Questions loaded by PageTask, in page order. After an answer click, each item's DaAn holds
	 * the chosen letter.
	 */
	private List<TiMuResult> listTiMu;
	private TextView top_title, tv_leftContent, tv_rightContent; //标题 计时
	Button get_Hours_btn;
	private Button city_back_btn; //返回
	private TiMuResult timuitem; //题目
	private LinearLayout mnks_result_btn, mnks_datika_btn, layout_time; //交卷, 答题卡, 时间背景
	private Button mnks_share_btn; // 分享 
	private Button mnks_result_share_btn;
	/**
	 * Milliseconds left at the last timer tick. The result popup derives the time used as (2700000
	 * - ksTime) / 1000, so 1,500,000 ms left gives 1200 seconds.
	 */
	long ksTime;
	private PopupWindow popupWindow = null;
	ProgressDialog progressDialog;
	ImageView tv_tupian;
	/**
	 * Sharing service from the social SDK. addWXPlatform and Share configure it, and
	 * onActivityResult reads its SSO handlers.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	
	/**
	 * The setup order matters. Views are looked up before setListener attaches to them, the timer
	 * exists before PageTask's onPostExecute starts it, and the database is open before PageTask
	 * reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext=this;
		res=getResources();
		setContentView(R.layout.layout_examinations_main);
		asyncImageLoader = new AsyncImageLoader(this);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listViews = new ArrayList<View>();
		// The question bank file sits under DBManager.DB_PATH and has to be open before getTiMu
		// runs on the worker thread.
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "question.db", null);
		animationa=AnimationUtils.loadAnimation(mContext, R.anim.menu_in_a);
		animationb=AnimationUtils.loadAnimation(mContext, R.anim.menu_in_b);
		animationc=AnimationUtils.loadAnimation(mContext, R.anim.menu_in_c);
		animationd=AnimationUtils.loadAnimation(mContext, R.anim.menu_in_d);
		// 2,700,000 ms is 45 × 60 × 1000, with a tick every second. The timer is only constructed
		// here and is started once the question pages exist.
		mc = new MyCount(2700000, 1000); // 45分钟倒计时
		shijian--;
		findViewById();

		setListener(); //点击事件

		init();

	}

	/**
	 * Cancelling the timer stops onFinish from clicking the submit button after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		mc.cancel();
		database.close();
	}

	/**
	 * The first back press during an exam ends the exam instead of leaving, taking the same steps
	 * as the submit button. A repeat count of 0 ignores auto-repeat. Once isfinish is true, back
	 * falls through to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isfinish) {

			isfinish = true;
			((TextView) findViewById(R.id.tv_notice_all_title)).setText("考试结束");

			mnks_result_btn.setVisibility(View.GONE);
			layout_time.setVisibility(View.GONE);

			// VIP users who already have two photos get the photo prompt for the third; everyone
			// else goes straight to the result.
			if (Session.IsVip
					&& !Session.Picture1.equals("")
					&& !Session.Picture2.equals("")) {
				popPhontGroup();
			} else {
				popResult();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the PageTask worker thread. It draws up to 100 random rows, maps each to a
	 * TiMuResult, then closes the cursor and the database. Zero matching rows give an empty list;
	 * null is returned only if rawQuery returns null.
	 */
	private List<TiMuResult> getTiMu() {

		Cursor cur;
		// The city code changes only which of AreaNo 8 or 9 is left out; AreaNo 5, 6 and 7 are
		// excluded in both queries.
		if (Session.cityCode.equals("0317")) {
			cur = database
					.rawQuery(
							"select * from R6_TiMuLieBiao where AreaNo<>8 and AreaNo<>5 and AreaNo<>6 and AreaNo<>7 order by RANDOM() LIMIT 100",
							null);
		} else {
			cur = database
					.rawQuery(
							"select * from R6_TiMuLieBiao where AreaNo<>9 and AreaNo<>5 and AreaNo<>6 and AreaNo<>7 order by RANDOM() LIMIT 100",
							null);
		}
		List<TiMuResult> tiMuList = null;
		if (cur != null) {
			tiMuList = new ArrayList<TiMuResult>();
			while (cur != null && cur.moveToNext()) {

				String qusetion = cur.getString(cur.getColumnIndex("TiMu"));
				String option_a = cur.getString(cur.getColumnIndex("TiMuDaAn1"));
				String option_b = cur.getString(cur.getColumnIndex("TiMuDaAn2"));
				String option_c = cur.getString(cur.getColumnIndex("TiMuDaAn3"));
				String option_d = cur.getString(cur.getColumnIndex("TiMuDaAn4"));

				byte[] img = cur.getBlob(cur.getColumnIndex("Image"));

				TiMuResult tiMuItem = new TiMuResult();
				tiMuItem.setTiMuDaAn1(option_a);
				tiMuItem.setTiMuDaAn2(option_b);

				// Every type other than 判断题 is stored as 选择题, so only two type labels reach
				// mHandler. For true/false rows, options 3 and 4 are filled with fixed labels.
				if (cur.getString(cur.getColumnIndex("TiMuZhongLei"))
						.equals("判断题")) {
					tiMuItem.setTiMuZhongLei("判断题");
					tiMuItem.setTiMuDaAn3("正确");
					tiMuItem.setTiMuDaAn4("错误");
				} else {
					tiMuItem.setTiMuZhongLei("选择题");
					tiMuItem.setTiMuDaAn3(option_c);
					tiMuItem.setTiMuDaAn4(option_d);
				}
				tiMuItem.setZhengQueDaAn(cur.getString(cur.getColumnIndex("ZhengQueDaAn"))); // 正确答案

				tiMuItem.setTiMuTuPian(cur.getString(cur.getColumnIndex("TiMuTuPian")));
				tiMuItem.setEcontent(cur.getString(cur.getColumnIndex("Econtent")));
				System.out.println(qusetion);
				System.out.println(cur.getString(cur.getColumnIndex("TiMuLiuShuiHao")));
				
				tiMuItem.setTiMu(qusetion);
				// Only a non-null blob is stored. mHandler shows the image when it is longer than
				// one byte and otherwise hides the image view.
				if (img != null) {
					
					tiMuItem.setImage(img);
				}

				tiMuList.add(tiMuItem);

			}

			if (cur != null) {

				try {
					cur.close();
					// The database serves this single load, so it is closed together with the
					// cursor. Exceptions from closing are swallowed.
					database.close();
				} catch (Exception ex) {
				}
			}

		} else {
			if (cur != null) {

				try {
					cur.close();
					database.close();
				} catch (Exception ex) {
				}
			}
		}
		return tiMuList;
	}
	
	/**
	 * Caches the top-bar controls. It must run before setListener, which attaches click listeners
	 * to them.
	 */
	private void findViewById() {
		
		mnks_result_btn = (LinearLayout) findViewById(R.id.mnks_result_btn);
		raiders_content = (TextView) findViewById(R.id.home_content_text);
		top_title = (TextView) findViewById(R.id.top_title);
		tv_leftContent = (TextView) findViewById(R.id.tv_leftContent);
		tv_rightContent = (TextView) findViewById(R.id.tv_rightContent);
		mnks_datika_btn = (LinearLayout) findViewById(R.id.mnks_datika_btn);
		layout_time = (LinearLayout) findViewById(R.id.layout_time);
		mnks_share_btn = (Button) findViewById(R.id.mnks_share_btn);
		city_back_btn =(Button) findViewById(R.id.city_back_btn);
	}

	// 添加微信平台分享
		private void addWXPlatform() {

			String appId = "YOUR_WEIXIN_APP_ID";
			String contentUrl = "http://www.driving-app.example/app/index.aspx";
			mController.getConfig().supportWXPlatform(this, appId, contentUrl)
					.setWXTitle("星辰学车");

			mController.setShareMedia(new UMImage(this,
					BitmapFactory.decodeFile("/sdcard/DCIM/100MEDIA/share.jpg")));

			// 支持微信朋友圈
			UMWXHandler circleHandler = mController.getConfig()
					.supportWXCirclePlatform(this, appId, contentUrl);
			circleHandler
					.setCircleTitle("#星辰·学车手机版———随时随地获取学时#，2014驾考新题库在这里>>>：http://www.driving-app.example/app/index.aspx 分享自："
							+ res.getString(R.string.app_name) + "Android客户端");

			mController.getConfig().registerListener(new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {
					Toast.makeText(ExaminationOneActivity.this, "weixin -- xxxx onStart",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					Toast.makeText(ExaminationOneActivity.this,
							platform + " code = " + eCode, Toast.LENGTH_SHORT)
							.show();
				}
			});
			// openShare runs here, before Share sets the platform order and share text after this
			// method returns.
			mController.openShare(this, false);
		}
		
		/**
		 * Wires the top-bar controls. The back button leaves without a result, the submit button
		 * ends the exam, and the share and answer-sheet buttons open their panels.
		 */
		private void setListener() {
			
			city_back_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					ExaminationOneActivity.this.finish();
				}
			});
			
			// 点击退出考试  弹出分值
			mnks_result_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// The timer's onFinish performs a click on this button, so time running out
					// also ends the exam through this listener.
					isfinish = true;
					((TextView) findViewById(R.id.tv_notice_all_title))
							.setText("考试结束");

					mnks_result_btn.setVisibility(View.GONE);
					layout_time.setVisibility(View.GONE);

					// VIP users with two photos are prompted for the third photo; all others see
					// the result directly.
					if (Session.IsVip
							&& !Session.Picture1.equals("")
							&& !Session.Picture2.equals("")) {

						popPhontGroup();

					} else { // 非VIP 分数及文字提示

						popResult();

					}
				}
			});
			
			// 点击分享按钮
			mnks_share_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Share(v);
				}
			});
			
			// 点击答题卡按钮
			mnks_datika_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					popGridRadioGroup();
				}
			});
			
			
		}

		/*弹出拍照选择框*/
		private void popPhontGroup() {
				
				// The listeners use popPhontGroup to dismiss themselves, so the popup is built
				// once and reused.
				if (popPhontGroup == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					mViewGroup = (ViewGroup) inflater.inflate(
							R.layout.layout_photo_main, null, true);

					Button photo_btn = (Button) mViewGroup
							.findViewById(R.id.photo_btn);
					Button cannl_btn = (Button) mViewGroup
							.findViewById(R.id.cannl_btn);

					photo_btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (isfinish) {
								if (!Session.Picture1.equals("")
										&& !Session.Picture2.equals("")
										&& !Session.Picture3.equals("")) {
									popResult();
								} else {
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(
													Environment
															.getExternalStorageDirectory(),
													"temp.jpg")));
									startActivityForResult(intent, 1);
								}
							} else {

								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment
												.getExternalStorageDirectory(),
												"temp.jpg")));
								startActivityForResult(intent, 1);

							}

							popPhontGroup.dismiss();
						}
					});

					
					cannl_btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isfinish) {

								popResult();

							} else {
								Toast.makeText(
										ExaminationOneActivity.this,
										"取消拍照将不记录此次学时",
										Toast.LENGTH_LONG).show();

							}
							popPhontGroup.dismiss();
						}
					});

					popPhontGroup = new PopupWindow(mViewGroup,
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, true);
					// Giving the popup a background drawable lets a focusable PopupWindow close on
					// outside taps and the back key.
					popPhontGroup.setBackgroundDrawable(new BitmapDrawable());
				}

				popPhontGroup.setAnimationStyle(R.style.AnimationBottomIn);

				popPhontGroup.showAtLocation((View)findViewById(R.id.mainView),
						Gravity.BOTTOM, 0, 0);

				popPhontGroup.update();
				
			}
		
		
		/**
		 * Shows the answer sheet as a grid. The first call builds the grid with a GridViewAdapter;
		 * later calls only call notifyDataSetChanged so answered cells are recolored. Choosing a
		 * cell sets timuno and has handler move the pager one second later.
		 */
		private void popGridRadioGroup() {

		if (mPopGridRadioGroup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			mViewGroup = (ViewGroup) inflater.inflate(
					R.layout.layout_da_ti_ka, null, true);
			mGrid = (GridView) mViewGroup.findViewById(R.id.main_GridView);
			mGrid.setAdapter(new GridViewAdapter(this));
			mGrid.requestFocus();
			mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The grid position is 0-based, like the pager index, so cell "5" (position 4)
					// shows page 4.
					timuno = position;

					mPopGridRadioGroup.dismiss();

					System.out.println("woeqwroiqwreiwue");

					handler.sendEmptyMessageDelayed(1, 1000);
				}
			});

			mPopGridRadioGroup = new PopupWindow(mViewGroup,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopGridRadioGroup.setBackgroundDrawable(new BitmapDrawable());
		} else {
			GridViewAdapter sa = (GridViewAdapter) mGrid.getAdapter();
			sa.notifyDataSetChanged();
		}

		mPopGridRadioGroup.setAnimationStyle(R.style.AnimationBottomIn);

		mPopGridRadioGroup.showAtLocation((View)findViewById(R.id.mainView),
				Gravity.BOTTOM, 0, 0);

		mPopGridRadioGroup.update();
	}
		
	// 分享
	private void Share(View v) {

		View view = v.getRootView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		if (bitmap != null) {
			System.out.println("bitmap got!");
			try {
				FileOutputStream out = new FileOutputStream(
						"/sdcard/DCIM/100MEDIA/share.jpg");

				// The bitmap is written in PNG format even though the file is named share.jpg. PNG
				// is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("bitmap is NULL!");
		}

		addWXPlatform();
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.TENCENT);

		mController.setShareMedia(new UMImage(this,
				BitmapFactory.decodeFile("/sdcard/DCIM/100MEDIA/share.jpg")));
		mController
				.setShareContent("#星辰·学车手机版———随时随地获取学时#，2014驾考新题库在这里>>>：http://www.driving-app.example/app/index.aspx 分享自："
						+ res.getString(R.string.app_name) + "Android客户端");
	}

	/**
	 * Handles three kinds of result. Code 1 is a camera shot, which is passed on to cropping. Code
	 * 3 is the cropped bitmap, which fills the next empty Session photo slot. Any other code is
	 * offered to the sharing SDK's SSO handler. Finally, when the exam has ended and all three
	 * photos exist, the result popup is shown.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful capture goes on to cropping; a cancelled camera leaves the photo slots
		// unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));

			super.onActivityResult(requestCode, resultCode, data);
		}

		if (requestCode == 3) {
			// 拿到截取过的数据
			if (data == null) {
				return;
			}
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");

				// Slots fill in order. With Picture1 set and Picture2 empty, the new photo becomes
				// Picture2. When all three slots are full, the new photo is not stored.
				if (Session.Picture1.equals("")) {
					Session.Picture1 = Utils.bitmaptoString(photo);
				} else if (Session.Picture2.equals("")) {
					Session.Picture2 = Utils.bitmaptoString(photo);
				} else if (Session.Picture3.equals("")) {
					Session.Picture3 = Utils.bitmaptoString(photo);
				}

			}

			super.onActivityResult(requestCode, resultCode, data);
		} else {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}

		// Shows the result once all three photos exist after the exam ends, for example when the
		// third photo arrives after submitting.
		if (isfinish && !Session.Picture1.equals("")
				&& !Session.Picture2.equals("")
				&& !Session.Picture3.equals("")) {
			popResult();
		}
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 100 × 100 px, returned inline as a
	 * bitmap extra ("return-data") under request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	// 点击交卷，弹出考试结果
		private void popResult() {

			if (mPopResult == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				mViewGroup = (ViewGroup) inflater.inflate(
						R.layout.layout_exam_result, null, true);

				mPopResult = new PopupWindow(mViewGroup,
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT, true);

				get_Hours_btn = (Button) mViewGroup
						.findViewById(R.id.get_Hours_btn);

				ImageView exam_result_title_img = (ImageView) mViewGroup
						.findViewById(R.id.exam_result_title_img);
				ImageView exam_result_left_img = (ImageView) mViewGroup
						.findViewById(R.id.exam_result_left_img);
				TextView exam_result_desc = (TextView) mViewGroup
						.findViewById(R.id.exam_result_desc);

				ImageView biz_account_myprofile_avartar1 = (ImageView) mViewGroup
						.findViewById(R.id.biz_account_myprofile_avartar1);

				if (!Session.Picture1.equals("")) {
					biz_account_myprofile_avartar1
							.setImageBitmap(Utils.convertStringToBitmap(Session.Picture1));
				}

				ImageView biz_account_myprofile_avartar2 = (ImageView) mViewGroup
						.findViewById(R.id.biz_account_myprofile_avartar2);

				if (!Session.Picture2.equals("")) {
					biz_account_myprofile_avartar2
							.setImageBitmap(Utils.convertStringToBitmap(Session.Picture2));
				}

				ImageView biz_account_myprofile_avartar3 = (ImageView) mViewGroup
						.findViewById(R.id.biz_account_myprofile_avartar3);

				if (!Session.Picture3.equals("")) {
					biz_account_myprofile_avartar3
							.setImageBitmap(Utils.convertStringToBitmap(Session.Picture3));
				}

				Button get_datika_btn = (Button) mViewGroup
						.findViewById(R.id.get_datika_btn);
				Button finish_result_btn = (Button) mViewGroup
						.findViewById(R.id.finish_result_btn);

				get_datika_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Review goes back to the first page. Pages bound from now on see isfinish
						// set, so they show explanations.
						viewPager.setCurrentItem(0);
						mPopResult.dismiss();
					}
				});

				finish_result_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopResult.dismiss();
						// With listViews set to null, mHandler ignores any bind message still
						// queued while the activity finishes.
						listTiMu = null;
						listViews = null;
						ExaminationOneActivity.this.finish();
					}
				});

				mPopResult.setBackgroundDrawable(new BitmapDrawable());

				// If no pages were loaded, this returns before scoring and showing. mPopResult is
				// already set, so a later call skips the whole build.
				if (listViews == null || listViews.size() == 0) {
					return;
				}

				// A question counts only when its stored letter equals ZhengQueDaAn. With 92
				// matches, fraction becomes 92.
				for (int i = 0; i < listTiMu.size(); i++) {
					if (listTiMu.get(i).getZhengQueDaAn()
							.equals(listTiMu.get(i).getDaAn())) {
						fraction++;
					}
				}

				// The fail text is the default; the passing branches below overwrite it.
				exam_result_desc.setText("抱歉，您没有通过科目一考试，请再接再厉，早日通过考试！");
				
				// 有学时时显示结果并可提交学时
				if (Session.ptime > 0) {

					// For city 0317 any score above zero counts as a pass, and the hours button
					// also requires VIP status and all three photos. Other cities need more than
					// 50 correct answers: 51 passes and 50 fails.
					if (Session.cityCode.equals("0317")) {

						if (fraction > 0
								&& Session.cityCode.equals("0317")
								&& Session.IsVip.equals(true)
								&& !Session.Picture1.equals("")
								&& !Session.Picture2.equals("")
								&& !Session.Picture3.equals("")) {
							
							get_Hours_btn.setVisibility(View.VISIBLE);
							exam_result_title_img
									.setImageResource(R.drawable.exam_result_title_ksdr);
							exam_result_left_img
									.setImageResource(R.drawable.exam_result_gongxi);
							exam_result_desc.setText("恭喜，您已经通过科目一考试，请再接再厉！");

						} else if (fraction > 0) {
							
							exam_result_title_img.setImageResource(R.drawable.exam_result_title_ksdr);
							exam_result_left_img.setImageResource(R.drawable.exam_result_gongxi);
							exam_result_desc.setText("恭喜，您已经通过科目一考试，请再接再厉！");
							
						}

					} else {

						if (fraction > 50) {

							get_Hours_btn.setVisibility(View.VISIBLE);
							exam_result_title_img
									.setImageResource(R.drawable.exam_result_title_ksdr);
							exam_result_left_img
									.setImageResource(R.drawable.exam_result_gongxi);
							exam_result_desc.setText("恭喜，您已经通过科目一考试，请再接再厉！");
						}

					}

					// The listener is attached whether or not the button is visible. With a
					// network, it hides the button before starting the upload so one pass cannot
					// be submitted twice. Without one, it keeps the button for a retry.
					get_Hours_btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean networkStatus = NetHelper
									.networkIsAvailable(getApplicationContext());

							if (networkStatus) {

								get_Hours_btn.setVisibility(View.GONE);

								new InsertMnksHoursThread().execute();

							} else {

								get_Hours_btn.setVisibility(View.VISIBLE);
								Toast.makeText(mContext, "网络部给力",
										Toast.LENGTH_SHORT).show();

							}

						}
					});

				} else {

					// 显示结果文字  - 无学时
					if (fraction > 50) {
						exam_result_title_img.setImageResource(R.drawable.exam_result_title_ksdr);
						exam_result_left_img.setImageResource(R.drawable.exam_result_gongxi);
						exam_result_desc.setText("恭喜，您已经通过科目一考试，请再接再厉！");
					} else { // 没通过
						exam_result_desc.setText("抱歉，您没有通过科目一考试，请再接再厉，早日通过考试！");
						get_Hours_btn.setVisibility(View.GONE);
					}
				}

				((TextView) mViewGroup.findViewById(R.id.exam_result_score))
						.setText("您的成绩：" + fraction + "分");
				((TextView) mViewGroup.findViewById(R.id.exam_result_used_time))
						.setText("考试用时：" + (2700000 - ksTime) / 1000 + "秒");
			}
			mPopResult.setAnimationStyle(R.style.AnimationBottomIn);
			mPopResult.showAtLocation((View)findViewById(R.id.mainView),
					Gravity.CENTER, 0, 0);
			mPopResult.update();
		}
		
		/**
		 * Countdown for the exam. Each tick stores the remaining milliseconds and shows
		 * zero-padded minutes and seconds: 2,643,000 ms shows 44 and 03. When it finishes, the
		 * timer cancels itself and clicks the submit button, unless the exam has already ended.
		 */
		class MyCount extends CountDownTimer {
			/**
			 * @param millisInFuture
			 *            The number of millis in the future from the call to
			 *            {@link #start()} until the countdown is done and
			 *            {@link #onFinish()} is called.
			 * @param countDownInterval
			 *            The interval along the way to receive
			 *            {@link #onTick(long)} callbacks.
			 */
			public MyCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				
				mc.cancel();
				if (!isfinish) {
					// performClick runs the same end-of-exam steps as a user tap on the submit
					// button.
					mnks_result_btn.performClick();
				}

			}

			@Override
			public void onTick(long millisUntilFinished) {
				String minute = null, seconds = null;
				ksTime = millisUntilFinished;

				// The remaining time is never negative, so this branch sets both strings on every
				// tick.
				if (millisUntilFinished / 60000 >= 0) {
					
					if (millisUntilFinished / 60000 < 10) {

						minute = "0" + millisUntilFinished / 60000;
					} else {

						minute = millisUntilFinished / 60000 + "";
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
	
	// 加载题目
	private void init(){

		new PageTask().execute();
	}
	
	/**
	 * Binds one question page on the main thread, using the page index from arg1. It sets timuno,
	 * fills the title, explanation, correct answer, image and answer buttons, and prompts VIP
	 * users in city 0317 for the first and second photos on pages 0 and 1. An unanswered question
	 * gets four answer listeners that record a letter and advance the pager.
	 */
	private Handler mHandler=new Handler(){
		
		public void handleMessage(Message message){
			
			
			switch(message.what){
			case 1:
				
				// Messages are ignored before the pages exist or after the exit button nulls
				// listViews.
				if(listViews==null||listViews.size()==0){
					
					break;
				}
				
				int p = message.arg1;

				timuno=p;
				timuitem = listTiMu.get(p);

				// 题目索引
				final View v = listViews.get(p);

				((TextView) v.findViewById(R.id.tv_mnks_title_item)).setText(p
						+ 1 + ":" + "(" + timuitem.getTiMuZhongLei() + ")"
						+ timuitem.getTiMu());

				((TextView) v.findViewById(R.id.question_comments_tv))
						.setText("详解:" + timuitem.getEcontent());

				((TextView) v.findViewById(R.id.question_right_tv))
						.setText(timuitem.getZhengQueDaAn());
				
				// Only a finished exam shows the explanation and removes the answer listeners, so
				// questions can be reviewed but not answered.
				if(isfinish){
					((RelativeLayout) v.findViewById(R.id.question_comments_container)).setVisibility(View.VISIBLE);

					((Button) v.findViewById(R.id.tv_daan1_mnks_item))
							.setOnClickListener(null);
					((Button) v.findViewById(R.id.tv_daan2_mnks_item))
							.setOnClickListener(null);
					((Button) v.findViewById(R.id.tv_daan3_mnks_item))
							.setOnClickListener(null);
					((Button) v.findViewById(R.id.tv_daan4_mnks_item))
							.setOnClickListener(null);
				}


				// A blob of one byte or less is treated as having no picture, and the image view
				// is hidden.
				if (timuitem.getImage().length > 1) {

					ByteArrayInputStream bais = new ByteArrayInputStream(
							timuitem.getImage());
					Bitmap bitmap = BitmapFactory.decodeStream(bais);
					((ImageView) v.findViewById(R.id.timuicon))
							.setImageBitmap(bitmap);

				} else {

					((ImageView) v.findViewById(R.id.timuicon))
							.setVisibility(View.GONE);
				}

				((ProgressBar) v.findViewById(R.id.progress))
						.setVisibility(View.GONE); // 隐藏进度条
				((RelativeLayout) v.findViewById(R.id.BattonLayout))
						.setVisibility(View.VISIBLE); // 单选按钮可见

				// True/false questions use buttons 1 and 2 only, so their answers are always A or
				// B. Each question has its own inflated page, so hiding buttons 3 and 4 here
				// affects no other question.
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

				// During the exam, VIP users in city 0317 are asked for the first photo on page 0
				// and the second on page 1, each only while that slot is still empty.
				if (timuno==0	&& Session.cityCode.equals("0317") && !isfinish) {
					
					if ( Session.Picture1.equals("") && Session.IsVip) { //未拍照
						popPhontGroup();
					}
				}

				if (timuno==1 && Session.cityCode.equals("0317") && !isfinish) {
					if (!Session.Picture1.equals("") && Session.Picture2.equals("") && Session.IsVip) { //已拍照一张, 未拍照二张
						popPhontGroup();
					}
				}
				
				// An unanswered question gets listeners. An answered one gets none, so going back
				// to it cannot change the choice.
				if (timuitem.getDaAn()=="") {

					((Button) v.findViewById(R.id.tv_daan1_mnks_item))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v1) {

									((Button) v
											.findViewById(R.id.tv_daan1_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan2_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan3_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan4_mnks_item))
											.setOnClickListener(null);

									((Button) v
											.findViewById(R.id.tv_daan1_mnks_item))
											.setBackgroundResource(R.drawable.answerb_a);

									// Button 1 maps to A. The other three listeners repeat this
									// pattern with B, C and D.
									timuitem.setDaAn("A");
									// On the last page the pager does not move; a toast tells the
									// user to press submit.
									if (timuno == listTiMu.size() - 1) {
										handleranswer
												.sendEmptyMessageDelayed(1, 1000);
									} else {
										// Moving the pager makes onPageSelected bind the next page
										// through showPage.
										timuno ++;
										handler.sendEmptyMessageDelayed(1, 1000);
									}
								}
							});

					((Button) v.findViewById(R.id.tv_daan2_mnks_item))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v1) {

									((Button) v
											.findViewById(R.id.tv_daan1_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan2_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan3_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan4_mnks_item))
											.setOnClickListener(null);

									((Button) v
											.findViewById(R.id.tv_daan2_mnks_item))
											.setBackgroundResource(R.drawable.answerb_b);
									timuitem.setDaAn("B");

									if (timuno == listTiMu.size() - 1) {

										handleranswer
												.sendEmptyMessageDelayed(1, 1000);

									} else {
										
										timuno ++;
										handler.sendEmptyMessageDelayed(1, 1000);
									}

								}
							});

					((Button) v.findViewById(R.id.tv_daan3_mnks_item))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v1) {

									((Button) v
											.findViewById(R.id.tv_daan1_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan2_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan3_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan4_mnks_item))
											.setOnClickListener(null);

									((Button) v
											.findViewById(R.id.tv_daan3_mnks_item))
											.setBackgroundResource(R.drawable.answerb_c);

									timuitem.setDaAn("C");

									if (timuno == listTiMu.size() - 1) {
										handleranswer
												.sendEmptyMessageDelayed(1, 1000);
									} else {
										timuno ++ ;
										handler.sendEmptyMessageDelayed(1, 1000);
									}


								}

							});

					((Button) v.findViewById(R.id.tv_daan4_mnks_item))
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v1) {

									((Button) v
											.findViewById(R.id.tv_daan1_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan2_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan3_mnks_item))
											.setOnClickListener(null);
									((Button) v
											.findViewById(R.id.tv_daan4_mnks_item))
											.setOnClickListener(null);

									((Button) v
											.findViewById(R.id.tv_daan4_mnks_item))
											.setBackgroundResource(R.drawable.answerb_d);
									timuitem.setDaAn("D"); // 设置答案

									if (timuno == listTiMu.size() - 1) {
										handleranswer
												.sendEmptyMessageDelayed(1, 1000);
									} else {

										timuno ++ ;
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
				
				
				break;
			}
		}
	};
	
	/**
	 * Moves the pager to timuno. Answer clicks and the answer sheet send it delayed messages so
	 * the chosen answer stays visible for a second.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				viewPager.setCurrentItem(timuno);
				break;
			}
		}
	};
	
	/**
	 * Any message shows the reminder to submit; it is sent after the last question is answered.
	 */
	Handler handleranswer = new Handler() {

		public void handleMessage(Message msg) {

			Toast.makeText(mContext, "交卷请按交卷按钮",
					Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Loads the questions on a worker thread. Then, on the main thread, it builds one empty page
	 * per question, attaches the pager and its page listener, starts the countdown and binds page
	 * 0.
	 */
	public class PageTask extends AsyncTask<String, Integer, List<TiMuResult>> {
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		@Override
		protected List<TiMuResult> doInBackground(String... params) {
			
			return getTiMu();
		}
		@Override
		protected void onCancelled() {
			
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(final List<TiMuResult> result) {
			
			// Clearing first keeps listViews aligned one-to-one with listTiMu by index.
			listViews.clear();
			if (result == null) {
				return;
			}
			listTiMu=result;
			int max=result.size();
			for(int i=0;i<max;i++){
			
				listViews.add(addView());
			}
			
			
			myAdapter = new MyPagerAdapter(listViews);

			viewPager = (ViewPager) findViewById(R.id.study_content_page);

			viewPager.setAdapter(myAdapter);

			viewPager.setCurrentItem(0);

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int index) {
					// Pages are filled only when selected, through showPage and mHandler.
					showPage("", index , mHandler);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			// The countdown starts only after the questions are on screen, so load time does not
			// count toward the exam.
			mc.start();
			showPage("", 0 , mHandler);
			}
	};
	
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		
		mOnOpenListener = onOpenListener;
	}
	
	// 定义一个启动监听的接口
	private FlipperLayout.OnOpenListener mOnOpenListener;
	
	// 添加页面
		private View addView() {
			return mInflater.inflate(R.layout.biz_study_content_item, null);

		}
		
		/**
		 * 在后台线程通知主线程刷新指定位置的题目
		 */
		public void showPage(final String imageUrl, final int position,
				final Handler handler) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					// 通知main线程处理数据
					handler.obtainMessage(1, position, 0, null).sendToTarget();
				}
			}).start();

		}
		
		/**
		 * GridView的Adapter
		 */
		private class GridViewAdapter extends BaseAdapter {
			

			private LayoutInflater mInflater;
			private Context currentContext;
			/**
			 * The count is taken once, when the adapter is created on the first opening of the
			 * answer sheet, and is 0 if no questions are loaded yet. notifyDataSetChanged later
			 * recolors cells but keeps this count.
			 */
			int count=listTiMu == null ? 0 : listTiMu.size();
			
			public GridViewAdapter(Context context) {
				currentContext = context;
				this.mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			public int getCount() {
				return count;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolderDaTiKa viewHolder = new ViewHolderDaTiKa();
				View view;

				
				// 答案卡
				view = mInflater.inflate(
				R.layout.datika_item_radiobutton, null);

				viewHolder.row_tag_1 = (Button) view
				.findViewById(R.id.row_tag_1);

				viewHolder.row_tag_1.setText((position + 1) + "");
				viewHolder.row_tag_1.setTextSize(12);
				viewHolder.row_tag_1.setGravity(Gravity.CENTER);

				// Answered questions get the green background; the others keep the layout's
				// default.
				if (listTiMu.get(position).getDaAn() != "") {

					viewHolder.row_tag_1
							.setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_green_btn);
					
				}

				viewHolder.row_tag_1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						timuno = position;

						mPopGridRadioGroup.dismiss();
						
						// timuno is set to the cell's 0-based position, and the pager moves to
						// that page after one second.
						handler.sendEmptyMessageDelayed(1, 1000);
					}
				});

				view.setTag(viewHolder);

				return view;
			}
		}
	
		/**
		 * Uploads study hours after a pass. onPreExecute shows a loading popup, doInBackground
		 * builds the request for the current city code, and onPostExecute dismisses the popup and
		 * reports success only when the lower-cased reply is exactly "true".
		 */
		public class InsertMnksHoursThread extends AsyncTask<Void, Void, String> {

			protected String doInBackground(Void... params) {
				String url, result = null;

				boolean networkStatus = NetHelper
						.networkIsAvailable(getApplicationContext());

				if (networkStatus) {

					// City 0758 sends param4 as fraction * 2, so 48 correct sends 96. City 0317
					// makes a SOAP call carrying the score and the three photo strings. Every
					// other city sends fraction unchanged.
					if (Session.cityCode.equals("0758")) {

						// Placeholders are replaced one at a time. param2 "T" and param3 "45" are
						// fixed, and param1 and param5 are empty.
						url = "{domain}/VideoExamAndroid.aspx?method=6&verification={verification}&param1={param1}&param2={param2}&param3={param3}&param4={param4}&param5={param5}&param6={param6}"
								.replace("{domain}",
										"http://region1.driving-app.example/AndroidServer")
								.replace("{verification}", Session.verification)
								.replace("{param1}", "").replace("{param2}", "T")
								.replace("{param3}", "45")
								.replace("{param4}", fraction * 2 + "")
								.replace("{param5}", "")
								.replace("{param6}", Session.cityCode);

						result = NetHelper.GetContentFromUrl(url);

					} else if (Session.cityCode.equals("0317")) {

						// 命名空间
						String SERVICE_NS = "http://tempuri.org/";
						// EndPoint
						String SERVICE_URL = "http://region2.driving-app.example/AndroidServer/testWeb.asmx";
						// SOAP Action
						String soapAction = "http://tempuri.org/IsertMoreImg";
						// 调用的方法名称
						String METHOD_NAME = "IsertMoreImg";
					
						// 第一步：创建HttpTransportSE对象，传递WebService服务器地址
						HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
						// With debug on, the ksoap2 transport keeps the raw request and response
						// dumps.
						ht.debug = true;
						// 第二步：创建SoapSerializationEnvelope对象
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						// 第三步：创建SoapObject对象,并指定命名空间和调用的方法名
						SoapObject request = new SoapObject(SERVICE_NS,METHOD_NAME);
						// 第四步：设置WebService方法的参数
						request.addProperty("verification", Session.verification);
						// The score goes out as the raw count of correct answers, with fixed
						// subject and source codes.
						request.addProperty("BeiZhu",fraction);
						request.addProperty("imagestring", Session.Picture1);
						request.addProperty("imagestring2", Session.Picture2);
						request.addProperty("imagestring3", Session.Picture3);
						request.addProperty("subject", 2);
						request.addProperty("Source", 1);
						// 第五步：设置.NET服务兼容
						envelope.dotNet = true;
						// 第六步：将SoapObject对象指定为SoapSerializationEnvelope对象的传出SOAP消息
						envelope.setOutputSoapObject(request);
						try {
							// 第七步：调用WebService
							ht.call(soapAction,envelope);
							
							// A non-null response clears all three photos, so the next exam needs
							// new ones. The reply is the first property of the response body. An
							// exception leaves result null, which shows the failure toast.
							if(envelope.getResponse()!=null){
								Session.Picture1="";
								Session.Picture2="";
								Session.Picture3="";
								result = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
								
							}else{
								
								result="false";
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						url = "{domain}/VideoExamAndroid.aspx?method=1&verification={verification}&param1={param1}&param2={param2}&param3={param3}&param4={param4}&param5={param5}&param6={param6}"
								.replace("{domain}",
										"http://mobile.driving-app.example/AndroidServer")
								.replace("{verification}", Session.verification)
								.replace("{param1}", "").replace("{param2}", "T")
								.replace("{param3}", "45")
								.replace("{param4}", fraction + "")
								.replace("{param5}", "")
								.replace("{param6}", Session.cityCode);

						result = NetHelper.GetContentFromUrl(url);
					}

					// Lower-casing lets a reply such as "True" match the check in onPostExecute.
					if (result != null) {
						result = result.toLowerCase();
					}

				} else {

					// doInBackground runs off the main thread, so the no-network toast is posted
					// with runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
						}
					});

				}

				return result;
			}

			protected void onPostExecute(String result) {

				super.onPostExecute(result);

				popupWindow.dismiss();

				if ("true".equals(result)) {
					Toast.makeText(mContext, "插入学时成功", Toast.LENGTH_SHORT)
							.show();

				} else {

					Toast.makeText(mContext, "插入学时失败，请从新做题!", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			protected void onPreExecute() {

				super.onPreExecute();

				View contentView = mInflater.inflate(
						R.layout.layout_loading_dialog, null);
				// The window is created around mainView, and its content is then replaced with the
				// loading layout.
				popupWindow = new PopupWindow(
						findViewById(R.id.mainView),
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setContentView(contentView);

				popupWindow.showAtLocation((View)findViewById(R.id.mainView),
						Gravity.CENTER, 0, 0);

				popupWindow.update();
			}
		}
	
	/**
	 * Holder attached as the tag of each answer-sheet cell; getView fills only row_tag_1.
	 */
	public class ViewHolderDaTiKa {

		Button row_tag_1;
		
		LinearLayout lay;

		TextView text_result;
	}
	
	/**
	 * Social SDK sensor listener that only shows toasts for completion, the sensor action and a
	 * cancel button press.
	 */
	private UMSensor.OnSensorListener mSensorListener = new UMSensor.OnSensorListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			Toast.makeText(ExaminationOneActivity.this, "分享完成",
					 Toast.LENGTH_SHORT)
					.show();
		}

		// 暂停游戏, 进入分享
		@Override
		public void onActionComplete(SensorEvent event) {
			Toast.makeText(ExaminationOneActivity.this, "游戏暂停",
					 Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onButtonClick(UMSensor.WhitchButton button) {
			if (button == UMSensor.WhitchButton.BUTTON_CANCEL) {
				Toast.makeText(ExaminationOneActivity.this, "取消分享,游戏重新开始",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Loaded in onCreate; the share text reads the app name from it.
	 */
	Resources res;
	private TextView raiders_content;
	
	private Animation animationpop;
	/**
	 * Entry animations for answer buttons 1–4, loaded in onCreate and started each time a page is
	 * bound.
	 */
	private Animation animationa,animationb,animationc,animationd;
	private MyCount mc;

}

/*
 * Shows the guide for a simulated exam and uses a server reply to decide how much study credit the
 * next attempt earns, then opens ExaminationOneActivity. onCreate finds the views, init fills the
 * guide text from Session, and setListener wires the buttons. Pressing ok either opens the exam
 * directly or runs GetExamReqThread. Its onPreExecute shows a loading popup, doInBackground
 * fetches ExamReq records from a server chosen by city code, and onPostExecute dismisses the popup
 * and sets Session.ptime, exampass and hours.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.core.ExamReqHelper;
import cn.evsaria.result.ExamReq;
import cn.evsaria.utils.NetHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.List;

public class SubjectsOneActivity extends Activity {

	private Context mContext;
	private Button mMenu;
	/**
	 * Pass mark chosen in onPostExecute: it comes from the server reply while credit can still be
	 * earned, and is otherwise forced to 90.0.
	 */
	double exampass;// 及格分数
	TextView exam_guide_pass_tv;
	TextView exam_guide_question_count_tv;
	TextView exam_guide_examintion_count_tv;// 考试时间
	TextView exam_guide_title_tv;
	TextView mnkstitle;
	List<ExamReq> listExamReq;
	private LayoutInflater mInflater;

	private Button ok;
	private Button more_list;
	ListView onesubjectDisplay;
	ListView twosubjectDisplay;

	Resources res;
	ProgressDialog progressDialog;
	PopupWindow popupWindow;

	ByteArrayOutputStream baos = null;
	FileOutputStream fos = null;
	BufferedOutputStream bos = null;
	String pictureDir = null;
	Bitmap photo = null;

	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTORESOULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = SubjectsOneActivity.this;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.layout_one_subjects);

		findViewById();
		init();
		setListener();
	}

	private void findViewById() {
		mMenu = (Button) findViewById(R.id.home_menu);
		ok = (Button) findViewById(R.id.ok);
		more_list = (Button) findViewById(R.id.more_list);
		mnkstitle = (TextView) findViewById(R.id.mnkstitle);
		exam_guide_title_tv = (TextView) findViewById(R.id.exam_guide_title_tv);
		exam_guide_pass_tv = (TextView) findViewById(R.id.exam_guide_pass_tv);
		exam_guide_question_count_tv = (TextView) findViewById(R.id.exam_guide_question_count_tv);
		exam_guide_examintion_count_tv = (TextView) findViewById(R.id.exam_guide_examintion_count_tv);
	}

	private void setListener() {
		mMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubjectsOneActivity.this.finish();
			}
		});
		more_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext,
						ExaminationHoursDetailsActivity.class), 20);
			}
		});
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入考试通知

				Session.Picture1 = "";
				Session.Picture2 = "";
				Session.Picture3 = "";
				boolean isNetworkAvailable = NetHelper
						.networkIsAvailable(mContext);
				if (isNetworkAvailable) {
					// In 沧州 a non-VIP user skips the server request and goes straight to the exam,
					// which matches the practice-only notice shown by init. VIP users and all
					// other cities fetch records first.
					if (Session.city.equals("沧州")) {
						if (Session.IsVip) {
							new GetExamReqThread().execute();
						} else {
							startActivityForResult(new Intent(mContext,
									ExaminationOneActivity.class), 20);

						}
					} else {
						new GetExamReqThread().execute();
					}

				} else {

					Toast.makeText(mContext, "网络部给力", Toast.LENGTH_SHORT).show();

				}
			}
		});
	}

	/**
	 * Holds the exam time from the first ExamReq record. It is set only in the branch for codes
	 * other than 0758 that are not VIP 0317, and is reset to 0 when no credit is left.
	 */
	int hours;// 考试时间

	/**
	 * Fetches the user's ExamReq records off the UI thread and turns the first record into credit
	 * and pass-mark settings. Start it with execute, so that onPreExecute creates popupWindow
	 * before onPostExecute dismisses it.
	 */
	public class GetExamReqThread extends AsyncTask<Void, Void, List<ExamReq>> {
		@Override
		protected List<ExamReq> doInBackground(Void... params) {
			boolean isNetworkAvailable = NetHelper
					.networkIsAvailable(mContext);
			if (isNetworkAvailable) {
				// The city code picks the server: 0758 calls GetExamReqZq with the ID number and
				// the constant "2", while 0317 and every other code call GetExamReq with the city
				// code, each against its own host.
				if (Session.cityCode.equals("0758")) {
					listExamReq = ExamReqHelper.GetExamReqZq(
							"http://region-a.example/AndroidServer",
							Session.verification, Session.si_IDNum, "2");
				} else if (Session.cityCode.equals("0317")) {
					listExamReq = ExamReqHelper.GetExamReq(
							"http://region-b.example/AndroidServer",
							Session.verification, Session.cityCode);
				} else {
					listExamReq = ExamReqHelper
							.GetExamReq(
									"http://main-server.example/AndroidServer",
									Session.verification,
									Session.cityCode);
				}

			} else {
				// doInBackground runs off the main thread, so the toast is posted through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					}
				});
			}
			// Returns the shared field, so a run without network gives null the first time and the
			// previously fetched list after that.
			return listExamReq;
		}

		@Override
		protected void onPostExecute(List<ExamReq> result) {
			super.onPostExecute(result);
			popupWindow.dismiss();
			// A null or empty result is reported as a timeout; no exam is opened and Session.ptime
			// is left unchanged.
			if (result == null || result.size() == 0) {
				Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_SHORT).show();
			} else {
				ExamReq entity = result.get(0);
				// 获取当前用户的最大分钟数
				int maxdaystudytime = (int) (entity.GetMaxdaystudytime() * 60.0);
				// 获取当日学时
				if (Session.cityCode.equals("0758")) {
					if (entity.GetIsVideFinish() == 0) {
						int thatdaytime = entity.Getthatdaytime();
						float totalTime = entity.GetTotalTime();
						if (totalTime <= entity.GetXuYao()) {
							// Here the limit is multiplied by 60 again, e.g. 240 becomes 14400,
							// before the comparison with thatdaytime. Credit is granted only while
							// GetTotalTime is still at or below GetXuYao.
							if (thatdaytime < maxdaystudytime * 60) {
								Session.ptime = 45;
								Toast.makeText(mContext, "本次能获得45分钟学时",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "今天学时已经获取完了",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, "学时已经获取完了",
									Toast.LENGTH_SHORT).show();
						}

						// Both branches open the same exam screen; the first also relabels the ok
						// button.
						if (Session.Picture1.equals("")
								&& Session.cityCode.equals("0317")) {
							ok.setText("全真模拟考试");
							startActivityForResult(new Intent(mContext,
									ExaminationOneActivity.class), 20);
						} else {
							startActivityForResult(new Intent(mContext,
									ExaminationOneActivity.class), 20);
						}

					} else {
						Toast.makeText(mContext, "你必须先完成视频学习",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (Session.cityCode.equals("0317") && Session.IsVip) {
						// 获取当日学时
						int sumXueShiDay = (int) (entity.GetSumXueShiDay() * 60.0);
						if (sumXueShiDay < maxdaystudytime) {
							Session.ptime = 45;
							Toast.makeText(mContext, "本次能获得45分钟学时",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "今天学时已经获取完了",
									Toast.LENGTH_SHORT).show();
						}
						if (Session.Picture1.equals("")
								&& Session.cityCode.equals("0317")) {
							ok.setText("全真模拟考试");
							startActivityForResult(new Intent(mContext,
									ExaminationOneActivity.class), 20);
						} else {
							startActivityForResult(new Intent(mContext,
									ExaminationOneActivity.class), 20);
						}

					} else {
						// 获取当日学时
						int sumXueShiDay = (int) (entity.GetSumXueShiDay() * 60.0);

						hours = entity.GetExamTime();

						// Credit needs room for a whole 45-minute session. With a 240 limit, 180 +
						// 45 = 225 passes, while 210 + 45 = 255 falls to the else branch that
						// marks the day as finished.
						if ((sumXueShiDay + 45) < maxdaystudytime) {

							// Attempts before the last one earn credit at the server's pass mark.
							// For example, with 5 total exams, counts 0 to 3 land here, 4 is the
							// last exam, and 5 or more means credit is used up.
							if (entity.GetYiXueExamCount() < (entity
									.GetTotalExam() - 1)) {
								Session.ptime = 45;
								exampass = entity.GetExampass();
								Toast.makeText(mContext, "本次可以获得45分钟学时",
										Toast.LENGTH_SHORT).show();

							} else if (entity.GetYiXueExamCount() == (entity
									.GetTotalExam() - 1)) {
								// 最后一次考试
								if (entity.GetIsAchieve() == 1) {

									// On the last attempt the server's pass mark applies only when
									// GetIsAchieve is 1; otherwise 90.0 is required.
									exampass = entity.GetExampass();

								} else {
									exampass = 90.0;
								}
								Session.ptime = 45;
								Toast.makeText(mContext, "本次可以获得45分钟学时",
										Toast.LENGTH_SHORT).show();
							} else {

								exampass = 90.0;
								hours = 0;
								Toast.makeText(mContext, "学时已经获取完了",
										Toast.LENGTH_SHORT).show();

							}

						} else {

							exam_guide_pass_tv.setText("今天已学完");
							hours = 0;
							exampass = 90.0;
							Toast.makeText(mContext, "今天学时已经获取完了",
									Toast.LENGTH_SHORT).show();
						}

						// Every outcome of this branch reaches this line, so the exam opens even
						// when no credit is available, with hours 0 and a pass mark of 90.0.
						startActivityForResult(new Intent(mContext,
								ExaminationOneActivity.class), 20);

					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			View loadingView = mInflater.inflate(
					R.layout.layout_loading_dialog, null);

			// A focusable, full-width popup is shown centered over main_layout as a loading
			// indicator until onPostExecute dismisses it.
			popupWindow = new PopupWindow(SubjectsOneActivity.this
					.findViewById(R.id.main_layout),
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setContentView(loadingView);
			popupWindow.showAtLocation((View)SubjectsOneActivity.this
					.findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
			popupWindow.update();
		}

	}

	private void init() {
		/************************************************************
		 * 根据不同城市 显示不同的考试标题
		 ***********************************************************************/

		DecimalFormat df = new DecimalFormat("###.00");

		// Session.examRecord is divided by 60 and printed with two decimals. 150 gives "2.50小时",
		// and 30 gives ".50小时" because the pattern's leading digits are optional.
		exam_guide_examintion_count_tv.setText(df.format(Session.examRecord
				/ (60.0))
				+ "小时");

		mnkstitle.setText(Session.city + Session.dlt_code + "模拟考试");
		exam_guide_question_count_tv.setText("100题");

		if (Session.cityCode.equals("0317")) {
			exam_guide_pass_tv.setText("满分100，90分及格");
		}

		if (Session.city.equals("沧州") && !Session.IsVip) {
			Toast.makeText(this, "您尚未开通该服务，本次只当练习，不能获取积分！", Toast.LENGTH_SHORT)
					.show();
		}
	}
}

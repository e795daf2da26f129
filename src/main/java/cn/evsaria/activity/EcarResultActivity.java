/*
 * Shows the result of a challenge round and lets the user submit the points earned. init reads the
 * counts from the Intent, caps the chapter's points at twice its question count, and sets whether
 * the claim button shows. Clicking the button runs SubmitPointsThread, which posts encrypted
 * parameters to an endpoint chosen by city. On a "188" reply it writes the new chapter total to
 * Ecar_Knowledge. That write uses the database handle opened in init and closed in onDestroy.
 * Point, rightCount, knowledageNo and progressDialog are shared between init and the task.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.dal.DBManager;
import cn.evsaria.utils.DESCoder;
import cn.evsaria.utils.NetHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 答题结果及获取积分界面
 * 
 * 
 */
public class EcarResultActivity extends Activity {
	TextView exam_result_desc;
	TextView exam_result_score;
	TextView exam_result_used_time;
	Button get_back_btn;
	Button get_Hours_btn;
	public DBManager dbHelper;
	private SQLiteDatabase database;
	int columnId = 0;// 用户传入参数：栏目ID
	int topicId = 0;// 用户传入参数：专题ID
	int knowledageNo = 0;// 用户传入参数：点号
	/**
	 * Holds the chapter's accumulated points on entry; after init it holds the capped new total,
	 * which is stored on success.
	 */
	int Point = 0;
	/**
	 * Holds the chapter's question count; twice this value is the point cap.
	 */
	int Count = 0;
	int rightCount = 0;// 答对题数
	int wrongCount = 0;// 答错题数
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the submit task.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ecar_result);

		findViewById();
		init();
		setListener();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the handle that init opened with openOrCreateDatabase.
		database.close();
	}

	private void findViewById() {
		get_Hours_btn = (Button) findViewById(R.id.get_Hours_btn);
		exam_result_desc = (TextView) findViewById(R.id.exam_result_desc);

		exam_result_score = (TextView) findViewById(R.id.exam_result_score);
		exam_result_used_time = (TextView) findViewById(R.id.exam_result_used_time);
		get_back_btn = (Button) findViewById(R.id.get_back_btn);
		get_Hours_btn = (Button) findViewById(R.id.get_Hours_btn);
	}

	private void init() {
		dbHelper = new DBManager(this);
		dbHelper.openDatabase();
		// Keeps its own handle to question.db under DBManager.DB_PATH for the activity's lifetime;
		// the helper's connection is closed right after.
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "question.db", null);
		dbHelper.closeDatabase();
		knowledageNo = getIntent().getIntExtra("KnowledgeNo", 0);
		columnId = getIntent().getIntExtra("ColumnId", 0);
		topicId = getIntent().getIntExtra("TopicId", 0);
		rightCount = getIntent().getIntExtra("RightCount", 0);
		wrongCount = getIntent().getIntExtra("WrongCount", 0);
		Point = getIntent().getIntExtra("Point", 0);
		Count = getIntent().getIntExtra("Count", 0);
		exam_result_score.setText("答对题数：" + rightCount + "道");
		exam_result_used_time.setText("答错题数：" + wrongCount + "道");

		// 章节累计积分达到章节题总数的 2 倍时，不再获取积分，本次只当练习。
		if (Point >= Count * 2) {
			// In this branch neither Point nor rightCount changes, and the claim button is hidden.
			exam_result_desc.setText("该章节的积分已达到上限，本次只当练习，不能获取积分。");
			get_Hours_btn.setVisibility(View.GONE);
		} else {
			// 若该章节中，累计获取的积分与本次可获取的积分之和超过了章节题总的 2 倍，则本次可获取的积分按照与题总的 2 倍之间的差距。
			if (Point + rightCount < Count * 2) {
				Point = Point + rightCount;
			} else {
				// Caps the award at the gap to the limit. Example: Count 10 gives a cap of 20;
				// with Point 15 and rightCount 8, 23 is not below 20, so rightCount becomes 5 and
				// Point becomes 20. With Point 12 and rightCount 5, 17 is below 20, so Point
				// becomes 17.
				rightCount = Count * 2 - Point;
				Point = Point + rightCount;
			}
			// Only in this city does VIP status change the button; elsewhere it keeps the
			// visibility set by the layout.
			if (Session.city.equals("沧州")) {
				if (Session.IsVip) {
					get_Hours_btn.setVisibility(View.VISIBLE);
				} else {
					get_Hours_btn.setVisibility(View.GONE);
				}
			}
		}
		// Session.pointForEcar must hold a decimal integer string for parseInt. It is raised
		// locally before the server confirms anything.
		if (get_Hours_btn.getVisibility() == View.VISIBLE)
			Session.pointForEcar = String.valueOf(Integer
					.parseInt(Session.pointForEcar) + rightCount);
		// Shows the possibly reduced rightCount produced by the cap above.
		get_Hours_btn.setText("点击获取" + rightCount + "个积分");
	}

	private void setListener() {
		get_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		get_Hours_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 提交本次获取的积分
				new SubmitPointsThread().execute();
			}
		});
	}

	public class SubmitPointsThread extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Stays null when no network is available, and onPostExecute then takes the failure
			// branch.
			String result = null;
			if (NetHelper
					.networkIsAvailable(EcarResultActivity.this
							.getApplicationContext())) {

				List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				try {
					// Every parameter is encoded the same way: EncryptDotNet with the same key,
					// Base64 with the DEFAULT flag, then each "+" replaced by "%2B". param5
					// carries the capped rightCount, and param7 to param9 carry the column, topic
					// and knowledge numbers.
					postParams.add(new BasicNameValuePair("method",
							new String(Base64.encode(DESCoder.EncryptDotNet(
									"18", "CHANGEME"), Base64.DEFAULT),
									"UTF-8").replace("+", "%2B")));
					postParams.add(new BasicNameValuePair(
							"param1",
							new String(Base64.encode(DESCoder.EncryptDotNet(
									Session.userName, "CHANGEME"),
									Base64.DEFAULT), "UTF-8")
									.replace("+", "%2B")));
					postParams.add(new BasicNameValuePair("param2",
							new String(Base64.encode(DESCoder.EncryptDotNet(
									"android", "CHANGEME"), Base64.DEFAULT),
									"UTF-8").replace("+", "%2B")));
					postParams.add(new BasicNameValuePair("param3",
							new String(Base64.encode(DESCoder.EncryptDotNet(
									"1", "CHANGEME"), Base64.DEFAULT), "UTF-8")
									.replace("+", "%2B")));
					postParams.add(new BasicNameValuePair("param4",
							new String(Base64.encode(DESCoder.EncryptDotNet(
									"1", "CHANGEME"), Base64.DEFAULT), "UTF-8")
									.replace("+", "%2B")));
					postParams.add(new BasicNameValuePair("param5",
							new String(Base64.encode(DESCoder.EncryptDotNet(
									rightCount + "", "CHANGEME"),
									Base64.DEFAULT), "UTF-8")
									.replace("+", "%2B")));
					postParams.add(new BasicNameValuePair("param6",
							new String(Base64.encode(DESCoder.EncryptDotNet(
									"6", "CHANGEME"), Base64.DEFAULT), "UTF-8")
									.replace("+", "%2B")));
					postParams.add(new BasicNameValuePair("param7",
							new String(Base64.encode(DESCoder.EncryptDotNet(
									columnId + "", "CHANGEME"), Base64.DEFAULT),
									"UTF-8").replace("+", "%2B")));
					postParams.add(new BasicNameValuePair("param8",
							new String(Base64.encode(DESCoder.EncryptDotNet(
									topicId + "", "CHANGEME"), Base64.DEFAULT),
									"UTF-8").replace("+", "%2B")));
					postParams.add(new BasicNameValuePair("param9",
							new String(Base64.encode(DESCoder.EncryptDotNet(
									knowledageNo + "", "CHANGEME"),
									Base64.DEFAULT), "UTF-8")
									.replace("+", "%2B")));
					postParams.add(new BasicNameValuePair("param10",
							new String(Base64.encode(DESCoder.EncryptDotNet(
									"1", "CHANGEME"), Base64.DEFAULT), "UTF-8")
									.replace("+", "%2B")));
					System.out.println("卡号:" + Session.userName);
					System.out.println("卡号:" + Session.userName);
					System.out.println(new String(Base64.encode(DESCoder
							.EncryptDotNet(knowledageNo + "", "CHANGEME"),
							Base64.DEFAULT), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The endpoint is chosen by Session.city: two named cities each have their own
				// host, and any other city uses the default host.
				if (Session.city.equals("肇庆")) {
					result = NetHelper.GetContentFromUrlByPostParams(
							"http://zq.app.example/EcarService/InsertPoints.aspx",
							postParams);
				} else if (Session.city.equals("沧州")) {
					System.out
							.println("沧州:http://hb.app.example/EcarService/InsertPoints.aspx");
					result = NetHelper.GetContentFromUrlByPostParams(
							"http://hb.app.example/EcarService/InsertPoints.aspx",
							postParams);
				} else {
					System.out.println("广东:http://www.app.example/EcarServer/InsertPoints.aspx");
					result = NetHelper.GetContentFromUrlByPostParams(
							"http://www.app.example/EcarServer/InsertPoints.aspx",
							postParams);
				}
				result = result.toLowerCase();
			} else {
				// doInBackground runs off the UI thread, so the toast is posted through
				// runOnUiThread.
				EcarResultActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(EcarResultActivity.this, "网络不给力",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			System.out.println("插入积分结果:" + result);
			// Only the exact reply "188" counts as success; a null result or any other text shows
			// the failure toast.
			if ("188".equals(result)) {
				Toast.makeText(EcarResultActivity.this, "插入积分成功",
						Toast.LENGTH_SHORT).show();

				ContentValues cv = new ContentValues();
				// Stores the capped total from init in GetPoint for the row matching this
				// knowledge number.
				cv.put("GetPoint", Point);
				String[] args = { String.valueOf(knowledageNo) };
				database.update("Ecar_Knowledge", cv, "KnowledgeNo=?", args);
			} else {
				Toast.makeText(EcarResultActivity.this, "插入积分失败，请从新做题!",
						Toast.LENGTH_SHORT).show();
			}
			// The screen closes in both cases, so after a failure the user has to redo the
			// questions, as the toast says.
			finish();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EcarResultActivity.this);
			progressDialog.setTitle("获取积分中");
			progressDialog.show();
			progressDialog.setCancelable(true);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consuming the back key stops it from cancelling the dialog while the request
					// runs.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});

		}
	}
}

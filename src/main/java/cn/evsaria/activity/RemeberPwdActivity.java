/*
 * Runs the login screen. The user picks a city through SearchCityActivity and enters an account
 * and password. The login button validates the input, DES-encrypts the password under a fresh
 * random key and starts GetLoginThread. That task sends the credentials through UserHelper to a
 * server chosen by city, and the reply decides between an error toast and opening MainActivity. On
 * success outside city code 0317, Session values are written as a UserInfo row in question.db,
 * whose handle is opened in onCreate and closed after the reply is handled.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.core.UserHelper;
import cn.evsaria.dal.DBManager;
import cn.evsaria.result.UserResult;
import cn.evsaria.utils.AppUtil;
import cn.evsaria.utils.CheckCetiType;
import cn.evsaria.utils.DESCoder;
import cn.evsaria.utils.NetHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆
 */
public class RemeberPwdActivity extends Activity {
	EditText cardNumAuto, passwordET;
	LinearLayout layout, linearlayout02;
	CheckBox autoLogin, savePasswordCB;
	SharedPreferences sp;
	/**
	 * Input snapshot taken on each login click and read later by GetLoginThread in the background.
	 */
	String verification, cardNumStr, passwordStr, EcpasswordStr;
	ImageView img_netease_top;
	PopupWindow popupWindow;
	ProgressDialog progressDialog;
	RelativeLayout select_city, layout_top;
	/**
	 * key is the random 8-character key used for the DES encryption and is sent alongside the
	 * encrypted password.
	 */
	String toActivity = "", key, domain;
	boolean isNetWorkMode;
	TextView city;
	Resources res;
	private LayoutInflater mInflater;
	/**
	 * Replaced by the server's answer in doInBackground; onPostExecute reads only its first
	 * element.
	 */
	List<UserResult> listUser = new ArrayList<UserResult>();
	public DBManager dbHelper;
	SQLiteDatabase database;
	Button logBT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		res = getResources();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dbHelper = new DBManager(getApplicationContext());
		// dbHelper.openDatabase runs before question.db is opened by path under DB_PATH. The
		// resulting handle is used and closed in GetLoginThread.onPostExecute.
		dbHelper.openDatabase();
		String path = DBManager.DB_PATH + "/" + "question.db";
		database = SQLiteDatabase.openOrCreateDatabase(path, null);
		initViews();
		BindControls();
	}

	protected void initViews() {
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		cardNumAuto = (EditText) findViewById(R.id.loginusername);
		passwordET = (EditText) findViewById(R.id.loginpassword);
		img_netease_top = (ImageView) findViewById(R.id.img_netease_top);
		logBT = (Button) findViewById(R.id.do_login_button);
		select_city = (RelativeLayout) findViewById(R.id.select_city);
		linearlayout02 = (LinearLayout) findViewById(R.id.linearlayout02);
		city = (TextView) findViewById(R.id.city);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any child activity returning RESULT_OK refreshes the city
		// label from Session.city.
		switch (resultCode) {
		// a city was selected
		case RESULT_OK:
			city.setText(Session.city);
			// For this one city the password field and its row are hidden, matching the login
			// check that drops the password requirement for the same city.
			if (Session.city.equals("肇庆")) {
				linearlayout02.setVisibility(View.GONE);
				passwordET.setVisibility(View.GONE);
			} else {
				linearlayout02.setVisibility(View.VISIBLE);
				passwordET.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("deprecation")
	protected void BindControls() {
		res = getResources();
		img_netease_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RemeberPwdActivity.this.finish();
			}
		});
		select_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemeberPwdActivity.this,
						SearchCityActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		logBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cardNumStr = cardNumAuto.getText().toString();

				passwordStr = passwordET.getText().toString();

				verification = "GDJP"
						+ AppUtil.GetVersionName(RemeberPwdActivity.this);

				// Checks run in order city, account, password, and the first failure shows a toast
				// and ends the click.
				if (Session.city.equals("")) {
					Toast.makeText(RemeberPwdActivity.this, "请选择城市",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (cardNumStr.equals("")) {
					Toast.makeText(RemeberPwdActivity.this, "账号不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (passwordStr.equals("") && !Session.city.equals("肇庆")) {
					Toast.makeText(RemeberPwdActivity.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// A new 8-character key is drawn on every attempt. If encryption throws, the stack
				// trace is printed and the login goes on with the previous value of EcpasswordStr.
				try {
					key = AppUtil.randomString(8);
					EcpasswordStr = DESCoder.encrypt(passwordStr, key);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Network is checked here to show a toast at once, and again in doInBackground,
				// where a lost connection yields null.
				boolean isNetWorkAvaiable = NetHelper
						.networkIsAvailable(getApplicationContext());
				if (isNetWorkAvaiable) {
					new GetLoginThread().execute();
				} else {
					Toast.makeText(RemeberPwdActivity.this, "网络部给力",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	/**
	 * Sends the login request off the UI thread, shows a loading popup meanwhile, and on the UI
	 * thread either reports an error or stores the user and moves to MainActivity.
	 */
	public class GetLoginThread extends AsyncTask<Void, Void, List<UserResult>> {

		@Override
		protected List<UserResult> doInBackground(Void... params) {
			boolean isNetWorkAvaiable = NetHelper
					.networkIsAvailable(getApplicationContext());
			if (isNetWorkAvaiable) {

				// Each branch sends the same account, encrypted password, version-tagged client
				// string and key. Only the server base address differs: the two named cities have
				// their own, and all others share one.
				if (Session.city.equals("肇庆")) {
					Session.city = "肇庆";
					listUser = UserHelper.GetUserVerification(
							"http://city-a.training-portal.example/AndroidServer", cardNumStr, EcpasswordStr,
							"LQJP"
									+ AppUtil.GetVersionName(RemeberPwdActivity.this),
							key);

				} else if (Session.city.equals("沧州")) {
					Session.city = "沧州";
					listUser = UserHelper.GetUserVerification(
							"http://city-b.training-portal.example/AndroidServer", cardNumStr,
							EcpasswordStr, "LQJP"
									+ AppUtil.GetVersionName(RemeberPwdActivity.this),
							key);

				} else {
					// For any other city, the account number is first passed to
					// CheckCetiType.CheckCertiCitye before the request is sent.
					CheckCetiType.CheckCertiCitye(cardNumStr);
					listUser = UserHelper.GetUserVerification(
							"http://mobile.training-portal.example/AndroidServer", cardNumStr,
							EcpasswordStr, "LQJP"
									+ AppUtil.GetVersionName(RemeberPwdActivity.this),
							key);
				}
			} else {
				return null;
			}
			return listUser;

		}

		@Override
		protected void onPostExecute(List<UserResult> result) {
			super.onPostExecute(result);
			// Closes the loading popup created in onPreExecute before any outcome is shown.
			popupWindow.dismiss();
			if (result == null) {
				Toast.makeText(RemeberPwdActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Precondition: a non-null result has at least one element. JudgmentResult maps the
			// first element's error code to the text OK on success, or to a message that is shown
			// in a toast.
			if (!AppUtil.JudgmentResult(result.get(0).GetErrCode()).equals(
					"OK")) {
				Toast.makeText(
						RemeberPwdActivity.this,
						AppUtil.JudgmentResult(result.get(0).GetErrCode()),
						Toast.LENGTH_SHORT).show();
			} else {
				// For city code 0317 nothing is stored, and a notice appears only when IsVip is
				// false. Either way the flow continues to MainActivity.
				if (result.get(0).GetCityCode().equals("0317")) {
					if (result.get(0).GetIsVip().equals(false)) {
						Toast.makeText(
								RemeberPwdActivity.this,
								"您的账号尚未开通手机客户端服务，请登录示例驾校官网进行购买",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// The eight placeholders are filled in column order from Session fields;
					// String.valueOf turns a null field into the text null.
					String sql = "insert into UserInfo(si_Name,city_Code,city,dit_Code,cityweathercode,verification,IsVip,ser_BosNum) values(?,?,?,?,?,?,?,?)";
					System.out.println(sql);
					
					database.execSQL(sql, new Object[] {
							String.valueOf(Session.si_name),
							String.valueOf(Session.cityCode),
							String.valueOf(Session.city),
							String.valueOf(Session.dlt_code),
							String.valueOf(Session.cityweathercode),
							String.valueOf(Session.verification),
							String.valueOf(Session.IsVip),
							String.valueOf(Session.si_IDNum) });
				}
				// The database handle from onCreate is closed before this activity finishes and
				// MainActivity takes over.
				database.close();
				startActivity(new Intent(RemeberPwdActivity.this,
						MainActivity.class));
				RemeberPwdActivity.this.finish();

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a focusable, full-width loading popup centered over the login view while the
			// request runs.
			View loadingView = mInflater.inflate(
					R.layout.layout_loading_dialog, null);
			popupWindow = new PopupWindow(findViewById(R.id.layout_login_view),
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setContentView(loadingView);// 要显示的视图对象
			popupWindow.showAtLocation((View)findViewById(R.id.layout_login_view),
					Gravity.CENTER, 0, 0);// 参数为 位置 x轴 y轴
			popupWindow.update();// 刷新视图
		}

	}

}

/*
 * Splash screen that decides where the app goes next. With a network it asks the server for the
 * latest release and either offers an update or moves on; without one it waits a second and moves
 * on. Moving on sends users with an empty Session.verification to RemeberPwdActivity and others to
 * MainActivity. The update popup's cancel button resumes this by running the activity as a
 * Runnable on a new thread.
 */
package cn.evsaria.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.android.IabeActivity;
import cn.evsaria.dal.DBManager;
import cn.evsaria.result.AppResult;
import cn.evsaria.service.UpdateService;
import cn.evsaria.utils.AppUtil;
import cn.evsaria.utils.NetHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends IabeActivity implements Runnable {

	/**
	 * Static so the AsyncTask can read the dialog template; set in onCreate before the task
	 * starts.
	 */
	static Resources res;
	private LayoutInflater mInflater;

	// 当前用户名
	private String userName;
	private Drawable image;

	public DBManager dbHelper;
	private SQLiteDatabase database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_start);
		res = getResources();
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// Only one path starts from here: the version check or the delayed launch.
		if (NetHelper.networkIsAvailable(getApplicationContext())) {
			new GetVersionThread().execute();
		} else {
			new Thread(this).start();
		}
	}

	/**
	 * Runs on a worker thread, started from onCreate or a dialog's cancel button; an interrupt
	 * skips navigation and leaves this screen open.
	 */
	@Override
	public void run() {
		try {
			Thread.sleep(1000);

			 if(Session.verification.equals(""))
				 startActivity(new Intent(this,RemeberPwdActivity.class));
			 else
			 startActivity(new Intent(this, MainActivity.class));
			 finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 取得最新版本的异步任务
	public class GetVersionThread extends AsyncTask<Void, Void, AppResult> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Fetches the release list and returns its first entry, or null on any network or parse
		 * error.
		 */
		@Override
		protected AppResult doInBackground(Void... params) {
			String url = "{domain}/LoginAndroid.aspx?method=2";
			url = url.replace("{domain}", "http://server-a.example/AndroidServer");
			try {
			System.out.println(url);
			String dataString = NetHelper.GetContentFromUrl(url);
			System.out.println(dataString);
			// A reply of 108 is taken as a timeout: a message dialog is shown and null is
			// returned, which onPostExecute also turns into the normal launch.
			if (!dataString.equals("108")) {
				try {
				List<AppResult> list = new ArrayList<AppResult>();
				// Expects an object whose List member holds an IatestVersion array of release
				// records; an empty array makes list.get(0) throw, and the inner catch turns that
				// into null.
				JSONObject jsonObject = new JSONObject(dataString.toString())
						.getJSONObject("List");
				JSONArray jsonArray = jsonObject.getJSONArray("IatestVersion");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					String appTitle = jsonObject1.getString("apptitle");
					String version = jsonObject1.getString("version");
					int innerVersion = jsonObject1.getInt("innerVersion");
					String downLoadUrl = jsonObject1
							.getString("fileLocalUrl");
					String updateRemark = jsonObject1
							.getString("updateRemark");
					String summary = jsonObject1.getString("summary");
					String link = jsonObject1.getString("link");
					AppResult entity = new AppResult();
					entity.SetAppTitle(appTitle);
					entity.SetInnerVersion(innerVersion);
					entity.SetVersion(version);
					entity.SetFileLocalUrl(downLoadUrl);
					entity.SetUpdateRemark(updateRemark);
					entity.SetSummary(summary);
					entity.SetLink(link);
					list.add(entity);
				}
				return list.get(0);
				} catch (Exception e) {
					Log.e("setting_update_parseJson", e.toString());
				}
			} else {
				AssignmentDialog("网络连接超时");
			}
			} catch (Exception e) {
				Log.e("setting_update", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(final AppResult entity) {
			super.onPostExecute(entity);
			// No release info (108 reply, error or bad JSON) falls back to the normal launch.
			if (entity == null) {
				if(Session.verification.equals(""))
					 startActivity(new Intent(StartActivity.this,RemeberPwdActivity.class));
				 else{
					 startActivity(new Intent(StartActivity.this, MainActivity.class));
				 }
				 finish();
			} else {
				// 系统更新逻辑
				String downLoadUrl = "http://server-a.example/AndroidServer/" + entity.GetFileLocalUrl();
				String newVersion = entity.GetVersion();
				String updateRemark = entity.GetUpdateRemark();
				int latestVersion = entity.GetInnerVersion();
				int version = AppUtil.GetVersionCode(StartActivity.this);
				// innerVersion 是库里存储的版本号
				if (latestVersion <= version) {
				 Intent intent;
				 intent = new Intent(StartActivity.this, RemeberPwdActivity.class);
				 startActivity(intent);
				 finish();
				 }
				 else{
				// Fills the {version} and {updateRemark} placeholders of the dialog template with
				// the release's values.
				String message = StartActivity.res.getString(R.string.config_update_dialog_new_version).replace("{version}",newVersion).replace("{updateRemark}",updateRemark);
				AssignmentDialog(downLoadUrl, message);
				 }
			}
		}
	}

	/**
	 * Shows a modal popup over mainView; OK hands downLoadUrl to UpdateService as apkUrl, cancel
	 * dismisses it and resumes the delayed launch.
	 */
	public void AssignmentDialog(final String downLoadUrl, String message) {
		View contentView = mInflater.inflate(
				R.layout.public_custom_dialog_view, null);

		// 创建PopupWindow实例
		final PopupWindow popupWindow = new PopupWindow(findViewById(R.id.mainView),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(contentView);
		Button ok = (Button) contentView.findViewById(R.id.MenuQuitDialogOK);
		Button cancel = (Button) contentView.findViewById(R.id.MenuQuitDialogCancel);

		TextView quit_dialog_content = (TextView) contentView.findViewById(R.id.quit_dialog_content);
		quit_dialog_content.setText(message);

		// 确定
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StartActivity.this,UpdateService.class);
				intent.putExtra("apkUrl", downLoadUrl);
				// The popup stays open after OK; only cancel dismisses it.
				startService(intent);
			}
		});
		// 取消
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 popupWindow.dismiss();
			     new Thread(StartActivity.this).start();
			}

		});

		popupWindow.showAtLocation((View)findViewById(R.id.mainView), Gravity.CENTER, 0, 0);
		popupWindow.update();
	

	}
/**
 * Same popup with a message only; its OK button does nothing, so cancel is the only way out and it
 * resumes the delayed launch.
 */
public void AssignmentDialog(String message) {
		
		
		View contentView = mInflater.inflate(
				R.layout.public_custom_dialog_view, null);

		// 创建PopupWindow实例
		final PopupWindow popupWindow = new PopupWindow(findViewById(R.id.mainView),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(contentView);
		Button ok = (Button) contentView.findViewById(R.id.MenuQuitDialogOK);
		Button cancel = (Button) contentView.findViewById(R.id.MenuQuitDialogCancel);

		TextView quit_dialog_content = (TextView) contentView.findViewById(R.id.quit_dialog_content);
		quit_dialog_content.setText(message);

		// 确定
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// 取消
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    	 popupWindow.dismiss();
				     new Thread(StartActivity.this).start();
			}

		});

		popupWindow.showAtLocation((View)findViewById(R.id.mainView), Gravity.CENTER, 0, 0);
		popupWindow.update();
}

}

/*
 * Shows an about screen that prints the app's version name with a "V" prefix, gives its text views
 * one shared colour and closes when the back button is tapped. It also reports resume and pause
 * events to the analytics agent.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.utils.AppUtil;

import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity {

	Button about_button_back;
	TextView textaboutinfo;
	TextView versionnum;
	TextView app_name;
	TextView version_build_num;
	Resources res;
	SharedPreferences sharePreferencesSettings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_aboutinfo);
		res = getResources();
		InitialControl();
	}

	/**
	 * Looks up views in layout_aboutinfo, so it must run after setContentView in onCreate; before
	 * that findViewById returns null and setting the listener fails.
	 */
	private void InitialControl() {
		// 关于
		versionnum = (TextView) findViewById(R.id.versionnum);
		app_name = (TextView) findViewById(R.id.app_name);
		textaboutinfo = (TextView) findViewById(R.id.textaboutinfo);
		version_build_num = (TextView) findViewById(R.id.version_build_num);
		about_button_back = (Button) findViewById(R.id.about_button_back);
		about_button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();

			}
		});
		versionnum.setTextColor(getResources().getColor(
				R.color.biz_account_nickname));

		app_name.setTextColor(getResources().getColor(
				R.color.biz_account_nickname));
		textaboutinfo.setTextColor(getResources().getColor(
				R.color.biz_account_nickname));

		version_build_num.setTextColor(getResources().getColor(
				R.color.biz_account_nickname));

		// 获取版本号
		String versionName = AppUtil.GetVersionName(getApplicationContext());
		// For a version name of 1.2 the label reads V1.2.
		versionnum.setText("V" + versionName);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics agent gets a matching resume and
		// pause for this screen.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

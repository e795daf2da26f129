/*
 * Records each live instance in one shared static list. The back key closes the screen only when
 * it is pressed a second time within two seconds.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

public class BaseActivity extends Activity {
	public static final String TAG = "BaseActivity";
	/**
	 * Instances are added in onCreate and removed in onDestroy.
	 */
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();
	private long exitTime = 0;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityList.remove(this);
	}

	@Override
	public void onBackPressed() {
		// For example, with presses at 10000 ms and 11500 ms, the second press comes 1500 ms after
		// exitTime and reaches super.onBackPressed. A gap over 2000 ms shows the toast again and
		// resets exitTime.
		if ((System.currentTimeMillis() - exitTime) > 2000) //System.currentTimeMillis()无论何时调用，肯定大于2000
        {
            Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();                                
            exitTime = System.currentTimeMillis();
        } 
        else {
            super.onBackPressed();
        }
	}
}

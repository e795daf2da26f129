/*
 * Shows the fragment_main layout and registers its entrance view with an ExchangeViewManager built
 * on a new ExchangeDataService, passing the launcher icon as the logo. All setup happens once in
 * onCreate, and the activity keeps no reference to the manager or the service.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import cn.evsaria.R;

import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

public class UmengActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置显示View的外层 view
		setContentView(R.layout.fragment_main);
		// 展示广告的入口view
		View entranceView = findViewById(R.id.entrance);
		// 新建Exchange Service 类的对象
		ExchangeDataService mExService = new ExchangeDataService();
		Drawable drawable = getResources().getDrawable(
				R.drawable.ic_launcher);
		// 新建Exchange View Manager  管理广告view
		ExchangeViewManager mMgr = new ExchangeViewManager(this, mExService);
		// 添加广告单
		mMgr.addView(
				7,
				// 展示广告的view
				entranceView, 
				// logo
				drawable);
	}

}

/*
 * Shows a static guide layout; its only wired control, the fresh_guide_ok button, closes the
 * screen.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.evsaria.R;

/**
 * 升级指南
 */
public class FreshGuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fresh_guide);
		((Button) findViewById(R.id.fresh_guide_ok)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}

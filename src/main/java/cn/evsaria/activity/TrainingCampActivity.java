/*
 * Shows four buttons whose destination depends on the "modelNo" extra passed in the starting
 * intent. Mode 1 sends every button to TrainingCourseActivity, and mode 2 sends each button to
 * TrainingExaminationActivity with its own "columnNo". Any other value leaves the buttons with no
 * listeners. showPage posts a message to a caller-supplied Handler from a new thread.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.evsaria.R;

public class TrainingCampActivity extends Activity {
	Button imageView1;

	Button imageView2;

	Button imageView4;

	Button imageView5;

	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_trainingcamp_main);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 初始化视图
		initViews();

		// 绑定控件
		BindControls();

	}

	// 绑定控件
	protected void initViews() {
		imageView2 = (Button) findViewById(R.id.imageView2);
		imageView1 = (Button) findViewById(R.id.imageView1);
		imageView4 = (Button) findViewById(R.id.imageView4);
		imageView5 = (Button) findViewById(R.id.imageView5);
	}

	// 监听控件
	protected void BindControls() {
		Intent intentPrev = getIntent();
		// A missing extra reads as 0, which matches no case, so every button stays inert.
		int modelNo = intentPrev.getIntExtra("modelNo", 0);

		switch (modelNo) {
		case 1:// 理论模块
			// No "Type" extra is passed here, so TrainingCourseActivity reads its default of 0 and
			// lists the topicid<16 knowledge points for every one of these buttons.
			imageView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrainingCampActivity.this,
							TrainingCourseActivity.class);
					startActivityForResult(intent, 2);

				}
			});
			imageView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrainingCampActivity.this,
							TrainingCourseActivity.class);
					startActivityForResult(intent, 2);
				}
			});
			imageView4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrainingCampActivity.this,
							TrainingCourseActivity.class);
					startActivityForResult(intent, 2);
				}
			});
			imageView5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrainingCampActivity.this,
							TrainingCourseActivity.class);
					startActivityForResult(intent, 2);
				}
			});
			break;

		case 2:// 模拟考试模块
			imageView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrainingCampActivity.this,
							TrainingExaminationActivity.class);
					// The column numbers do not follow the button names: imageView2 gives 1,
					// imageView1 gives 3, imageView4 gives 2 and imageView5 gives 4.
					startActivityForResult(intent.putExtra("columnNo", 1), 2);
				}
			});
			imageView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrainingCampActivity.this,
							TrainingExaminationActivity.class);
					startActivityForResult(intent.putExtra("columnNo", 3), 2);
				}
			});
			imageView4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrainingCampActivity.this,
							TrainingExaminationActivity.class);
					startActivityForResult(intent.putExtra("columnNo", 2), 2);
				}
			});
			imageView5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrainingCampActivity.this,
							TrainingExaminationActivity.class);
					startActivityForResult(intent.putExtra("columnNo", 4), 2);
				}
			});
			break;
		}

	}

	public void showPage(final String url, final int position,
			final Handler handler) {

		// The message sent has what=1, arg1=position, arg2=0 and no object. The handler runs it on
		// its own looper's thread, not on this new thread; the url is not part of the message.
		new Thread(new Runnable() {
			public void run() {

				/* 从handler中获取消息对象并发送 */
				handler.obtainMessage(1, position, 0, null).sendToTarget();
			}
		}).start();
	}
}

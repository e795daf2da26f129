/*
 * Shows the intro screen for the challenge mode before the user starts training. init reads the
 * "Type" extra to pick the title. It also fills the score and minutes labels from Session.
 * BindControls wires three buttons: back closes the screen, ok only shows a toast saying the
 * feature is not open, and the third opens TrainingCourseActivity with the same type. For a
 * non-VIP user in one city, a toast warns that this run earns no points.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;

/**
 * 闯关王进入前的提示页
 * 
 * 
 */
public class EcarPromptActivity extends Activity {
	Button mMenu;
	Button ok;
	Button exam_unfinished_priority;
	TextView mnkstitle;
	TextView exam_guide_title_tv;
	TextView exam_guide_question_count_tv;
	TextView exam_guide_pass_tv;
	/**
	 * Read from the "Type" extra in init; 0 gives the subject-one title, and any other value gives
	 * the subject-three title.
	 */
	int type = 0;// 类型，0:科目一 1:科目三

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ecar_prompt);
		// initViews must run first because init and BindControls dereference the view fields it
		// assigns.
		initViews();
		init();
		BindControls();
	}

	protected void initViews() {

		mMenu = (Button) findViewById(R.id.home_menu);
		ok = (Button) findViewById(R.id.ok);
		exam_unfinished_priority = (Button) findViewById(R.id.exam_unfinished_priority);
		mnkstitle = (TextView) findViewById(R.id.mnkstitle);
		exam_guide_title_tv = (TextView) findViewById(R.id.exam_guide_title_tv);
		exam_guide_question_count_tv = (TextView) findViewById(R.id.exam_guide_question_count_tv);
		exam_guide_pass_tv = (TextView) findViewById(R.id.exam_guide_pass_tv);
		// Session.city and Session.IsVip are set elsewhere; the result screen applies the same
		// check when deciding whether to show its claim button.
		if (Session.city.equals("沧州")) {
			if (!Session.IsVip) {
				Toast.makeText(this, "您尚未开通该服务，本次只当练习，不能获取积分！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	protected void BindControls() {

		mMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(
						EcarPromptActivity.this,
						"此功能尚未开放，请到网站 晨星学车 闯关王兑换学时！",
						Toast.LENGTH_SHORT).show();
			}
		});
		exam_unfinished_priority.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				try {
					intent.setClass(EcarPromptActivity.this,
							TrainingCourseActivity.class);
					Bundle bundle = new Bundle();
					// Passes the type on under the same "Type" key this screen read it from.
					bundle.putInt("Type", type);
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void init() {
		// A missing extra falls back to 0, the subject-one variant.
		type = getIntent().getIntExtra("Type", 0);
		// The Session values are strings and are shown as they are, with the unit text appended.
		exam_guide_question_count_tv.setText(Session.pointForEcar + "分");
		exam_guide_pass_tv.setText(Session.exchangeHoursForEcar + "分钟");
		if (type == 0) {
			mnkstitle.setText("科目一闯关王");
		} else {
			mnkstitle.setText("科目三闯关王");
		}

	}

}

/*
 * Shows one of four fixed exam information pages. The title and the string resource are chosen
 * from the "ExplanationId" extra, and a back button closes the screen.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evsaria.R;

/**
 * 考试相关信息界面
 * 
 *
 */
public class ExaminationContentActivity extends Activity{
	
	private Button backbtn;
	private TextView explanation_content;
	private TextView top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_message);
		initViews();
		BindControls();
		
	}

	
	protected void initViews() {
		backbtn =(Button) findViewById(R.id.home_menu);
		explanation_content = (TextView) findViewById(R.id.home_content_text);
		top_title = (TextView) findViewById(R.id.top_title);
	}

	
	protected void BindControls() {
		
		// The default is 0; 0 or any value outside 1 to 4 matches no case, so the title and
		// content keep whatever the layout defines.
		int typeIndex = getIntent().getIntExtra("ExplanationId", 0);
		switch(typeIndex){
		case 1:
			top_title.setText("考试说明");
			// The resource text contains literal backslash-n sequences, which are turned into real
			// line breaks before display.
			explanation_content.setText(getString(R.string.one_explanation).replace("\\n", "\n"));
			break;
		case 2:
			top_title.setText("考试技巧");
			explanation_content.setText(getString(R.string.one_skill).replace("\\n", "\n"));
			break;
		case 3:
			top_title.setText("考试攻略");
			explanation_content.setText(getString(R.string.one_raiders).replace("\\n", "\n"));
			break;
		case 4:
			top_title.setText("相关法规");
			explanation_content.setText(getString(R.string.one_regulations).replace("\\n", "\n"));
			break;
		}
		
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExaminationContentActivity.this.finish();
			}
		});
	}

}

/*
 * Shows a theory-exam prompt titled from Session.dlt_code. The menu button closes the screen, and
 * OK opens ExaminationOneActivity with request code 2. onCreate sets the layout, binds views,
 * attaches listeners and then sets the title, because the later steps need the bound views.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evsaria.R;

/**
 * 理论考核
 */
public class TheoreticalPromptActivity extends Activity{

	  Button mMenu;

	    Button ok;
	TextView mnkstitle;
	
	TextView exam_guide_title_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
			super.onCreate(savedInstanceState);
		
		    // Must run before initViews, or findViewById returns null and the listener setup
		    // fails.
		    setContentView(R.layout.layout_prompt);
		    //初始化视图
		    initViews();
		    //绑定控件
		    BindControls();	
		    //初始化
		    init();
	}
	
	  protected void initViews() {
	       
	        mMenu = (Button) findViewById(R.id.home_menu);
	        ok = (Button) findViewById(R.id.ok);
	        mnkstitle = (TextView) findViewById(R.id.mnkstitle);
	        exam_guide_title_tv = (TextView) findViewById(R.id.exam_guide_title_tv);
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
	            	
	            	
	            	Intent intent = new Intent(TheoreticalPromptActivity.this, ExaminationOneActivity.class);
	            	
	            	// Started for a result, so this prompt stays underneath and reappears when the
	            	// exam closes.
	            	startActivityForResult(intent, 2);
	            	
	            }});
	        
	        
	        
		}
	  protected void init() {
		  // Unlike the subject-three screen, no city name is prefixed.
		  mnkstitle.setText(Session.dlt_code + "模拟考试");
	  }
	  
}

/*
 * Shows the signed-in student's profile from static Session fields, with a back button that
 * finishes the activity. onCreate binds the views first, then fills them, then wires the button.
 * Filling reads the bound views, so it must come after binding. If Session.u_head holds no avatar
 * yet, one is downloaded on a background thread, cached in Session.u_head and shown on the UI
 * thread, so later visits reuse it.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.utils.AppUtil;

/**
 * 我的信息
 */
public class MyInformationActivity extends Activity {

	// 返回按钮
	Button account_back_btn;
	// 头像图片
	ImageView biz_pc_main_info_profile_avatar;
	// 姓名
	TextView accout_username;
	//性别
	TextView accout_sex;
	//驾驶证号
	TextView accout_code;
	//学号
	TextView accout_xuehao;
	
	//手机号码
	TextView accout_phone;
	//家庭地址
	TextView accout_address; 
	//报名时间
	TextView accout_startTime;
	//身份证号
	TextView accout_sicode;
	//学校名字
	TextView accout_school; 
	/**
	 * VIP badge, made visible only when Session.IsVip is true.
	 */
	ImageView IsVip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_account_myprofile);

		findViewById();
		initViews();

		BindControls();
	}

	/**
	 * This no-arg helper overloads Activity.findViewById(int) and stores each view that initViews
	 * and BindControls use.
	 */
	private void findViewById() {
		IsVip = (ImageView) findViewById(R.id.IsVip);
		account_back_btn = (Button) findViewById(R.id.account_back_btn);
		biz_pc_main_info_profile_avatar = (ImageView) findViewById(R.id.biz_pc_main_info_profile_avatar);
		accout_username = (TextView) findViewById(R.id.accout_username);
		accout_sex = (TextView) findViewById(R.id.accout_sex);
		accout_code = (TextView) findViewById(R.id.accout_code);
		accout_xuehao = (TextView) findViewById(R.id.accout_xuehao);		
		accout_phone = (TextView) findViewById(R.id.accout_phone);
		accout_address = (TextView) findViewById(R.id.accout_address); 
		accout_startTime = (TextView) findViewById(R.id.accout_startTime);
		accout_sicode = (TextView) findViewById(R.id.accout_sicode);
		accout_school = (TextView) findViewById(R.id.accout_school);
	}

	private void initViews() {
		if(Session.u_head == null){
			// 头像在后台线程下载，下载后在界面线程显示
			new Thread() {
				@Override
				public void run() {
			try {
				byte[] data;
				// The image server is chosen from Session.city, and each path puts
				// Session.si_IDNum in place of {1}.
				if (Session.city.equals("肇庆")) {
					String path = "http://city-a.images.example/AndroidService/ImageServer.aspx?Param1={1}"
							.replace("{1}",""+Session.si_IDNum);
					 data = AppUtil.getImage(path);
				} else if (Session.city.equals("沧州")) {
					Session.city="沧州";
					String path = "http://city-b.images.example/AndroidServer/ImageServer.aspx?Param1={1}"
							.replace("{1}",""+Session.si_IDNum);
					 data = AppUtil.getImage(path);
				} else {
					String path = "http://mobile.images.example/AndroidServer/ImageServer.aspx?Param1={1}"
							.replace("{1}",""+Session.si_IDNum);
					 data = AppUtil.getImage(path);
				}
				// A null download leaves u_head null and the avatar empty, so the next visit tries
				// again.
				if (data != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					Session.u_head = bitmap;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							biz_pc_main_info_profile_avatar.setImageBitmap(Session.u_head);
						}
					});
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
				}
			}.start();
		}		
		// This line runs at once, before any download finishes. On a first visit it sets null, and
		// the thread above fills the image in later.
		biz_pc_main_info_profile_avatar.setImageBitmap(Session.u_head);
		// When IsVip is false, the badge keeps whatever visibility the layout gives it.
		if(Session.IsVip){
			IsVip.setVisibility(View.VISIBLE);
		}
		accout_username.setText("姓名:"+Session.si_name);
		accout_sex.setText("性别:"+Session.si_sex);
		accout_code.setText(Session.dlt_code);
		accout_xuehao.setText(Session.userName);	
		accout_phone.setText(Session.si_tel);
		accout_address.setText(Session.si_address);
		// Keeps the text before the first T, so a value shaped like yyyy-MM-ddTHH:mm:ss shows only
		// its date part. A value with no T is shown whole.
		final String[] signDateParts = Session.si_SignDate.split("T");		
		accout_startTime.setText(signDateParts[0]);
		accout_sicode.setText(Session.si_IDNum); 
		accout_school.setText(Session.schoolName);
	}

	private void BindControls() {
		// The back button finishes the activity and nothing else.
		account_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyInformationActivity.this.finish();
			}
		});
	}
	
}

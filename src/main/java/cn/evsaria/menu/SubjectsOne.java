/*
 * Shows the subject-one mock-exam page and fetches exam data when the ok button is pressed. A
 * press clears three Session picture fields, checks the network and starts GetExamReqThread. That
 * task shows a loading popup, requests data for the current Session.cityCode in the background,
 * then reads the first ExamReq returned. From it, the task sets Session.ptime, hours and exampass,
 * shows a toast and, in most branches, starts ExaminationOneActivity with request code 20. State
 * moves through static Session fields and this object's exampass, hours and listExamReq.
 */
package cn.evsaria.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.activity.ExaminationOneActivity;
import cn.evsaria.activity.Session;
import cn.evsaria.android.IabeApplication;
import cn.evsaria.core.ExamReqHelper;
import cn.evsaria.result.ExamReq;
import cn.evsaria.ui.base.FlipperLayout;
import cn.evsaria.utils.NetHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.List;

public class SubjectsOne {
	private Context mContext;
	private Activity mActivity;
	Resources res;
	private View mSubjectsOne;
	private LayoutInflater mInflater;
	private Button mMenu;
	private Button ok;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	ListView onesubjectDisplay;
	ListView twosubjectDisplay;
	/** 照相 */
	public final static int PHOTOHRAPH = 1;
	/** 结果 */
	public final static int PHOTORESOULT = 3;
	public final static String IMAGE_UNSPECIFIED = "image/*";
	ByteArrayOutputStream baos = null;
	FileOutputStream fos = null;
	BufferedOutputStream bos = null;
	String pictureDir = null;
	Bitmap photo = null;
	TextView mnkstitle;
    //科目一考前指南
	TextView exam_guide_title_tv;
	//获取考试是否通过
	TextView exam_guide_pass_tv;
	//考试指南考题量
	TextView exam_guide_question_count_tv;
	/** 弹出框 */
	PopupWindow popupWindow;
	/** 进度条 */
	ProgressDialog progressDialog;
	//模拟考试
	double exampass;
	//考试时间
	int hours;
	//模拟考试数据
	List<ExamReq> listExamReq;
	

	public SubjectsOne(Context context, Activity activity,
			IabeApplication application) {
		mContext = context;
		mActivity = activity;
		res=mActivity.getResources();
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSubjectsOne = LayoutInflater.from(context).inflate(
				R.layout.layout_one_subjects, null);
		// init reads Session.city, Session.dlt_code and Session.cityCode, so Session must already
		// hold them when this page is built.
		findViewById();
		init();
		setListener();
	}

	private void findViewById() {
		mMenu = (Button) mSubjectsOne.findViewById(R.id.home_menu);
		ok = (Button) mSubjectsOne.findViewById(R.id.ok);
		mnkstitle=(TextView)mSubjectsOne.findViewById(R.id.mnkstitle);
		exam_guide_title_tv=(TextView)mSubjectsOne.findViewById(R.id.exam_guide_title_tv);
		exam_guide_pass_tv=(TextView)mSubjectsOne.findViewById(R.id.exam_guide_pass_tv);
		exam_guide_question_count_tv=(TextView)mSubjectsOne.findViewById(R.id.exam_guide_question_count_tv);
	}

	private void setListener() {
		mMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnOpenListener != null)
					mOnOpenListener.open();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The picture fields are cleared before every fetch, so the Picture1 checks in
				// onPostExecute see an empty value.
				Session.Picture1 = "";
				Session.Picture2 = "";
				Session.Picture3 = "";
				boolean isNetworkAvailable=NetHelper.networkIsAvailable(mContext);
				if(isNetworkAvailable){
					new GetExamReqThread().execute();
				}else{
					Toast.makeText(mContext, "网络部给力", Toast.LENGTH_SHORT).show();
				}	
			}
		});
	}
	/**
	 * 连接获取模拟考试服务器数据
	 *
	 * **/
	public class GetExamReqThread extends AsyncTask<Void, Void, List<ExamReq>> {

		@Override
		protected List<ExamReq> doInBackground(Void... params) {
			// The network is checked again on the background thread. When it is unavailable, the
			// task returns whatever listExamReq already holds, which is null on the first run.
			boolean isNetworkAvailable=NetHelper.networkIsAvailable(mContext);
			if(!isNetworkAvailable){
				// Toast 只能在主线程显示
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				// The request depends on Session.cityCode, which must not be null. "0758" uses
				// GetExamReqZq with the ID number and "2". "0317" and every other code use
				// GetExamReq with the city code, each with its own endpoint.
				if(Session.cityCode.equals("0758"))
				{		
					listExamReq=ExamReqHelper.GetExamReqZq("http://region-a.example/AndroidServer",Session.verification,Session.si_IDNum,"2");
				}else
				{
				if(Session.cityCode.equals("0317")){
					listExamReq=ExamReqHelper.GetExamReq("http://region-b.example/AndroidServer",Session.verification,Session.cityCode);
				}else
				{
					listExamReq=ExamReqHelper.GetExamReq("http://default-server.example/AndroidServer",Session.verification,Session.cityCode);
				}
				}
			}
			return listExamReq;
		}

		@Override
		protected void onPostExecute(List<ExamReq> result) {
			super.onPostExecute(result);
			// popupWindow is created in onPreExecute, which runs before this method.
			popupWindow.dismiss();
			// A null or empty result is reported as a timeout, and no activity starts.
			if(result!=null&&result.size()!=0){
			ExamReq entity=result.get(0);
			// Truncated to int: for example, 2.5 gives 150.
			int maxdaystudytime=(int) (entity.GetMaxdaystudytime()*60);
			//发送给模拟考试activity
			if(Session.cityCode.equals("0758"))
			{
				// A nonzero value only shows a toast, and the exam is not started.
				if(entity.GetIsVideFinish()==0){
					int thatdaytime = entity.Getthatdaytime();
					float totalTime = entity.GetTotalTime();
					if(totalTime<=entity.GetXuYao()){
					// Here maxdaystudytime is multiplied by 60 again, so 150 gives a limit of 9000
					// for thatdaytime. The activity starts whether or not the 45 is granted.
					if(thatdaytime<maxdaystudytime*60){
						Session.ptime=45;
						Toast.makeText(mContext, "本次能获取45分钟学时", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, "今天学时已经获取完了", Toast.LENGTH_SHORT).show();
					}
					}else{
						Toast.makeText(mContext, "学时已经获取完了", Toast.LENGTH_SHORT).show();
					}
					if(Session.Picture1.equals("")&&Session.cityCode.equals("0317")){
						ok.setText("全真模拟考试");
						mActivity.startActivityForResult(new Intent(mContext, ExaminationOneActivity.class),20);
					}else{
						mActivity.startActivityForResult(new Intent(mContext, ExaminationOneActivity.class),20);
					}
				
				}else{
					Toast.makeText(mContext, "你必须先完成视频学习", Toast.LENGTH_SHORT).show();
				}
			}
			else if(Session.cityCode.equals("0317")&&Session.IsVip)
			{
				// For example, 1.5 becomes 90, and 90 < 150 grants the 45.
				int sumXueShiDay=(int) (entity.GetSumXueShiDay()*60);
				if(sumXueShiDay<maxdaystudytime){
					Session.ptime=45;
					Toast.makeText(mContext, "本次能获取45分钟学时", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, "今天学时已经获取完了", Toast.LENGTH_SHORT).show();
				}
				
				if(Session.Picture1.equals("")&&Session.cityCode.equals("0317")){
					ok.setText("全真模拟考试");
					mActivity.startActivityForResult(new Intent(mContext, ExaminationOneActivity.class),20);
				}else{
					mActivity.startActivityForResult(new Intent(mContext, ExaminationOneActivity.class),20);
				}
			
			}else{

				int sumXueShiDay=(int) (entity.GetSumXueShiDay()*60);
				hours=entity.GetExamTime();
				// The 45 is granted only if it fits under the daily cap: 90 + 45 = 135 < 150
				// passes, while 120 + 45 = 165 fails.
				if((sumXueShiDay+45)<maxdaystudytime){
					//如果模拟考试没有达到总数
				    if(entity.GetYiXueExamCount()<(entity.GetTotalExam()-1)){
							  Session.ptime=45;
							  exampass=entity.GetExampass();
							Toast.makeText(mContext, "本次可以获取45分钟学时", Toast.LENGTH_SHORT).show();	
				}else if(entity.GetYiXueExamCount()==(entity.GetTotalExam()-1)){
					  if(entity.GetIsAchieve()==1){
						  //使用考试记录里面的成绩
						  exampass=entity.GetExampass();
					  }else{
							  exampass=90;
					  }
					  Session.ptime=45;
						Toast.makeText(mContext, "本次可以获取45分钟学时", Toast.LENGTH_SHORT).show();
				}else{
					exampass=90;
		    		//将考试时间设置为0
		    		hours=0;
					Toast.makeText(mContext, "学时已经获取完了", Toast.LENGTH_SHORT).show();
		    	}
		       }else{
					exam_guide_pass_tv.setText("今天已学完");
					//将考试时间设置为0
					hours=0;
					exampass=90;
					Toast.makeText(mContext, "今天学时已经获取完了", Toast.LENGTH_SHORT).show();
		       }
				// In this branch the activity starts in every case, after exampass and hours are
				// set.
				mActivity.startActivityForResult(new Intent(mContext, ExaminationOneActivity.class),20);
		 }
			}else{
				Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			View contentView=mInflater.inflate(R.layout.layout_loading_dialog, null);
			// The focusable popup spans the full width, wraps its height and is centered over
			// main_layout.
			popupWindow = new PopupWindow(mActivity.findViewById(R.id.main_layout),
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setContentView(contentView);
			popupWindow.showAtLocation((View)mActivity.findViewById(R.id.main_layout),
					Gravity.CENTER, 0, 0);
			popupWindow.update();
		}

	}

	private void init() {
		mnkstitle.setText(Session.city+Session.dlt_code+"模拟考试");
		exam_guide_question_count_tv.setText("100题");
		// Only "0317" gets its own pass line; other codes keep the layout's text.
		if(Session.cityCode.equals("0317")){
			exam_guide_pass_tv.setText("满分100，1分及格");
		}	
	}

	public View getView() {
		return mSubjectsOne;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener l) {
		mOnOpenListener = l;
	}
}

/*
 * Shows a fixed guide screen for the subject-three mock exam. The OK button decides, from
 * Session.cityCode, whether to fetch exam requirements from a server before opening
 * ExaminationThreeActivity. For "0758" and "0317", GetExamReqThread runs in this order:
 * onPreExecute shows a loading popup, doInBackground fills the shared listExamReq field, and
 * onPostExecute dismisses the popup and acts on the first entry. For "0758", that entry decides
 * whether the user may take the exam and what Session.ptime is set to. OneSubjectAdapter is a
 * separate four-row list adapter that highlights one chosen row.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.core.ExamReqHelper;
import cn.evsaria.result.ExamReq;
import cn.evsaria.ui.base.FlipperLayout;
import cn.evsaria.utils.NetHelper;

import java.util.List;

public class SubjectsThreeActivity extends Activity {
    ProgressDialog progressDialog;
    /** 菜单按钮 */
    private Button mMenu;

    /** 确认按钮 */
    private Button ok;

    /** 标题 */
    TextView mnkstitle;

    /** 科目名称 */
    TextView exam_guide_title_tv;

    /** 题目数量 */
    TextView exam_guide_question_count_tv;

    /** 考试时间 */
    TextView exam_guide_time_tv;

    /** 考试次数 */
    TextView exam_guide_examintion_count_tv;
    
    /** 第一科目主目录 */
    ListView onesubjectDisplay;

    /** 第二科目主目录 */
    ListView twosubjectDisplay;

    /** 上下文 */
    private Context mContext;

    /** 打开listener */
    private FlipperLayout.OnOpenListener mOnOpenListener;

    /** activity */
    private Activity mActivity;

    private LayoutInflater mInflater;

    /**
     * Assigned by doInBackground on a background thread and then returned to onPostExecute. It is
     * assigned only inside the two city-code branches, so otherwise the task returns whatever this
     * field already holds: null, or a list from an earlier run.
     */
    List<ExamReq> listExamReq;
    
    /**
     * Created in onPreExecute and dismissed in onPostExecute. AsyncTask always runs onPreExecute
     * before onPostExecute, so the dismiss never sees a popup that has not been created.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept as a field so the anonymous listeners and the inner task can reach the activity for
        // toasts and the network check.
        mContext = this;
        
		// The inflater is kept so GetExamReqThread can build the loading popup later, outside the
		// layout-inflation pass.
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout must be set before findViewById, or every view lookup returns null.
        setContentView(R.layout.layout_one_subjects);

        // 绑定控件
        findViewById();
        // 注册监听
        setListener();
        // 初始化
        init();
    }

    // 为组件绑定
    private void findViewById() {
        mMenu = (Button) findViewById(R.id.home_menu);
        ok = (Button) findViewById(R.id.ok);
        mnkstitle = (TextView) findViewById(R.id.mnkstitle);
        exam_guide_title_tv = (TextView) findViewById(R.id.exam_guide_title_tv);
        exam_guide_question_count_tv = (TextView) findViewById(R.id.exam_guide_question_count_tv);
        exam_guide_time_tv = (TextView) findViewById(R.id.exam_guide_time_tv);
        exam_guide_examintion_count_tv = (TextView) findViewById(R.id.exam_guide_examintion_count_tv);
    }

    // 为组件注册监听
    private void setListener() {
        mMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The string is compared against Session.cityCode, so a null cityCode throws a
            	// NullPointerException here. Only "0758" and "0317" go through the server fetch;
            	// any other code skips the network.
            	if(Session.cityCode.equals("0758")){
            		boolean isNetworkAvailable = NetHelper.networkIsAvailable(mContext);
            		if(isNetworkAvailable){

            			// execute() first calls onPreExecute on the UI thread to show the popup,
            			// then runs the fetch off the UI thread.
            			new GetExamReqThread().execute();
            		}
            		else{
    					Toast.makeText(mContext,
    							"网络不给力", Toast.LENGTH_SHORT).show();
            		}
            	}
            	else{
            		if(Session.cityCode.equals("0317")){
            			boolean isNetworkAvailable = NetHelper.networkIsAvailable(mContext);
                		if(isNetworkAvailable){
                            new GetExamReqThread().execute();
                		}
                		else{
        					Toast.makeText(mContext,
        							"网络不给力", Toast.LENGTH_SHORT).show();
                		}
            		}
            		else{
                		// City codes that have no server opens the exam straight away with request
                		// code 20, and the toast tells the user that no study hours can be earned.
                		startActivityForResult(new Intent(mContext,
    							ExaminationThreeActivity.class), 20);
                		Toast
    							.makeText(
    									mContext,
    									"不能获取学时", Toast.LENGTH_SHORT)
    							.show();
                    		
            		}
            	}
            }
        });
    }
    private void init() {
        // The title joins the city name, the licence class code and the fixed suffix, for example
        // city + "C1" + "模拟考试".
        mnkstitle.setText(Session.city + Session.dlt_code + "模拟考试");
        exam_guide_examintion_count_tv.setText("不计学时");
        exam_guide_title_tv.setText("科目三");
        exam_guide_question_count_tv.setText("50题");
        exam_guide_time_tv.setText("30分钟");
    }
    public class GetExamReqThread extends AsyncTask<Void, Void, List<ExamReq>> {

		@Override
		protected List<ExamReq> doInBackground(Void... params) {

			// Connectivity is checked again because it can change between the button click and the
			// moment the task runs.
			boolean isNetworkAvailable = NetHelper.networkIsAvailable(mContext);
			if (isNetworkAvailable) {

				if(Session.cityCode.equals("0758")){

					// The "0758" server call takes the verification value, the ID number and the
					// fixed argument "9".
					listExamReq = ExamReqHelper
		 					.GetExamReqZq("http://zq.server.example/AndroidServer", Session.verification,
		 							Session.si_IDNum, "9");
				}
				else{

					if(Session.cityCode.equals("0317")){

						// The "0317" call sends the city code instead of an ID number.
						listExamReq = ExamReqHelper
			 					.GetExamReq("http://hb.server.example/AndroidServer", Session.verification,
			 							Session.cityCode);
					}
				}

			} else {
				// A toast must be shown on the UI thread, so it is posted there; the method then
				// still returns listExamReq.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,
								"网络不给力", Toast.LENGTH_SHORT).show();
					}
				});
			}

			return listExamReq;
		}

		@Override
		protected void onPostExecute(List<ExamReq> result) {
			super.onPostExecute(result);
			// The popup is dismissed before any branching, so it closes on every path, including
			// an empty result.
			popupWindow.dismiss();
			// A null or empty list is reported as a connection timeout, and the exam is not
			// opened.
			if (result != null && result.size() != 0) {
				ExamReq entity = result.get(0);
				
				if(Session.cityCode.equals("0758")){

					if(entity.GetIsSubjectFinish()){
						
						int thatdaytime = entity.Getthatdaytime();
						
						int totalTime = (int) entity.GetTotalTime();
						
						// GetMaxdaystudytime() is multiplied by 60 here and by 60 again in the
						// comparison below. For example, 2 becomes 120 here and is compared as
						// 7200.
						int maxdaystudytime = (int) (entity.GetMaxdaystudytime()*60);
						
						// While the total is below GetXuYao(), hours can still be earned;
						// otherwise Session.ptime is reset to 0.
						if(totalTime < entity.GetXuYao()){

							// Under the daily limit, ptime becomes 45. Over it, only a toast is
							// shown and ptime keeps its previous value.
							if(thatdaytime < maxdaystudytime*60){
								Session.ptime = 45;
								Toast.makeText(
										mContext,
										"本次能获取45分钟学时", Toast.LENGTH_SHORT)
										.show();
							}
							else{
								Toast.makeText(
										mContext,
										"今天学时已经获取完了", Toast.LENGTH_SHORT)
										.show();
							}
							
						}
						else{
							Session.ptime = 0;
							Toast.makeText(
									mContext,
									"学时已经获取完了",Toast.LENGTH_SHORT).show();
						}
						
						// The exam opens whatever the hours outcome was, but only once
						// GetIsSubjectFinish() is true.
						startActivityForResult(new Intent(mContext,
								ExaminationThreeActivity.class), 20);
					}
					else{
						// An unfinished prerequisite blocks the exam entirely; only this toast
						// appears.
						Toast.makeText(
								mContext,
								"您必须先通过交规考试，才能学改内容",
								Toast.LENGTH_SHORT).show();
					}
				}
				else{
					// For "0317", any non-empty result opens the exam without checking hours.
					startActivityForResult(new Intent(mContext,
							ExaminationThreeActivity.class), 20);
				}
			}
			else{
				Toast.makeText(mContext,
						"网络连接超时", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			/*
			 * 弹出加载界面
			 */
			
			View loadingView = mInflater.inflate(
					R.layout.layout_loading_dialog, null);
	
			// The popup spans the full width, takes its height from the content, and is focusable
			// (the fourth argument is true), so it takes input while the fetch runs.
			popupWindow = new PopupWindow(findViewById(R.id.main_layout), ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			
			
			popupWindow.setContentView(loadingView);
			
			popupWindow.showAtLocation((View)findViewById(R.id.main_layout),
					Gravity.CENTER, 0, 0);

			popupWindow.update();
		}

	}

    public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
        mOnOpenListener = onOpenListener;
    }

    // **********************************************************************************************
    // one sub
    // **********************************************************************************************
    public class OneSubjectAdapter extends BaseAdapter {

        /**
         * getView indexes mName, mIcon and mIconPressed by the same position, and getCount returns
         * 4. All three arrays must therefore keep exactly four entries.
         */
        private String[] mName = { "道路交通安全法律、法规和规章", "道路交通信号", "安全行车、文明驾驶基础知识",
                "机动车驾驶操作相关基础知识" };

        private int[] mIcon = { R.drawable.sidebar_icon_dynamic, R.drawable.sidebar_icon_news,
                R.drawable.sidebar_icon_friends, R.drawable.sidebar_icon_photo };

        private int[] mIconPressed = { R.drawable.sidebar_icon_dynamic_pressed,
                R.drawable.sidebar_icon_news_pressed, R.drawable.sidebar_icon_friends_pressed,
                R.drawable.sidebar_icon_photo_pressed };

        /**
         * Starts at 1, so the second row is highlighted before any click.
         */
        private int mChoose = 1;

        private Context mContext;

        public OneSubjectAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setChoose(int choose) {
            mChoose = choose;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new view stores its child views in a ViewHolder tag, and a
            // reused view reads them back instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_desktop_item, null);
                holder = new ViewHolder();

                holder.layout = (LinearLayout) convertView.findViewById(R.id.desktop_item_layout);
                holder.icon = (ImageView) convertView.findViewById(R.id.desktop_item_icon);
                holder.name = (TextView) convertView.findViewById(R.id.desktop_item_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(mName[position]);

            // Only the row equal to mChoose gets the pressed icon, white text and a tinted
            // background; every other row is reset, because recycled views keep their old styling.
            if (position == mChoose) {
                holder.name.setTextColor(Color.parseColor("#ffffffff"));
                holder.icon.setImageResource(mIconPressed[position]);
                holder.layout.setBackgroundColor(Color.parseColor("#20000000"));
            } else {
                holder.name.setTextColor(Color.parseColor("#ff2f2f2f"));
                holder.icon.setImageResource(mIcon[position]);
                holder.layout.setBackgroundResource(Color.parseColor("#00000000"));
            }

            // A click stores this row as mChoose, and notifyDataSetChanged redraws all rows, so
            // exactly one stays highlighted.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mChoose = position;
                    notifyDataSetChanged();
                }

            });

            return convertView;
        }

        class ViewHolder {
            LinearLayout layout;
            TextView name;
            ImageView icon;
        }
    }
}

/*
 * Builds the subject-three mock exam guide screen and decides whether the exam may start. The
 * constructor inflates the layout, binds its views, wires the buttons and fills the guide text.
 * The host takes the view from getView and hooks the side menu through setOnOpenListener. Tapping
 * ok opens ExaminationThreeActivity directly, except for city codes 0758 and 0317, which first run
 * GetExamReqThread to fetch study-hour data. That task's onPostExecute then decides whether to
 * launch the exam and, for 0758, sets Session.ptime.
 */
package cn.evsaria.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.activity.ExaminationThreeActivity;
import cn.evsaria.activity.Session;
import cn.evsaria.android.IabeApplication;
import cn.evsaria.core.ExamReqHelper;
import cn.evsaria.result.ExamReq;
import cn.evsaria.ui.base.FlipperLayout;
import cn.evsaria.utils.NetHelper;

import java.util.List;

public class SubjectsThree {
	
	private Context mContext;
	private Activity mActivity;
	
	private View mSubjectsThree;
	private Button mMenu;
	private Button ok;
	TextView mnkstitle;
	TextView exam_guide_title_tv;
	TextView exam_guide_question_count_tv;
	TextView exam_guide_time_tv;
	
	private FlipperLayout.OnOpenListener mOnOpenListener;


	
	/**
	 * Taken from the activity's system service and used only by GetExamReqThread to build the
	 * loading view.
	 */
	private LayoutInflater mInflater;
	List<ExamReq> listExamReq;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; each run of the task replaces it.
	 */
	PopupWindow popupWindow;
	Resources res;
	ProgressDialog progressDialog;

    ListView onesubjectDisplay;
    ListView twosubjectDisplay;
	
	/**
	 * Views must be found before setListener and init use them, or those calls would hit null
	 * views. The IabeApplication argument is not kept.
	 */
	public SubjectsThree(Context context, Activity activity, IabeApplication iabeApplication) {
		mContext = context;
		mActivity = activity;
		mInflater = (LayoutInflater)mActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
		res = mActivity.getResources();

		mSubjectsThree = LayoutInflater.from(context)
				.inflate(R.layout.layout_one_subjects, null);

		findViewById();
		setListener();
		
		init();
	}
	
	private void findViewById() {
		mMenu = (Button) mSubjectsThree.findViewById(R.id.home_menu);
		ok = (Button) mSubjectsThree.findViewById(R.id.ok);
		mnkstitle = (TextView) mSubjectsThree.findViewById(R.id.mnkstitle);
		exam_guide_title_tv = (TextView) mSubjectsThree.findViewById(R.id.exam_guide_title_tv);
		exam_guide_question_count_tv = (TextView) mSubjectsThree.findViewById(R.id.exam_guide_question_count_tv);
		exam_guide_time_tv = (TextView) mSubjectsThree.findViewById(R.id.exam_guide_time_tv);
		
	}


	
	
    
	/**
	 * A menu tap before setOnOpenListener has been called does nothing.
	 */
	private void setListener() {
		mMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					if (mOnOpenListener != null) {
						mOnOpenListener.open();
					}

			}
		});
		
	// Both handled city codes take the same path: check the network, then fetch hour data before
	// the exam starts. Any other code starts the exam at once with request code 20, so the result
	// returns to mActivity, and shows a toast saying study hours cannot be obtained.
	ok.setOnClickListener(new View.OnClickListener() {
			

			public void onClick(View v) {

				if(Session.cityCode.equals("0758"))
				{
					boolean isNetworkAvailable = NetHelper
							.networkIsAvailable(mContext);
					if (isNetworkAvailable) {
						new GetExamReqThread().execute();
					} else {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
								.show();
					}
				}
				else if(Session.cityCode.equals("0317"))
				{
					boolean isNetworkAvailable = NetHelper
							.networkIsAvailable(mContext);
					if (isNetworkAvailable) {
						new GetExamReqThread().execute();
					} else {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
								.show();
					}
				}
				else
				{
					mActivity.startActivityForResult(new Intent(mContext, ExaminationThreeActivity.class), 20);
					Toast.makeText(mContext, "不能获取学时", Toast.LENGTH_SHORT)
					.show();
				}
			}
		});
		
	}
	
	public class GetExamReqThread extends AsyncTask<Void, Void, List<ExamReq>> {

		protected void onPreExecute() {
			super.onPreExecute();

			// The popup is centred over the activity's main_layout view and is focusable, so it
			// takes input while the request runs.
			View contentView = mInflater.inflate(R.layout.layout_loading_dialog, null);
			popupWindow = new PopupWindow(mActivity.findViewById(R.id.main_layout),LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, true);
			popupWindow.setContentView(contentView);
			popupWindow.showAtLocation((View)mActivity.findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
			popupWindow.update();
		}

		@Override
		protected List<ExamReq> doInBackground(Void... params) {

			// The network is checked again here because it may have dropped since the click. On
			// failure no request is made and the method returns the current listExamReq.
			boolean isNetworkAvailable = NetHelper
					.networkIsAvailable(mContext);
			if (isNetworkAvailable) {
				
				// City code 0758 queries with the ID number and a fixed "9" through GetExamReqZq;
				// 0317 passes the city code itself to GetExamReq.
				if(Session.cityCode.equals("0758"))
				{
					listExamReq = ExamReqHelper.GetExamReqZq("http://alpha.example/AndroidServer", Session.verification, Session.si_IDNum, "9");	
				}
				else if(Session.cityCode.equals("0317"))
				{
					
					listExamReq = ExamReqHelper.GetExamReq("http://beta.example/AndroidServer", Session.verification, Session.cityCode);	
				}
				
			} else {
				// Toast 只能在主线程显示
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT)
								.show();
					}
				});

			}
			return listExamReq;
		}

		protected void onPostExecute(List<ExamReq> result) {
			super.onPostExecute(result);
			
			// Dismissed before anything else, so the popup goes away whatever the result.
			popupWindow.dismiss();
			// Only the first ExamReq is read. A null or empty list shows a timeout toast and
			// starts nothing.
			if (result != null && result.size() != 0) {
				ExamReq entity = result.get(0);
				
                if(Session.cityCode.equals("0758"))
                {
                    // Until the subject is marked finished no exam starts; the user only sees a
                    // toast saying the traffic-rules exam must be passed first.
                    if (entity.GetIsSubjectFinish())
                    {
                        int totalTime = (int) entity.GetTotalTime();
                        int thatdaytime = entity.Getthatdaytime(); 

                        // The limit is multiplied by 60 here and again in the comparison below. A
                        // limit of 4.0 gives 240, so thatdaytime must reach 14400 to block today.
                        int maxdaystudytime = (int) (entity.GetMaxdaystudytime() * 60.0);
                        // There are three outcomes. Reaching the required total sets Session.ptime
                        // to 0. Reaching today's limit leaves Session.ptime unchanged. Otherwise
                        // Session.ptime becomes 45 minutes. In every case the exam then starts
                        // below.
                        if (totalTime >= entity.GetXuYao())
                        {
                            Session.ptime = 0;
                            Toast.makeText(mContext, "学时已经获取完了", Toast.LENGTH_SHORT)
                            .show();
                        }
                        else
                        {
                            if (thatdaytime >= maxdaystudytime * 60)
                            {
                                Toast.makeText(mContext, "今天学时已经获取完了", Toast.LENGTH_SHORT)
                                .show();
                            }
                            else
                            {
                                Session.ptime = 45;
                                Toast.makeText(mContext, "本次能获取45分钟学时", Toast.LENGTH_SHORT)
                                .show();
                            }
                        }
                        
                        mActivity.startActivityForResult(new Intent(mContext, ExaminationThreeActivity.class), 20);
                        
                    }
                    else
                    {
                        Toast.makeText(mContext, "您必须先通过交规考试，才能学改内容", Toast.LENGTH_SHORT)
                        .show();
                    }   
                }
                else
                {
                	// City code 0317 skips the hour checks and starts the exam.
                	mActivity.startActivityForResult(new Intent(mContext, ExaminationThreeActivity.class), 20);
                }
				
			}
			else
			{
				Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_SHORT)
	      .show();
			}
		}
	}

	/**
	 * Fills the guide with fixed text: a title joined from Session.city and Session.dlt_code,
	 * subject three, 50 questions and 30 minutes.
	 */
	private void init() {
		
		mnkstitle.setText(Session.city+Session.dlt_code+"模拟考试");
		exam_guide_title_tv.setText("科目三");
		exam_guide_question_count_tv.setText("50题");
		exam_guide_time_tv.setText("30分钟");
		
	}
	

	
	public View getView() {
		return mSubjectsThree;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener listener) {
		mOnOpenListener = listener;
	}
	

    /**
     * Four-row adapter that highlights one chosen row. mName, mIcon and mIconPressed are parallel
     * arrays indexed by position, so they must stay as long as the count returned by getCount.
     */
    public class OneSubjectAdapter extends BaseAdapter {
        
        private String[] mName;
        private int[] mIcon;
        private int[] mIconPressed;
        private int mChoose;
        
        private Context mContext;
        
        public OneSubjectAdapter(Context context) {
            mName = new String[] {
                    "道路交通安全法律、法规和规章", "道路交通信号", "安全行车、文明驾驶基础知识",
                    "机动车驾驶操作相关基础知识"
            };
            mIcon = new int[] { 
                    R.drawable.sidebar_icon_dynamic,
                    R.drawable.sidebar_icon_news,
                    R.drawable.sidebar_icon_friends, 
                    R.drawable.sidebar_icon_photo
            };
            mIconPressed = new int[] {
                    R.drawable.sidebar_icon_dynamic_pressed,
                    R.drawable.sidebar_icon_news_pressed,
                    R.drawable.sidebar_icon_friends_pressed,
                    R.drawable.sidebar_icon_photo_pressed
            };
            // The second row, at position 1, starts highlighted.
            mChoose = 1;
            mContext = context;
        }
        
        public void setChoose(int position) {
            mChoose = position;
        }
        
        public int getCount() {
            return 4;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row inflates its layout and caches its child views in a ViewHolder tag; a
            // recycled row reuses that tag. Colours and icons are therefore set on every bind, in
            // both branches.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_desktop_item, null);
                holder = new ViewHolder();
                holder.layout = (LinearLayout) convertView.findViewById(R.id.desktop_item_layout);
                holder.icon = (ImageView) convertView.findViewById(R.id.desktop_item_icon);
                holder.name = (TextView) convertView.findViewById(R.id.desktop_item_name);
                convertView.setTag(holder);
                
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mName[position]);
            if (position == mChoose) {
                holder.name.setTextColor(Color.parseColor("#ffffffff"));
                holder.icon.setImageResource(mIconPressed[position]);
                holder.layout.setBackgroundColor(Color.parseColor("#20000000"));
            } else {
                holder.name.setTextColor(Color.parseColor("#ff2f2f2f"));
                holder.icon.setImageResource(mIcon[position]);
                holder.layout.setBackgroundResource(Color.parseColor("#00000000"));
            }
                        
            // Tapping a row makes it the chosen one, and notifyDataSetChanged redraws every row so
            // the highlight moves.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                    mChoose = position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
        
        class ViewHolder {
            LinearLayout layout;
            ImageView icon;
            TextView name;
        }
    }
}

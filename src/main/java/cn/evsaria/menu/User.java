/*
 * Builds the account screen: a profile header with today's study hours, a plugin list and a grid,
 * each of which opens other activities. The constructor inflates the layout, binds views and wires
 * listeners, then init fills the text, starts the avatar download and attaches the adapters. List
 * and grid taps do nothing while Session.verification is null. Header and settings taps need a
 * listener set through setOnOpenListener. A background thread fetches the avatar, stores it in
 * Session.u_head and hands it to MainActivity on the UI thread.
 */
package cn.evsaria.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.activity.AccountSettingAcivity;
import cn.evsaria.activity.EcarPromptActivity;
import cn.evsaria.activity.MainActivity;
import cn.evsaria.activity.MyInformationActivity;
import cn.evsaria.activity.Session;
import cn.evsaria.activity.StudayProgressActivity;
import cn.evsaria.activity.SubjectsOneActivity;
import cn.evsaria.activity.SubjectsThreeActivity;
import cn.evsaria.activity.WenWenActivity;
import cn.evsaria.adapter.MainPluginListAdapter;
import cn.evsaria.adapter.PluginGridViewAdapter;
import cn.evsaria.android.IabeApplication;
import cn.evsaria.cache.AsyncImageLoader;
import cn.evsaria.ui.base.FlipperLayout;
import cn.evsaria.utils.AppUtil;

public class User {

	private Context mContext;
	private Activity mActivity;
	private IabeApplication mIabeApplication;

	private View mUserHead;
	private Button mMenu;
	private Button mSetting;
	GridView mGrid;
	private ListView mListView;

	private RelativeLayout biz_pc_main_info_profile;
	private ImageView biz_pc_main_info_profile_avatar;
	private TextView biz_pc_main_info_profile_nickname;
	private TextView biz_pc_main_info_profile_desc;
	private TextView biz_pc_main_info_profile_code;
	
	/**
	 * Only ever set to false in this class; getUgcIsShowing reports it.
	 */
	private boolean mUgcIsShowing;
	private AsyncImageLoader asyncImageLoader;

	private FlipperLayout.OnOpenListener mOnOpenListener;
	private ImageView IsVip;

	public boolean getUgcIsShowing() {
		return mUgcIsShowing;
	}

	/**
	 * Views must be bound before listeners are wired and init fills them. mIabeApplication is
	 * stored but never read in this class.
	 */
	public User(Context context, Activity activity,
			IabeApplication iabeApplication) {
		mUgcIsShowing = false;
		mContext = context;
		mActivity = activity;
		mIabeApplication = iabeApplication;
		asyncImageLoader = new AsyncImageLoader(context);
		mUserHead = LayoutInflater.from(context).inflate(
				R.layout.layout_acccount_main, null);

		findViewById();
		setListener();

		init();
	}

	private void findViewById() {
		mMenu = (Button) mUserHead.findViewById(R.id.user_info_menu);
		biz_pc_main_info_profile_avatar = (ImageView) mUserHead
				.findViewById(R.id.biz_pc_main_info_profile_avatar);
		IsVip = (ImageView) mUserHead.findViewById(R.id.IsVip1);
		mSetting = (Button) mUserHead.findViewById(R.id.user_info_setting);
		mGrid = (GridView) mUserHead.findViewById(R.id.biz_pc_main_info_other);
		mListView = (ListView) mUserHead
				.findViewById(R.id.biz_pc_main_plugin_list);

		biz_pc_main_info_profile_nickname = (TextView) mUserHead
				.findViewById(R.id.biz_pc_main_info_profile_nickname);
		biz_pc_main_info_profile_desc = (TextView) mUserHead
				.findViewById(R.id.biz_pc_main_info_profile_desc);
		biz_pc_main_info_profile_code = (TextView) mUserHead
		.findViewById(R.id.biz_pc_main_info_profile_code);		
		biz_pc_main_info_profile = (RelativeLayout) mUserHead
				.findViewById(R.id.biz_pc_main_info_profile);
		
	}

	private void setListener() {
		mMenu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}

			}
		});

		// The profile details screen opens only when a menu listener exists, so taps made before
		// setOnOpenListener is called do nothing.
		biz_pc_main_info_profile.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mOnOpenListener != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, MyInformationActivity.class);
					mContext.startActivity(intent);
				}

			}
		});
		// The settings screen receives Type 1 in its extras. If starting it throws, the error is
		// printed and the screen stays as it is.
		mSetting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mOnOpenListener != null) {
					Intent intent = new Intent();
					try {
						intent.setClass(mContext, AccountSettingAcivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("Type", 1);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions map to screens: 0 and 1 open EcarPromptActivity with Type 0 and Type
				// 1, 2 opens SubjectsOneActivity, 3 opens SubjectsThreeActivity, and 4 and 5 both
				// open StudayProgressActivity. Positions 2 to 5 pass Type 1. Any other position
				// does nothing.
				if (Session.verification != null) {
					if (position == 0) {
						Intent intent = new Intent();
						try {
							intent.setClass(mContext, EcarPromptActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("Type", 0);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (position == 1) {
						Intent intent = new Intent();
						try {
							intent.setClass(mContext, EcarPromptActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("Type", 1);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (position == 2) {
						Intent intent = new Intent();
						try {
							
							intent.setClass(mContext, SubjectsOneActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("Type", 1);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (position == 3) {
						Intent intent = new Intent();
						try {
							intent.setClass(mContext,
									SubjectsThreeActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("Type", 1);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (position == 4) {
						Intent intent = new Intent();
						try {
							intent.setClass(mContext,
									StudayProgressActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("Type", 1);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (position == 5) {
						Intent intent = new Intent();
						try {
							intent.setClass(mContext,
									StudayProgressActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("Type", 1);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}

		});

		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only grid item 2 is handled. It opens WenWenActivity unless the city code is
				// 0317; in that case, and for every other item, nothing happens.
				if (Session.verification != null) {
					if (position == 2) {
						if(!Session.cityCode.equals("0317"))
							{
						      Intent intent = new Intent();
						      try {
							      intent.setClass(mContext, WenWenActivity.class);
							      Bundle bundle = new Bundle();
							      bundle.putInt("Type", 1);
							      intent.putExtras(bundle);
							      mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					}
				}

			}
		});

	}

	private void init() {
		biz_pc_main_info_profile_nickname.setText(Session.si_name);		
		// Today's minutes are converted by AppUtil.MinutesToHours and shown against a fixed total
		// of 4 hours.
		biz_pc_main_info_profile_desc.setText(
				"今天已获学时:"+ AppUtil.MinutesToHours(Session.hoursForToday)+"/4小时");
		biz_pc_main_info_profile_code.setText(Session.dlt_code);		
		
		// 头像在后台线程下载，主线程不能访问网络
		new Thread(new Runnable() {
			public void run() {
				byte[] imageBytes = null;
				try {
					// The image server is chosen by Session.city. Two named cities have their own
					// hosts and any other city uses a third. In each case the {1} in the template
					// is replaced with Session.si_IDNum.
					if(Session.city.equals("肇庆"))
					{
						imageBytes = AppUtil
								.getImage("http://alpha.example/AndroidService/ImageServer.aspx?Param1={1}"
										.replace("{1}", String.valueOf(Session.si_IDNum)));
					}
					else if(Session.city.equals("沧州"))
					{//沧州
						Session.city="沧州";
						imageBytes = AppUtil
								.getImage("http://beta.example/AndroidServer/ImageServer.aspx?Param1={1}"
										.replace("{1}", String.valueOf(Session.si_IDNum)));
					}
					else
					{
						imageBytes = AppUtil
								.getImage("http://gamma.example/AndroidServer/ImageServer.aspx?Param1={1}"
										.replace("{1}", String.valueOf(Session.si_IDNum)));
					}
					// A null response leaves the avatar as it was. Any exception from the download
					// or decoding is printed and ends the thread without touching the UI.
					if (imageBytes != null) {
						final Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
						Session.u_head = bitmap;
						// The view update is posted to the UI thread. The cast requires mActivity
						// to be a MainActivity, or a ClassCastException is thrown there.
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								biz_pc_main_info_profile_avatar.setImageBitmap(bitmap);
								((MainActivity) mActivity).showAvatar(User.this, bitmap);
							}
						});
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}).start();
		// Runs right after the download thread starts, without waiting for the avatar. In the one
		// named city, VIP users see the badge and everyone else gets a toast saying this use is
		// practice only and earns no points. Other cities see neither.
		if (Session.city.equals("沧州")) {
			if(Session.IsVip){
				IsVip.setVisibility(View.VISIBLE);
			}else {
				Toast.makeText(mContext, "您尚未开通该服务，本次只当练习，不能获取积分！",
						Toast.LENGTH_SHORT).show();
			}
			
		}

		// The adapters are attached after the listeners are wired. The click handlers use only the
		// position, never the adapter's items.
		mGrid.setAdapter(new PluginGridViewAdapter(mContext));
		mGrid.requestFocus();

		mListView.setAdapter(new MainPluginListAdapter(mContext));
		

		
	}

	public View getView() {
		return mUserHead;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener listener) {
		mOnOpenListener = listener;
	}

}

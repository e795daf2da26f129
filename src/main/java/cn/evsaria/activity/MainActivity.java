/*
 * Hosts the app's main screen: a FlipperLayout root holding a Desktop menu view and a User home
 * view, where picking a menu entry swaps in the matching page. Desktop reports a position number.
 * The callback in setListener stores it in mViewPosition, creates that page on first use,
 * registers this activity as its open listener and passes the page's view to mRoot.close.
 * onBackPressed reads the same mViewPosition to decide whether a back press leads toward exit.
 * onActivityResult chains camera, gallery, crop and filter results, and a crop result ends in
 * mDesktop.setAvatar.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.evsaria.android.IabeActivity;
import cn.evsaria.menu.Examination;
import cn.evsaria.menu.Explanation;
import cn.evsaria.menu.Friends;
import cn.evsaria.menu.Home;
import cn.evsaria.menu.Lbs;
import cn.evsaria.menu.Message;
import cn.evsaria.menu.Raiders;
import cn.evsaria.menu.Recommend;
import cn.evsaria.menu.Skill;
import cn.evsaria.menu.SubjectsOne;
import cn.evsaria.menu.SubjectsThree;
import cn.evsaria.menu.TheoreticalPrompt;
import cn.evsaria.menu.User;
import cn.evsaria.menu.Viewed;
import cn.evsaria.ui.base.FlipperLayout;
import cn.evsaria.utils.PhotoUtil;

import java.io.File;

/**
 * 初始化页面
 */
public class MainActivity extends IabeActivity implements FlipperLayout.OnOpenListener {

	private FlipperLayout mRoot;
	private Desktop mDesktop;
	/**
	 * Home page user view, built in onCreate. showAvatar only mirrors avatars coming from this
	 * instance into the desktop.
	 */
	private User mUser;
	/**
	 * Personal-center user view, separate from mUser and created lazily when position -1 is
	 * chosen.
	 */
	private User mUserInfo;
	private Message mMessage;
	private Friends mFriends;
	private Viewed mViewed;
	private Lbs mLbs;
	/**
	 * Time in ms of the last back press that showed the exit hint. It starts at 0, so the first
	 * press always shows the hint.
	 */
	private long mExitTime;
	/**
	 * Window in ms within which a second back press exits the app.
	 */
	private static final int INTERVAL = 2000;
	/**
	 * 三级视图，0该界面是用户的主界面，1该界面是消息主页面，2该界面是好友页面,3该界面为围观我的界面,4该界面是我的地盘，-1界面是打开个人中心的界面
	 * */
	private int mViewPosition;
	/**
	 * Static handle to the running instance, assigned at the end of onCreate.
	 */
	public static Activity mInstance;
	private Explanation mExplanation;
	private Examination mExamination;
	private SubjectsThree mSubjectsThree;
	private SubjectsOne mOne;
	private Raiders mRaiders;
	private Skill mSkill;
	private Recommend mRecommend;
	private TheoreticalPrompt mTheoreticalPrompt;
	private Home mHome;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoot = new FlipperLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mRoot.setLayoutParams(params);

		mDesktop = new Desktop(this, MainActivity.this, mIabeApplication);
		mUser = new User(this, MainActivity.this, mIabeApplication);

		// The desktop view is added before the user view, and both share the same fill-parent
		// params.
		mRoot.addView(mDesktop.getView(), params);
		mRoot.addView(mUser.getView(), params);
		setContentView(mRoot);
		// Must run after mDesktop and mUser are constructed, since it registers listeners on both.
		setListener();

		mInstance = MainActivity.this;
	}

	private void setListener() {
		mUser.setOnOpenListener(this);

		mDesktop.setOnChangeViewListener(new Desktop.onChangeViewListener() {

			@Override
			public void onChangeView(int position) {
				// Stored before the switch, so positions with no case, such as 5, 6 or 8, still
				// change onBackPressed, which sends them to its default branch.
				mViewPosition = position;

				switch (position) {
				case -1:
					// Each page is created once and reused. Registering this activity as its open
					// listener lets the page call open(), which calls mRoot.open() only in screen
					// state 0.
					if (mUserInfo == null) {
						mUserInfo = new User(MainActivity.this, MainActivity.this, mIabeApplication);
						mUserInfo.setOnOpenListener(MainActivity.this);
					}
					mRoot.close(mUserInfo.getView());
					break;
				case 0:
					// Position 0 reuses mUser from onCreate, so nothing is created lazily here.
					mRoot.close(mUser.getView());
					break;

				case 1:
					if (mMessage == null) {
						mMessage = new Message(MainActivity.this);
						mMessage.setOnOpenListener(MainActivity.this);
					}
					mRoot.close(mMessage.getView());
					break;

				case 2:
					if (mFriends == null) {
						mFriends = new Friends(MainActivity.this, mIabeApplication);
						mFriends.setOnOpenListener(MainActivity.this);
					}
					mRoot.close(mFriends.getView());
					break;

				case 3:
					if (mViewed == null) {
						mViewed = new Viewed(MainActivity.this, MainActivity.this, mIabeApplication);
						mViewed.setOnOpenListener(MainActivity.this);
					}
					mRoot.close(mViewed.getView());
					break;

				case 4:
					if (mLbs == null) {
						mLbs = new Lbs(MainActivity.this, mIabeApplication);
						mLbs.setOnOpenListener(MainActivity.this);
					}
					mRoot.close(mLbs.getView());
					break;

				case 7:
					if (mExplanation == null) {
						mExplanation = new Explanation(MainActivity.this);
						mExplanation.setOnOpenListener(MainActivity.this);
					}
					mRoot.close(mExplanation.getView());
					break;
				
				case 9:
					if (mSkill == null) {
						mSkill = new Skill(MainActivity.this);
						mSkill.setOnOpenListener(MainActivity.this);
					}
					mRoot.close(mSkill.getView());
					break;
				case 10:
					if (mRaiders == null) {
						mRaiders = new Raiders(MainActivity.this);
						mRaiders.setOnOpenListener(MainActivity.this);
					}
					mRoot.close(mRaiders.getView());
					break;

				case 11:
					if (mExamination == null) {
						mExamination = new Examination(MainActivity.this);
						mExamination.setOnOpenListener(MainActivity.this);
					}
					mRoot.close(mExamination.getView());
					break;
				case 12:
					if (mTheoreticalPrompt == null) {
						mTheoreticalPrompt = new TheoreticalPrompt(MainActivity.this, MainActivity.this, mIabeApplication);
						mTheoreticalPrompt.setOnOpenListener(MainActivity.this);
					}
					mRoot.close(mTheoreticalPrompt.getView());
					break;

				default:
					break;
				}
			}
		});

		mRoot.setOnUgcDismissListener(new FlipperLayout.onUgcDismissListener() {
			@Override
			public void dismiss() {
				switch (mViewPosition) {
				default:
					break;
				}
			}
		});

		mRoot.setOnUgcShowListener(new FlipperLayout.onUgcShowListener() {
			@Override
			public void show() {
				switch (mViewPosition) {
				default:
					break;
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 0 and 1 update the desktop wallpaper and signature, 7 is camera, 8
		// gallery, 9 crop and 10 filter; any other code is ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				mDesktop.setWallpager();
			}
			break;
			
		case 1:
			// 判断是否有返回值
			if (resultCode == RESULT_OK) {
				// data is only dereferenced under RESULT_OK.
				String signature = data.getStringExtra("signature");
				mDesktop.setSignature(signature);
			}
			break;

		case 7:// 拍照
			if (resultCode == RESULT_OK) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// The camera photo is read back from mUploadPhotoPath and passed on to
					// cropping.
					File temp = new File(mIabeApplication.mUploadPhotoPath);
					startPhotoZoom(Uri.fromFile(temp));
				} else {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
			}
			break;

		case 8:// 图片库
			// The null check comes before the result code, so a cancelled pick with no data shows
			// the cancel toast and returns without looking at resultCode.
			if (data == null) {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
				return;
			}
			if (resultCode == RESULT_OK) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Uri originalUri = data.getData();
					startPhotoZoom(originalUri);
				} else {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "照片获取失败", Toast.LENGTH_SHORT).show();
			}
			break;

		case 9:// 裁剪
			// The crop result is handled without checking resultCode; only a null intent counts as
			// cancellation.
			if (data == null) {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
				return;
			}
			saveCropPhoto(data);
			break;
			
		case 10: {//拍照过滤
			if (resultCode == RESULT_OK) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, ImageFilterActivity.class);
					// The photo is decoded at screen size and saved locally, and the saved path
					// goes to ImageFilterActivity in the path extra.
					Bitmap bitmap = PhotoUtil.createBitmap(
							mIabeApplication.mUploadPhotoPath, mScreenWidth, mScreenHeight);
					String path = PhotoUtil.saveToLocal(bitmap);
					intent.putExtra("path", path);
					startActivity(intent);
				} else {

					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		}
	}

	/**
	 * 裁剪原始的图片
	 */
	private void startPhotoZoom(Uri uri) {
		// The crop result returns to onActivityResult with request code 9, which hands it to
		// saveCropPhoto.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);

		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);

		// return-data asks for the cropped bitmap inside the result extras under the data key,
		// which saveCropPhoto reads instead of a file.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 9);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void saveCropPhoto(Intent picdata) {
		// With no extras an error toast is shown. Rounding with PhotoUtil.toRoundCorner happens
		// before the null check, so a null result from rounding skips the avatar update.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			photo = PhotoUtil.toRoundCorner(photo, 15);
			if (photo != null) {
				uploadPhoto(photo);
			}
		} else {
			Toast.makeText(this, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only sets the desktop avatar; nothing is sent over the network here.
	 */
	private void uploadPhoto(Bitmap bitmap) {
		mDesktop.setAvatar(bitmap);
	}

	// 首页(mUser)下载好学员头像后，侧边菜单头部也显示它；个人中心再下载不覆盖已选的头像
	public void showAvatar(User user, Bitmap bitmap) {
		if (user == mUser) {
			mDesktop.setAvatar(bitmap);
		}
	}

	@Override
	public void onBackPressed() {
		// At -1 and 0 a back press does nothing while that page's getUgcIsShowing() is true; every
		// other position goes straight to exit. mUserInfo is created in the same callback that
		// sets -1, so it exists here.
		switch (mViewPosition) {
		case -1:
			if (!mUserInfo.getUgcIsShowing()) {
				exit();
			}
			break;
		case 0:
			if (!mUser.getUgcIsShowing()) {
				exit();
			}
			break;

		default:
			exit();
			break;
		}
	}

	private void exit() {
		// Example: with mExitTime 0, a press at 10000 ms shows the hint and stores 10000. A press
		// at 11500 gives 1500 ≤ 2000 and exits, while one at 12500 gives 2500 and shows the hint
		// again.
		if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
			Toast.makeText(this, "再按一次返回键,可直接退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
			// Ends the whole process, not just this activity.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);

		}
	}

	@Override
	public void open() {
		// Any screen state other than 0 ignores the request.
		if (mRoot.getScreenState() == 0) {
			mRoot.open();
		}
	}

}

/*
 * Builds the side menu as one inflated view: a header with avatar, name, signature and wallpaper
 * button, and a list of menu entries below it. The constructor must look up the widgets before it
 * wires listeners and fills content, because both steps use those fields. Header taps and list
 * taps go to one onChangeViewListener. Avatar, signature and wallpaper taps start activities for a
 * result on mActivity, so their results arrive in that activity. setSignature, setAvatar and
 * setWallpager let the caller refresh the header afterwards.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.android.IabeApplication;

import java.io.File;

/**
 * 侧边菜单：头部(头像、姓名、签名、壁纸)和菜单列表
 */
public class Desktop {
	private Context mContext;
	private Activity mActivity;
	private IabeApplication mIabeApplication;
	private View mDesktop;
	private LinearLayout mHeader;
	private ImageView mAvatar;
	private TextView mName;
	private TextView mSignature;
	private Button mWallpager;
	private ListView mDisplay;
	private DesktopAdapter mAdapter;
	/**
	 * Null until setOnChangeViewListener is called; each click handler checks for null, so clicks
	 * before then are ignored.
	 */
	private onChangeViewListener mOnChangeViewListener;

	public Desktop(Context context, Activity activity, IabeApplication application) {
		mContext = context;
		mActivity = activity;
		mIabeApplication = application;
		// The null parent makes this inflated root the view that getView returns and that
		// setWallpager colours.
		mDesktop = LayoutInflater.from(context).inflate(R.layout.layout_desktop, null);
		// Order matters: setListener and init dereference the fields that findViewById fills, so
		// swapping them would throw a NullPointerException.
		findViewById();
		setListener();
		init();
	}

	private void findViewById() {
		mHeader = (LinearLayout) mDesktop.findViewById(R.id.desktop_header);
		mAvatar = (ImageView) mDesktop.findViewById(R.id.desktop_avatar);
		mName = (TextView) mDesktop.findViewById(R.id.desktop_name);
		mSignature = (TextView) mDesktop.findViewById(R.id.desktop_signature);
		mWallpager = (Button) mDesktop.findViewById(R.id.desktop_wallpager);
		mDisplay = (ListView) mDesktop.findViewById(R.id.desktop_list);
	}

	private void setListener() {
		// 点击头部打开个人中心
		mHeader.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnChangeViewListener != null) {
					// -1 never appears in the adapter's mPosition table (0 to 12), so the listener
					// can tell a header tap from a menu item.
					mOnChangeViewListener.onChangeView(-1);
				}
			}
		});
		mAvatar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(mActivity).setTitle("设置头像")
						.setItems(new String[] { "拍照", "相册", "滤镜拍照" }, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which is the index into the three dialog items: 1 (album) opens
								// the image picker with request code 8; 0 and 2 both use the
								// camera.
								if (which == 1) {
									Intent intent = new Intent(Intent.ACTION_PICK, null);
									intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
									mActivity.startActivityForResult(intent, 8);
								} else {
									// Item 0 (plain photo) uses request code 7 and item 2 (filter
									// photo) uses 10, so the result handler can tell them apart
									// even though both take a photo the same way.
									takePhoto(which == 0 ? 7 : 10);
								}
							}
						}).show();
			}
		});
		mSignature.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 1 marks the signature editor result; the wallpaper screen below
				// uses 0.
				mActivity.startActivityForResult(new Intent(mContext, EditSignatureActivity.class), 1);
			}
		});
		mWallpager.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mActivity.startActivityForResult(new Intent(mContext, ChangeWallpagerActivity.class), 0);
			}
		});
	}

	// 拍照，照片路径记在mUploadPhotoPath
	private void takePhoto(int requestCode) {
		File dir = new File(Environment.getExternalStorageDirectory(), "evsaria/photo");
		// The boolean from mkdirs is not checked, and it is also false when the directory already
		// exists.
		dir.mkdirs();
		// The name comes from the current time in milliseconds, so each capture writes a new file
		// instead of overwriting an older one.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		// The path is stored on the application before the camera starts, so whoever handles
		// request 7 or 10 can find the file the camera wrote.
		mIabeApplication.mUploadPhotoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		mActivity.startActivityForResult(intent, requestCode);
	}

	private void init() {
		mName.setText(Session.si_name);
		setWallpager();
		// The adapter is created last, after the name and wallpaper are set, and it starts with
		// the first row highlighted.
		mAdapter = new DesktopAdapter(mContext);
		mDisplay.setAdapter(mAdapter);
	}

	// 先显示已有的头像，首页下载好学员头像后由MainActivity.showAvatar换上
	public View getView() {
		// Only a non-null Session.u_head replaces the avatar; otherwise the ImageView keeps
		// whatever image it already shows.
		if (Session.u_head != null) {
			mAvatar.setImageBitmap(Session.u_head);
		}
		return mDesktop;
	}

	// 显示保存的壁纸
	public void setWallpager() {
		// The colour comes from the private preferences file named by R.string.preferences_key;
		// when "wallpager" was never saved, it falls back to the first entry of
		// ChangeWallpagerActivity.mColors.
		mDesktop.setBackgroundColor(mContext.getSharedPreferences(mContext.getString(R.string.preferences_key), Context.MODE_PRIVATE)
				.getInt("wallpager", ChangeWallpagerActivity.mColors[0]));
	}

	public void setSignature(String signature) {
		// An empty string shows the "tap to edit" prompt instead of a blank line; signature must
		// not be null because length() is called on it.
		mSignature.setText(signature.length() > 0 ? signature : "点击编辑个性签名");
	}

	public void setAvatar(Bitmap bitmap) {
		mAvatar.setImageBitmap(bitmap);
	}

	public void setOnChangeViewListener(onChangeViewListener listener) {
		mOnChangeViewListener = listener;
	}

	/**
	 * position is either -1 for the header or one of the mPosition values of the tapped menu row.
	 */
	public interface onChangeViewListener {
		public void onChangeView(int position);
	}

	/**
	 * Menu list adapter: rows come from fixed arrays, and mChoose marks the one highlighted row,
	 * which changes when a row is tapped.
	 */
	public class DesktopAdapter extends BaseAdapter {

		private String[] mName;
		private int[] mPosition;
		private int[] mIcon;
		private int[] mIconPressed;
		private int mChoose;

		private Context mContext;

		public DesktopAdapter(Context context) {
			mName = new String[] { "首页", "应用说明", "体检说明", "科目二资料", "领取驾照", "考试说明", "考试技巧", "考试攻略",
					"模拟考试", "理论考核" };
			// Parallel to mName, entry by entry: row index i reports mPosition[i], so the
			// positions skip numbers, for example row 5 ("考试说明") reports 7 and row 6 reports 9.
			mPosition = new int[] { 0, 1, 2, 3, 4, 7, 9, 10, 11, 12 };
			// Only four icons exist for ten rows, and getView reuses them with position % 4: row 5
			// gets icon 1 and row 9 gets icon 1 as well.
			mIcon = new int[] { R.drawable.sidebar_icon_dynamic, R.drawable.sidebar_icon_news,
					R.drawable.sidebar_icon_friends, R.drawable.sidebar_icon_photo };
			mIconPressed = new int[] { R.drawable.sidebar_icon_dynamic_pressed, R.drawable.sidebar_icon_news_pressed,
					R.drawable.sidebar_icon_friends_pressed, R.drawable.sidebar_icon_photo_pressed };
			mChoose = 0;
			mContext = context;
		}

		public int getCount() {
			return mName.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when there is no recycled one; the holder stored as
			// its tag avoids repeated findViewById calls.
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
			// Every branch sets the text colour, icon and background, because a recycled row may
			// still carry the highlight of the row it showed before.
			if (position == mChoose) {
				holder.name.setTextColor(Color.parseColor("#ffffffff"));
				holder.icon.setImageResource(mIconPressed[position % 4]);
				holder.layout.setBackgroundColor(Color.parseColor("#66000000"));
			} else {
				holder.name.setTextColor(Color.parseColor("#ff2f2f2f"));
				holder.icon.setImageResource(mIcon[position % 4]);
				// Resource 0 clears the background, which removes the dark highlight left on a
				// recycled view.
				holder.layout.setBackgroundResource(0);
			}

			// The listener is set again on each bind so the captured position matches the row the
			// view shows now, not the row it showed before recycling.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mChoose = position;
					// Redrawing the list moves the highlight: the old row loses it and the tapped
					// row gains it.
					notifyDataSetChanged();
					if (mOnChangeViewListener != null) {
						mOnChangeViewListener.onChangeView(mPosition[position]);
					}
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

/*
 * Exercises MainActivity's side-menu header. The wallpaper and signature screens are opened for a
 * result and answered through receiveResult. The avatar dialog's album, camera and filter-camera
 * choices lead on to crop or filter screens. Each step's request code is checked by next, and
 * results are passed back by hand, because Robolectric only records started activities. FakeMedia
 * is registered under the media authority, so the platform's call for a camera output file gets a
 * content Uri back.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.evsaria.activity.ChangeWallpagerActivity;
import cn.evsaria.activity.EditSignatureActivity;
import cn.evsaria.activity.ImageFilterActivity;
import cn.evsaria.activity.MainActivity;
import cn.evsaria.activity.Session;
import cn.evsaria.android.IabeApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The side menu's header: wallpaper, signature, avatar from album or camera with crop, filtered photo. */
public class HeaderTest extends AppTest {

	/** The media provider the platform asks when a file:// camera output is sent (API 35, targetSdk 19). */
	public static class FakeMedia extends ContentProvider {
		/**
		 * Answers every call with the same media Uri under EXTRA_STREAM. The other provider
		 * methods return empty values.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void headerChangesWallpaperSignatureAndAvatar() throws Exception {
		login("440100001", "广州");
		Bitmap previous = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// A 1x1 bitmap is placed first, so its replacement by the downloaded photo shows up as a
		// change of identity.
		Session.u_head = previous;
		// Storage is reported as mounted so that the pick and crop paths go ahead. The second test
		// removes it to get the refusal.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.user_info_menu).performClick();
		ImageView avatar = (ImageView) main.findViewById(R.id.desktop_avatar);
		// Once the home page shows the downloaded photo, the header avatar is expected to hold
		// that same bitmap.
		waitForPhoto(main.findViewById(R.id.biz_pc_main_info_profile_avatar));
		assertTrue(Session.u_head != previous);
		assertSame(Session.u_head, ((BitmapDrawable) avatar.getDrawable()).getBitmap());

		main.findViewById(R.id.desktop_wallpager).performClick();
		// Request codes as checked here: 0 wallpaper, 1 signature, 8 album, 7 camera, 10 filter
		// camera and 9 crop.
		IntentForResult asked = next(main, 0);
		Activity wallpaper = Robolectric.buildActivity(ChangeWallpagerActivity.class, asked.intent).setup().get();
		shadowOf((ListView) wallpaper.findViewById(R.id.wallpager_list)).performItemClick(1);
		answer(main, asked, wallpaper);
		assertEquals(0xFF9EC9E8, ((ColorDrawable) main.findViewById(R.id.desktop_layout).getBackground()).getColor());

		main.findViewById(R.id.desktop_signature).performClick();
		asked = next(main, 1);
		Activity signature = Robolectric.buildActivity(EditSignatureActivity.class, asked.intent).setup().get();
		((EditText) signature.findViewById(R.id.signature_edit)).setText("安全第一");
		signature.findViewById(R.id.signature_ok_btn).performClick();
		answer(main, asked, signature);
		assertTrue(texts(main).contains("安全第一\n"));

		choose(avatar, 1);
		asked = next(main, 8);
		Uri picked = Uri.parse("content://media/external/images/media/5");
		// An album result carrying a Uri is followed by a crop request for that same Uri.
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
		asked = next(main, 9);
		assertEquals(picked, asked.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The crop's bitmap comes back under the data extra, and the avatar shows it at its width
		// of 200.
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(200, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		main.findViewById(R.id.desktop_header).performClick();
		waitFor(() -> shell(main).getScreenState() == 0);
		waitForPhoto(shell(main).getChildAt(1).findViewById(R.id.biz_pc_main_info_profile_avatar));
		// Returning home reloads the page photo, but the header avatar keeps the 200-wide cropped
		// bitmap.
		assertEquals(200, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

		String photo = choose(avatar, 0);
		// The camera result has no intent, so the crop request points at the file Uri of the
		// output path the dialog set.
		shadowOf(main).receiveResult(next(main, 7).intent, Activity.RESULT_OK, null);
		asked = next(main, 9);
		assertEquals(Uri.fromFile(new File(photo)), asked.intent.getData());

		photo = choose(avatar, 2);
		// An 800x600 JPEG is written to the filter-camera output path. The filter screen then
		// reports the same width of 800 for its image.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(main).receiveResult(next(main, 10).intent, Activity.RESULT_OK, null);
		Intent filter = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageFilterActivity.class.getName(), filter.getComponent().getClassName());
		Activity filtered = Robolectric.buildActivity(ImageFilterActivity.class, filter).setup().get();
		assertEquals(800, ((ImageView) filtered.findViewById(R.id.filter_image)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void cancelledPickOrMissingStorageIsTold() throws Exception {
		login("440100001", "广州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.user_info_menu).performClick();
		ImageView avatar = (ImageView) main.findViewById(R.id.desktop_avatar);
		choose(avatar, 1);
		// A cancelled album pick only toasts.
		shadowOf(main).receiveResult(next(main, 8).intent, Activity.RESULT_CANCELED, null);
		assertEquals("取消上传", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		choose(avatar, 1);
		// With storage removed, even an OK pick toasts and starts no crop.
		shadowOf(main).receiveResult(next(main, 8).intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		assertEquals("SD不可用", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
	}

	/** Taps the avatar and picks 拍照 (0), 相册 (1) or 滤镜拍照 (2); gives the camera's output path. */
	static String choose(ImageView avatar, int item) {
		// The dialog's items are clicked by position, and the output path is read from the
		// application afterwards.
		avatar.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return ((IabeApplication) RuntimeEnvironment.getApplication()).mUploadPhotoPath;
	}

	/**
	 * Takes the next recorded for-result start and fails unless it carries the expected request
	 * code.
	 */
	static IntentForResult next(Activity a, int request) {
		IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(request, asked.requestCode);
		return asked;
	}

	/**
	 * Hands the answering screen's result code and intent back to the screen that asked.
	 */
	static void answer(Activity a, IntentForResult asked, Activity answering) {
		shadowOf(a).receiveResult(asked.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
	}
}

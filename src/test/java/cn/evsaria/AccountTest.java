/*
 * Robolectric tests that drive the login, information and settings screens against the server
 * fixture from AppTest. Each test sets Session fields first, builds the activity, clicks views,
 * then checks toasts, shown text or the next started activity. Server replies arrive
 * asynchronously, so their results are awaited with waitFor rather than asserted straight away.
 * open turns a recorded start request into a running activity, so a test can follow the app from
 * screen to screen.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.evsaria.activity.AccountSettingAcivity;
import cn.evsaria.activity.FreshGuideActivity;
import cn.evsaria.activity.MainActivity;
import cn.evsaria.activity.MyInformationActivity;
import cn.evsaria.activity.RemeberPwdActivity;
import cn.evsaria.activity.Session;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The login's checks and error paths, my information, settings. */
public class AccountTest extends AppTest {

	@Test
	public void loginChecksEachFieldThenShowsTheServersError() {
		// An empty city is the first thing the login checks, before account and password.
		Session.city = "";
		RemeberPwdActivity login = Robolectric.buildActivity(RemeberPwdActivity.class).setup().get();
		View go = login.findViewById(R.id.do_login_button);
		// Each click adds one more filled field, so the toasts show the checks run in the order
		// city, account, password.
		go.performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		Session.city = "广州";
		go.performClick();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.loginusername)).setText("440100001");
		go.performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.loginpassword)).setText("654321");
		go.performClick();
		// The wrong-password message comes from the server reply, so the test waits for it; the
		// login screen must stay open.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void cangzhouLearnerWithoutVipIsToldAndStillLogsIn() throws Exception {
		// This city triggers the service-not-purchased notice, yet the login still finishes and
		// opens MainActivity.
		Session.city = "沧州";
		RemeberPwdActivity login = Robolectric.buildActivity(RemeberPwdActivity.class).setup().get();
		((EditText) login.findViewById(R.id.loginusername)).setText("0317000001");
		((EditText) login.findViewById(R.id.loginpassword)).setText("123456");
		login.findViewById(R.id.do_login_button).performClick();
		waitFor(login::isFinishing);
		assertEquals("您的账号尚未开通手机客户端服务，请登录示例驾校官网进行购买", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class, open(login).getClass());
	}

	@Test
	public void myInformationShowsTheLearnersRecord() throws Exception {
		login("440100001", "广州");
		// Cleared so that the check at the end shows this screen loaded the avatar itself.
		Session.u_head = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.biz_pc_main_info_profile).performClick();
		String shown = texts(open(main));
		for (String s : new String[] { "姓名:张伟", "性别:男", "C1", "440100001", "13800000001", "广州市天河区天河路1号",
				"2014-01-15", "440106199201010011", "示例驾校" }) {
			// Each value must end a line, so a match inside longer text does not pass.
			assertTrue(s + " in " + shown, shown.contains(s + "\n"));
		}
		assertTrue(Session.u_head != null);
	}

	@Test
	public void settingsScreenDoesWhatItsRowsSay() throws Exception {
		login("440100001", "广州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.user_info_setting).performClick();
		Intent toSettings = shadowOf(main).getNextStartedActivity();
		AccountSettingAcivity settings = Robolectric.buildActivity(AccountSettingAcivity.class, toSettings).setup().get();
		assertEquals("张伟", text(settings, R.id.user_name));

		settings.findViewById(R.id.text_size).performClick();
		// Item 0 of the text size list is the largest size; rebuilding the activity afterwards
		// shows the choice was saved, not only displayed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("超大号字", text(settings, R.id.size));
		settings = Robolectric.buildActivity(AccountSettingAcivity.class, toSettings).setup().get();
		assertEquals("超大号字", text(settings, R.id.size));

		File cached = new File(Environment.getExternalStorageDirectory(), "evsaria/images/Avatar/a.png");
		cached.getParentFile().mkdirs();
		// Writes 300 KiB into the avatar cache folder, so the shown cache size has to change once
		// the cache is cleared.
		Files.write(cached.toPath(), new byte[300 * 1024]);
		settings = Robolectric.buildActivity(AccountSettingAcivity.class, toSettings).setup().get();
		String before = text(settings, R.id.cache_size);
		settings.findViewById(R.id.clear_cache).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains the main looper so that work posted by the clear finishes before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		assertFalse(before.equals(text(settings, R.id.cache_size)));

		settings.findViewById(R.id.about).performClick();
		assertTrue(texts(open(settings)).contains("V1.0\n"));
		settings.findViewById(R.id.fresh_guide).performClick();
		assertEquals(FreshGuideActivity.class, open(settings).getClass());
		// Only checks that this row's click does not throw.
		settings.findViewById(R.id.umeng).performClick();
		settings.findViewById(R.id.my_account).performClick();
		assertEquals(RemeberPwdActivity.class, open(settings).getClass());
		// Switching account opens the login screen and finishes settings.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void networkLostAfterTheLoginTapIsToldAndTheScreenStays() {
		Session.city = "广州";
		RemeberPwdActivity login = Robolectric.buildActivity(RemeberPwdActivity.class).setup().get();
		((EditText) login.findViewById(R.id.loginusername)).setText("440100001");
		((EditText) login.findViewById(R.id.loginpassword)).setText("123456");
		tapThenLoseNetwork(login.findViewById(R.id.do_login_button));
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		// The weak-network message is shown and the login screen does not finish.
		assertFalse(login.isFinishing());
	}

	@Test
	public void myInformationShowsBeforeTheAvatarArrives() throws Exception {
		login("440100001", "广州");
		Session.u_head = null;
		// go is passed to heldProxy and released only after the text checks, which separates the
		// moment the details show from the moment the avatar arrives.
		CountDownLatch go = new CountDownLatch(1);
		HttpServer proxy = heldProxy(go, new String[1]);
		try {
			MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
			assertTrue(texts(info).contains("姓名:张伟\n"));
			assertNull(Session.u_head);
			go.countDown();
			ImageView avatar = (ImageView) info.findViewById(R.id.biz_pc_main_info_profile_avatar);
			// Waits until the avatar view holds the very bitmap stored in Session, the same object
			// rather than an equal one.
			waitFor(() -> Session.u_head != null && ((BitmapDrawable) avatar.getDrawable()).getBitmap() == Session.u_head);
		} finally {
			// Restores the usual server routing even when an assertion fails.
			proxy.stop(0);
			server.useAsProxy();
		}
	}

	/** Starts the screen the activity asked for, with the intent it passed. */
	static Activity open(Activity from) throws Exception {
		// Takes the next start request still in the queue, so each call follows the next screen
		// that was opened.
		Intent next = shadowOf(from).getNextStartedActivity();
		// Builds the target by class name with the same intent, so its extras reach the new
		// activity.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}
}

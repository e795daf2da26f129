package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.evsaria.activity.MainActivity;
import cn.evsaria.activity.RemeberPwdActivity;
import cn.evsaria.activity.Session;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J3: a learner of the stand-in's data logs in; the home page shows the name and today's hours. */
public class LoginTest extends AppTest {

	@Test
	public void learnerLogsInAndHomeShowsNameAndTodaysHours() {
		Session.city = "广州";
		RemeberPwdActivity login = Robolectric.buildActivity(RemeberPwdActivity.class).setup().get();
		((EditText) login.findViewById(R.id.loginusername)).setText("440100001");
		((EditText) login.findViewById(R.id.loginpassword)).setText("123456");
		login.findViewById(R.id.do_login_button).performClick();
		waitFor(login::isFinishing);

		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		String shown = texts(Robolectric.buildActivity(MainActivity.class, home).setup().get());
		assertTrue(shown, shown.contains("张伟") && shown.contains("今天已获学时:0/4小时"));
	}
}

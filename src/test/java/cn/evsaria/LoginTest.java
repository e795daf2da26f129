/*
 * Logs a learner in through RemeberPwdActivity's fields and button, then waits for that screen to
 * finish. It then builds MainActivity from the intent it started and checks the name and today's
 * hours on the home page. A second test feeds UserListXmlParser a small StudentInfo document with
 * an empty si_age element, and checks the learner is still parsed with its name.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.evsaria.activity.MainActivity;
import cn.evsaria.activity.RemeberPwdActivity;
import cn.evsaria.activity.Session;
import cn.evsaria.parser.UserListXmlParser;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xml.sax.InputSource;

/** A learner of the stand-in's data logs in; the home page shows the name and today's hours. */
public class LoginTest extends AppTest {

	@Test
	public void learnerLogsInAndHomeShowsNameAndTodaysHours() {
		// Session.city is static, so it is set before the login screen is built and the login then
		// runs for this city.
		Session.city = "广州";
		RemeberPwdActivity login = Robolectric.buildActivity(RemeberPwdActivity.class).setup().get();
		((EditText) login.findViewById(R.id.loginusername)).setText("440100001");
		((EditText) login.findViewById(R.id.loginpassword)).setText("123456");
		login.findViewById(R.id.do_login_button).performClick();
		// The login finishes the screen only when its work completes. Waiting for that makes the
		// started intent available to getNextStartedActivity.
		waitFor(login::isFinishing);

		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		String shown = texts(Robolectric.buildActivity(MainActivity.class, home).setup().get());
		assertTrue(shown, shown.contains("张伟") && shown.contains("今天已获学时:0/4小时"));
	}

	@Test
	public void anEmptyAgeStillGivesTheLearner() throws Exception {
		UserListXmlParser learner = new UserListXmlParser();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace awareness on, SAX passes the element's local name to the handler
		// callbacks.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(
				"<StudentInfo><Ser>1</Ser><si_name>张伟</si_name><si_age></si_age></StudentInfo>")), learner);
		// get(0) throws if the empty age kept the learner out of the list, so this checks the
		// learner is there and has its name.
		assertEquals("张伟", learner.GetUserList().get(0).GetSi_name());
	}
}

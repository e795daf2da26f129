/*
 * Drives the city picker from the login screen and back. The login screen's city row starts
 * SearchCityActivity for a result, and the picker is built from that recorded intent. Its list and
 * search box are read through texts, and its result is passed back to the login screen by hand
 * before a login is run. The second test taps a hot-city row directly and reads what Session holds
 * afterwards. Session's fields are static and shared across tests, which is why the first test
 * clears the city before it starts.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.evsaria.activity.MainActivity;
import cn.evsaria.activity.RemeberPwdActivity;
import cn.evsaria.activity.SearchCityActivity;
import cn.evsaria.activity.Session;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The login screen's city row opens the picker; a pick shows on the login screen. */
public class CityTest extends AppTest {

	@Test
	public void pickACityBySearchAndSeeItOnTheLoginScreen() {
		// The city is cleared so that the login screen shows only what this pick puts there, not a
		// city left over from an earlier test.
		Session.city = "";
		RemeberPwdActivity login = Robolectric.buildActivity(RemeberPwdActivity.class).setup().get();
		login.findViewById(R.id.select_city).performClick();
		// Robolectric records the for-result intent instead of launching it, and the picker is
		// built from that same intent so its result can be routed back.
		Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
		SearchCityActivity cities = Robolectric.buildActivity(SearchCityActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.citylist);
		shadowOf(Looper.getMainLooper()).idle();
		String shown = texts(list);
		assertTrue(shown, shown.startsWith("热门城市\n佛山\n肇庆\n江门\n韶关\n沧州\n"));
		// Row 0 is the hot-city header and rows 1 to 5 are its five cities, so row 6 is the first
		// letter header, A; row 357 is expected to be the header Z.
		assertEquals("A\n", texts(list.getAdapter().getView(6, null, list)));
		assertEquals("Z\n", texts(list.getAdapter().getView(357, null, list)));

		((EditText) cities.findViewById(R.id.search_edit)).setText("肇");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("肇庆\n", texts(list));
		shadowOf(list).performItemClick(0);
		assertTrue(cities.isFinishing());
		// The picker has finished, but nothing delivers its result, so receiveResult passes the
		// code and intent to the login screen as the platform would.
		shadowOf(login).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		shown = texts(login);
		assertTrue(shown, shown.contains("肇庆"));
		assertEquals(View.GONE, login.findViewById(R.id.linearlayout02).getVisibility());

		((EditText) login.findViewById(R.id.loginusername)).setText("0758000001");
		login.findViewById(R.id.do_login_button).performClick();
		// The login runs off the main thread, so waitFor keeps idling the looper until the screen
		// finishes; only then is MainActivity's start recorded.
		waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The expected city code is the first four digits of the card number typed above.
		assertEquals("0758", Session.cityCode);
	}

	@Test
	public void aHotCityPickSetsThatCitysStudyRatio() {
		SearchCityActivity cities = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 is the first city under the hot-city header. Tapping it fills both
		// Session.city and the ratio string for that city.
		shadowOf((ListView) cities.findViewById(R.id.citylist)).performItemClick(1);
		assertEquals("佛山", Session.city);
		assertEquals("0.7", Session.studayBili);
	}
}

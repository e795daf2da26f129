/*
 * Covers the start screen. With version 1 as latest, it builds the activity named by the package's
 * launch intent and follows one started intent, expecting to land on the login screen. With
 * version 2, the popup's OK starts UpdateService, which the test runs by hand until it starts an
 * install activity. Offline, the splash finishes and starts RemeberPwdActivity. The server's
 * latest version is shared, so the update test sets it back to 1 at its end.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.evsaria.activity.RemeberPwdActivity;
import cn.evsaria.activity.Session;
import cn.evsaria.activity.StartActivity;
import cn.evsaria.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start screen's version check and update, and the app's start as its host does it (the README's start command runs the first test). */
public class StartTest extends AppTest {

	@Test
	public void launcherReachesLoginScreenWhenNoNewerVersion() throws Exception {
		server.setLatestVersion(1);
		// Session.verification is static, so it is cleared here to keep an earlier test's value
		// from affecting where the start screen leads.
		Session.verification = "";
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Activity launched = screen;
		// Waiting stops when the screen finishes or the update popup shows. With no newer version
		// the popup should not appear, and the class assertion below catches it if it does.
		waitFor(() -> launched.isFinishing() || shown());
		Intent next = shadowOf(launched).getNextStartedActivity();
		// If the launcher started nothing, screen stays the launched activity and the assertion
		// checks that instead.
		if (next != null) {
			screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		// Prints the reached screen and all its texts to the test output for reading.
		System.out.println("Screen reached: " + screen.getClass().getName() + "\n" + texts(screen));
		assertEquals(RemeberPwdActivity.class, screen.getClass());
	}

	@Test
	public void newerVersionOffersUpdateAndOkDownloadsIt() throws Exception {
		server.setLatestVersion(2);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(StartTest::shown);
		String offer = texts(popup().getContentView());
		assertTrue(offer, offer.contains("1.1") && offer.contains("新增科目三题库"));

		popup().getContentView().findViewById(R.id.MenuQuitDialogOK).performClick();
		Intent download = shadowOf(start).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the service is created and
		// handed the intent with flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		Application app = RuntimeEnvironment.getApplication();
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		// The install activity is started from the application context, with the package-archive
		// MIME type.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// Restores the shared latest version so later tests see no update.
		server.setLatestVersion(1);
	}

	@Test
	public void withoutNetworkTheSplashMovesOnToLogin() {
		Session.verification = "";
		offline();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(start::isFinishing);
		assertEquals(RemeberPwdActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * popup() may be null before any popup has been shown, hence the null check before isShowing.
	 */
	static boolean shown() {
		return popup() != null && popup().isShowing();
	}
}

package cn.evsaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evsaria.activity.Session;
import cn.evsaria.core.UserHelper;
import cn.evsaria.dal.DBManager;
import cn.evsaria.ui.base.FlipperLayout;
import cn.evsaria.utils.DESCoder;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SchoolServer;

/** Shared by the app's tests: the school-server stand-in as this JVM's proxy, and ways to wait and read screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static SchoolServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = SchoolServer.start(0);
		}
		server.useAsProxy();
	}

	/** Runs the main looper until the condition holds, so that AsyncTasks and threads can finish. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The texts of the shown TextViews (buttons included) under the view, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	public static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The latest popup the app made. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The home shell of MainActivity: child 0 the side menu, child 1 the page. */
	public static FlipperLayout shell(Activity main) {
		return (FlipperLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Taps the side menu's entry and returns the page it opened. */
	public static View openEntry(Activity main, int i) {
		FlipperLayout root = shell(main);
		ListView menu = (ListView) root.getChildAt(0).findViewById(R.id.desktop_list);
		menu.getAdapter().getView(i, null, menu).performClick();
		waitFor(() -> root.getScreenState() == 0);
		return root.getChildAt(1);
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Logs the learner in as the login screen does, leaving Session filled and question.db made. */
	public static void login(String card, String city) throws Exception {
		new DBManager(RuntimeEnvironment.getApplication()).openDatabase();
		Session.city = city;
		Session.IsVip = false;
		String key = "k1234567";
		UserHelper.GetUserVerification("http://mobile.training-portal.example/AndroidServer", card,
				DESCoder.encrypt("123456", key), "LQJP1.0", key);
	}
}

package cn.evsaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evsaria.activity.Session;
import cn.evsaria.core.UserHelper;
import cn.evsaria.dal.DBManager;
import cn.evsaria.ui.base.FlipperLayout;
import cn.evsaria.utils.DESCoder;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.SchoolServer;

/** Shared by the app's tests: the school-server stand-in as this JVM's proxy, and ways to wait and read screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Kept static so one server serves every test class in this JVM. It starts only once, and port
	 * 0 lets the system pick a free port.
	 */
	protected static SchoolServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = SchoolServer.start(0);
		}
		// Runs for every test class, not only on first start. Each class therefore begins with
		// requests going to the server, even after heldProxy moved http.proxyPort.
		server.useAsProxy();
	}

	/** Runs the main looper until the condition holds, so that AsyncTasks and threads can finish. */
	public static void waitFor(BooleanSupplier done) {
		// The limit is 20 s of wall-clock time, not looper time, because background threads run on
		// real time.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling before each check delivers results that background threads posted to the main
			// looper, so the condition sees them.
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

	/** Waits until a home page's header shows the learner's downloaded photo. */
	public static void waitForPhoto(ImageView home) {
		// Compares with == against Session.u_head, so it passes only when the header shows that
		// very Bitmap object, not just any bitmap.
		waitFor(() -> home.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) home.getDrawable()).getBitmap() == Session.u_head);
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
		// Builds the row from the adapter instead of taking a laid-out child, so the entry needs
		// no layout pass. The click works only if the row view carries its own listener.
		ListView menu = (ListView) root.getChildAt(0).findViewById(R.id.desktop_list);
		menu.getAdapter().getView(i, null, menu).performClick();
		// Child 1 is read only after the shell reports state 0, so it is the newly opened page.
		waitFor(() -> root.getScreenState() == 0);
		return root.getChildAt(1);
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not VISIBLE hides its whole subtree, so the subtree is skipped. Empty
		// texts add no line.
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

	/** Runs one statement on the installed question.db before a screen reads it. */
	public static void editQuestions(String sql, Object... args) {
		// Writes to the installed file itself, so the change lasts for every later open until the
		// file is rebuilt.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/question.db", null);
		db.execSQL(sql, args);
		db.close();
	}

	/** Takes the network away, as NetHelper.networkIsAvailable sees it. */
	public static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** Taps the button, then takes the network away before the task it started runs in the background. */
	public static void tapThenLoseNetwork(View button) {
		// Order matters. The executor is swapped before the click so the task is queued, not run.
		// The network goes before runAll, so the task's network check already sees it gone.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		button.performClick();
		offline();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets a proxy before the stand-in that passes each request on once go is counted down (5 s at most); body[0] keeps the last request's body. */
	public static HttpServer heldProxy(CountDownLatch go, String[] body) throws IOException {
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", x -> {
			// Read in full before the wait, so body[0] is set while the request is still held.
			byte[] sent = x.getRequestBody().readAllBytes();
			body[0] = new String(sent, StandardCharsets.UTF_8);
			try {
				// The await result is ignored, so the request is passed on after 5 s even if go
				// was never counted down.
				go.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			HttpURLConnection on = (HttpURLConnection) x.getRequestURI().toURL()
					.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
			if (sent.length > 0) {
				on.setDoOutput(true);
				on.getOutputStream().write(sent);
			}
			// For status 400 and above, getInputStream throws, so the body comes from
			// getErrorStream instead.
			byte[] reply = (on.getResponseCode() < 400 ? on.getInputStream() : on.getErrorStream()).readAllBytes();
			x.sendResponseHeaders(on.getResponseCode(), reply.length);
			x.getResponseBody().write(reply);
			x.close();
		});
		proxy.start();
		System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
		return proxy;
	}

	/** Logs the learner in as the login screen does, leaving Session filled and question.db made. */
	public static void login(String card, String city) throws Exception {
		new DBManager(RuntimeEnvironment.getApplication()).openDatabase();
		Session.city = city;
		Session.IsVip = false;
		// The key is 8 characters, the length a DES key takes. The same key encrypts the password
		// and goes with the request.
		String key = "k1234567";
		UserHelper.GetUserVerification("http://mobile.training-portal.example/AndroidServer", card,
				DESCoder.encrypt("123456", key), "LQJP1.0", key);
	}
}

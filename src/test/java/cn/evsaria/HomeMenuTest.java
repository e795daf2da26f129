/*
 * Drives the home shell of MainActivity under Robolectric. After a login, the first test opens the
 * side menu and clicks each of its ten entries. For each entry it checks that the FlipperLayout's
 * second child now holds a page showing that entry's expected text, and that back then shows the
 * exit toast. The second test wraps the default ProxySelector to record any URI chosen on the main
 * looper while the home page loads the avatar, and puts the old selector back in finally so later
 * tests keep the same proxy.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsaria.activity.MainActivity;
import cn.evsaria.activity.Session;
import cn.evsaria.ui.base.FlipperLayout;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The side menu opens, each of its entries opens its page in the home shell, and back asks before exiting. */
public class HomeMenuTest extends AppTest {
	/**
	 * Expected text for each menu entry, by adapter position. The loop checks that the page opened
	 * by entry i contains PAGES[i], so the order must follow the adapter and the length must stay
	 * ten.
	 */
	private static final String[] PAGES = { "今天已获学时", "欢迎使用", "体检须知", "单边桥", "领取驾照", "科目一即道路交通安全法",
			"一、先看清题目", "第一步：通读教材", "返回\n模拟考试", "考试科目：" };

	@Test
	public void eachSideMenuEntryOpensItsPage() throws Exception {
		login("440100001", "广州");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FlipperLayout root = shell(main);
		ListView menu = (ListView) root.getChildAt(0).findViewById(R.id.desktop_list);
		ListAdapter entries = menu.getAdapter();
		assertEquals(10, entries.getCount());

		View page = root.getChildAt(1);
		for (int i = 0; i < entries.getCount(); i++) {
			// The menu must be shown (screen state 1) before each click. After the click the test
			// waits for state 0, when the flipped-in page is in place.
			main.open();
			assertEquals(1, root.getScreenState());
			View entry = entries.getView(i, null, menu);
			String name = ((TextView) entry.findViewById(R.id.desktop_item_name)).getText().toString();
			entry.performClick();
			waitFor(() -> root.getScreenState() == 0);
			View opened = root.getChildAt(1);
			// The first entry may keep the page already shown, so a new page object is only
			// required from the second entry on.
			if (i > 0) {
				assertNotSame(name, page, opened);
			}
			String shown = texts(opened);
			assertTrue(name + " -> " + shown, shown.contains(PAGES[i]));
			page = opened;
		}

		main.onBackPressed();
		assertEquals("再按一次返回键,可直接退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homePageFetchesTheAvatarOffTheMainThread() throws Exception {
		login("440100001", "广州");
		Session.u_head = null;
		ProxySelector proxies = ProxySelector.getDefault();
		List<URI> onMain = new ArrayList<>();
		// URL connections ask the default selector for a proxy on each connect. Recording the
		// calls made on the main looper catches an avatar fetch on the UI thread, while still
		// passing every call on to the real selector.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					onMain.add(uri);
				}
				return proxies.select(uri);
			}
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
				proxies.connectFailed(uri, sa, e);
			}
		});
		try {
			ImageView avatar = (ImageView) Robolectric.buildActivity(MainActivity.class).setup().get()
					.findViewById(R.id.biz_pc_main_info_profile_avatar);
			waitForPhoto(avatar);
			// "[]" is the empty list's text, so any main-thread request fails here and its URI
			// shows in the message.
			assertEquals("[]", onMain.toString());
		} finally {
			ProxySelector.setDefault(proxies);
		}
	}
}

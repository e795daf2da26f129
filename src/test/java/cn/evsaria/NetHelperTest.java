/*
 * Sends HTTP through a proxy port that nothing listens on. Both NetHelper fetches must then return
 * the timeout text and AskHelper.GetAskList must return null. The shared server is restored as
 * proxy afterward, even on failure.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.evsaria.core.AskHelper;
import cn.evsaria.utils.NetHelper;

import java.net.ServerSocket;

import org.junit.Test;

/** A host that does not answer gives the failure text the callers compare with, never null. */
public class NetHelperTest extends AppTest {

	@Test
	public void unansweredHostGivesTheTimeoutText() throws Exception {
		int closed;
		// Binding to port 0 lets the system pick a free port. Closing the socket at once leaves a
		// port that refuses connections.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		// Only the proxy port changes, so requests through the configured proxy now go to the
		// closed port.
		System.setProperty("http.proxyPort", String.valueOf(closed));
		try {
			assertEquals("连接超时", NetHelper.GetContentFromUrl("http://server-a.example/AndroidServer/LoginAndroid.aspx?method=2"));
			assertEquals("连接超时", NetHelper.GetContentFromUrlByPostParams("http://www.app.example/EcarServer/InsertPoints.aspx",
					new java.util.ArrayList<org.apache.http.NameValuePair>()));
			assertNull(AskHelper.GetAskList("http://mobile.askserver.example/AndroidServer", 1));
		} finally {
			server.useAsProxy();
		}
	}
}

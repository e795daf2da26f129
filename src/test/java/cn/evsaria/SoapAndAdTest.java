/*
 * Builds MainTestActivity after a login. It checks that the reply fills both EditTexts and that
 * Session.Picture1 is emptied afterward. The second test sends HTTP through a proxy from
 * heldProxy, with a latch the test releases after setup. This shows the screen is built, with an
 * empty reply, before any answer arrives, and captures the request body so the test can check all
 * three pictures were sent. The last test checks UmengActivity's entrance button text and left
 * drawable.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import cn.evsaria.activity.MainTestActivity;
import cn.evsaria.activity.Session;
import cn.evsaria.activity.UmengActivity;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The SOAP image-upload screen gets its reply from the stand-in; the ad entrance screen. */
public class SoapAndAdTest extends AppTest {

	@Test
	public void soapUploadScreenShowsTheReply() throws Exception {
		login("0317000001", "沧州");
		// The picture data is read from Session, and after the reply the test expects it cleared
		// to "".
		Session.Picture1 = "aW1hZ2U=";
		MainTestActivity screen = Robolectric.buildActivity(MainTestActivity.class).setup().get();
		EditText reply = (EditText) screen.findViewById(R.id.editText2);
		waitFor(() -> reply.length() > 0);
		assertEquals("有返回", reply.getText().toString());
		assertEquals("返回值 = false", ((EditText) screen.findViewById(R.id.editText1)).getText().toString());
		assertEquals("", Session.Picture1);
	}

	@Test
	public void uploadSendsEachPictureWithoutHoldingTheScreen() throws Exception {
		login("0317000001", "沧州");
		Session.Picture1 = "MQ==";
		Session.Picture2 = "Mg==";
		Session.Picture3 = "Mw==";
		// heldProxy gets the latch and a one-slot array. The test expects it to hold the request
		// until go is counted down, and to store the sent body in sent[0].
		CountDownLatch go = new CountDownLatch(1);
		String[] sent = new String[1];
		HttpServer proxy = heldProxy(go, sent);
		try {
			MainTestActivity screen = Robolectric.buildActivity(MainTestActivity.class).setup().get();
			EditText reply = (EditText) screen.findViewById(R.id.editText2);
			// Setup has returned while the request is still held, so the upload must not run on
			// the thread that builds the screen.
			assertEquals("", reply.getText().toString());
			go.countDown();
			waitFor(() -> reply.length() > 0);
		} finally {
			// The held proxy is stopped and the shared server restored in finally, so a failure
			// does not leave HTTP pointed at this proxy.
			proxy.stop(0);
			server.useAsProxy();
		}
		// Each picture value must appear as the content of an element in the sent body.
		assertTrue(sent[0], sent[0].contains(">MQ==<") && sent[0].contains(">Mg==<") && sent[0].contains(">Mw==<"));
	}

	@Test
	public void adEntranceShowsTheLogo() {
		UmengActivity screen = Robolectric.buildActivity(UmengActivity.class).setup().get();
		Button entrance = (Button) screen.findViewById(R.id.entrance);
		assertEquals("查看推荐应用", entrance.getText().toString());
		// Index 0 of getCompoundDrawables is the left drawable, which holds the logo.
		assertNotNull(entrance.getCompoundDrawables()[0]);
	}
}

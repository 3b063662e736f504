/*
 * Checks the request managers against a local AnswerServer: status and body handling for GET and
 * POST, and that an https URI gets a BaseSSLSocketFactory registered even when no connection can
 * be made.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Scanner;

import appli.push.BaseSSLSocketFactory;
import appli.push.HttpGetRequestManager;
import appli.push.HttpPostRequestManager;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.junit.Test;

public class HttpTest extends AppTestBase {

	@Test
	public void getAndPostKeepTheBodyFor200Only() throws Exception {
		try (AnswerServer server = new AnswerServer(0, 200, "hello")) {
			String uri = "http://127.0.0.1:" + server.port() + "/x";
			HttpGetRequestManager get = new HttpGetRequestManager(uri);
			assertEquals(200, get.getStatusCode());
			// getContent returns a stream, and Scanner reads its first token.
			assertEquals("hello", new Scanner(get.getContent(), "UTF-8").next());

			HttpPostRequestManager post = new HttpPostRequestManager(uri, new StringEntity("{\"a\":1}", "UTF-8"));
			assertEquals(200, post.getStatusCode());
			// The server's record shows the POST entity arrived unchanged.
			assertEquals("{\"a\":1}", server.lastBody);

			server.answer(404, "missing");
			get = new HttpGetRequestManager(uri);
			assertEquals(404, get.getStatusCode());
			// For a non-200 status the content is expected to be null.
			assertNull(get.getContent());

			// A null entity is expected to give status 0 instead of an exception.
			assertEquals(0, new HttpPostRequestManager(uri, null).getStatusCode());
		}
	}

	@Test
	public void httpsGetRegistersTheBaseSslSocketFactory() throws Exception {
		// Port 1 on localhost refuses the connection, so the status stays 0. The private client is
		// then read by reflection to inspect its https scheme.
		HttpGetRequestManager get = new HttpGetRequestManager("https://127.0.0.1:1/");
		assertEquals(0, get.getStatusCode());
		Field f = HttpGetRequestManager.class.getDeclaredField("abstractHttpClient");
		f.setAccessible(true);
		AbstractHttpClient client = (AbstractHttpClient) f.get(get);
		assertTrue(client.getConnectionManager().getSchemeRegistry().getScheme("https").getSocketFactory()
				instanceof BaseSSLSocketFactory);
	}
}

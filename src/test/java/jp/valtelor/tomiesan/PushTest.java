/*
 * Tests the push path: registering a token with a local backend through TomiePushUtil, how the
 * broadcast receiver handles each GCM message type, and the confirm call that reports a received
 * message number. The server each test needs is started first and stopped in finally or closed by
 * try-with-resources. Background requests are waited for with await, and where a check expects no
 * request at all, server.lastBody must stay null.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import appli.push.PushDialogActivity;
import appli.push.TomieBroadCastReciever;
import appli.push.TomiePushUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pushserver.PushBackend;

public class PushTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a receiver intent with the given message_type, the message text in intent_extra1 and
	 * message number 7 in intent_extra2. The backend later lists that number as confirmed.
	 */
	private static Intent gcm(String type) {
		return new Intent().putExtra("message_type", type).putExtra("intent_extra1", "新的礼物到了").putExtra("intent_extra2", "7");
	}

	@Test
	public void gcmMessageOpensItsDialogAndIsConfirmedWhenRegistered() throws Exception {
		PushBackend backend = PushBackend.start();
		try {
			// Registering first stores a reg_id, which confirm needs (see
			// confirmNeedsAMessageNumberAndAStoredId).
			new TomiePushUtil(app).registerInBackground("sender");
			await(() -> backend.tokens.size() == 1);
			// A message of type gcm starts PushDialogActivity and confirms message 7 at the
			// backend.
			new TomieBroadCastReciever().onReceive(app, gcm("gcm"));
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(PushDialogActivity.class.getName(), started.getComponent().getClassName());
			await(() -> backend.confirmedMessages.contains("7"));
			assertTrue(backend.confirmedMessages.contains("7"));

			// The dialog shows the text from intent_extra1. Its positive button starts the game
			// activity and finishes the dialog activity.
			PushDialogActivity dialogAct = Robolectric.buildActivity(PushDialogActivity.class, started).setup().get();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("新的礼物到了", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			Intent game = shadowOf(dialogAct).getNextStartedActivity();
			assertEquals(UnityPlayerNativeActivity.class.getName(), game.getComponent().getClassName());
			assertTrue(dialogAct.isFinishing());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void deletedAndSendErrorNoticesDoNothing() throws Exception {
		// Even with a stored id and a server set to accept, the deleted_messages and send_error
		// types start no activity and send no request.
		try (AnswerServer server = new AnswerServer(18080, 200, "0")) {
			app.getSharedPreferences("prefs", 0).edit().putString("reg_id", "stored").commit();
			new TomieBroadCastReciever().onReceive(app, gcm("deleted_messages"));
			new TomieBroadCastReciever().onReceive(app, gcm("send_error"));
			await(() -> true);
			assertNull(shadowOf(app).getNextStartedActivity());
			assertNull(server.lastBody);
		}
	}

	@Test
	public void registerSucceedsOnlyOnStatus200AndBodyZeroAndReusesTheStoredId() throws Exception {
		// The stored reg_id is sent as the token in every request, and it is still stored after
		// the failed rounds.
		app.getSharedPreferences("prefs", 0).edit().putString("reg_id", "stored").commit();
		final List<String> results = new ArrayList<String>();
		TomiePushUtil util = new TomiePushUtil(app);
		util.setOnPostRegistListener(new TomiePushUtil.onPostRegisterListerner() {
			public void onRegisterSuccess() { results.add("ok"); }
			public void onRegisterFailed() { results.add("failed"); }
			public void onUnregisterSuccess() { }
			public void onUnregisterFailed() { }
		});
		try (AnswerServer server = new AnswerServer(18080, 200, "0\r\n")) {
			// Status 200 with body 0 and a trailing CRLF succeeds. Body 1, body 0 with a leading
			// space, and status 500 all fail, which gives the ok, failed, failed, failed order
			// checked at the end.
			String[][] answers = {{"200", "0\r\n"}, {"200", "1"}, {"200", " 0"}, {"500", "0"}};
			for (int i = 0; i < answers.length; i++) {
				server.answer(Integer.parseInt(answers[i][0]), answers[i][1]);
				util.registerInBackground("sender");
				// n is the number of listener calls expected after this round, for example 1 after
				// the first, so await waits for this round's own result.
				final int n = i + 1;
				await(() -> results.size() == n);
				// Each request body is JSON with the token, type android and a uuid. The last
				// request's content type must be JSON in UTF-8.
				JSONObject sentBody = new JSONObject(server.lastBody);
				assertEquals("stored", sentBody.getString("token"));
				assertEquals("android", sentBody.getString("type"));
				assertNotNull(sentBody.getString("uuid"));
			}
			assertEquals("application/json; charset=UTF-8", server.lastContentType);
		}
		assertEquals("[ok, failed, failed, failed]", results.toString());
		assertEquals("stored", app.getSharedPreferences("prefs", 0).getString("reg_id", null));
	}

	@Test
	public void confirmNeedsAMessageNumberAndAStoredId() throws Exception {
		try (AnswerServer server = new AnswerServer(18080, 200, "0")) {
			TomiePushUtil util = new TomiePushUtil(app);
			// confirm needs both a message number and a stored reg_id. With only the number, then
			// only the id, no request goes out. With both, the body carries message_no 9.
			util.setMessageNo("9");
			util.confirm();
			await(() -> true);
			assertNull(server.lastBody);

			app.getSharedPreferences("prefs", 0).edit().putString("reg_id", "stored").commit();
			util.setMessageNo(null);
			util.confirm();
			await(() -> true);
			assertNull(server.lastBody);

			util.setMessageNo("9");
			util.confirm();
			await(() -> server.lastBody != null);
			assertEquals("9", new JSONObject(server.lastBody).getString("message_no"));
		}
	}
}

/*
 * Drives the main game screen under Robolectric and checks the native overlay drawn over the
 * engine: the money text and mood gauge, the row of buttons, the record card, warnings and popups,
 * and the settings that register a push token. Each test seeds stored values with put, then calls
 * open to build the activity. It drives the engine through engine() calls followed by idle, so
 * posted UI work has run before the assertions. Commands the overlay sends back to the engine are
 * read through sent(). Tests that start a server stop or close it in finally or
 * try-with-resources, so it is released even when an assertion fails.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.fragment.DailyDialogFragment;
import jp.valtelor.tomiesan.fragment.RecordDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import pushserver.PushBackend;

public class OverlayTest extends AppTestBase {

	/**
	 * Keep-screen-on is a flag on the activity window's layout attributes, not on a view, so it is
	 * read from there. A nonzero masked result means the flag is set.
	 */
	private boolean keepsScreenOn() {
		return (act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void openShowsMoneyGaugeAndButtonsAndTheScreenFollowsSleep() throws Exception {
		put("Money", 1234567);
		put("Mood", 50);
		open();
		// Money 1234567 is shown with thousands grouping, as 1,234,567, followed by the currency
		// sign.
		assertEquals("1,234,567钱", ((TextView) view(R.id.main_text_money)).getText().toString());
		// Mood 50 gives gauge level 5072, and mood 100 gives 8004 in updateMoodAndMoney, so the
		// level is not a plain percentage of mood.
		assertEquals(5072, ((ImageView) view(R.id.gauge_vertical)).getDrawable().getLevel());
		for (int id : new int[] {R.id.btn_info, R.id.btn_shopping, R.id.btn_change, R.id.btn_item, R.id.btn_book, R.id.main_btn_push})
			assertEquals(View.VISIBLE, view(id).getVisibility());
		// Opening must send the activation-time check to the engine with nothing after the colon.
		assertTrue(sent().contains("CheckActivationTime:"));
		// No current record was seeded, so the record card stays hidden.
		assertEquals(View.INVISIBLE, view(R.id.bg_bgmcard).getVisibility());
		// With sleep mode at its default, the window does not hold the screen on.
		assertFalse(keepsScreenOn());

		// Singletons are reset so the second open starts afresh and picks up the sleep preference
		// written on the next line.
		resetSingletons();
		prefs().edit().putBoolean("Key_Is_Sleep_Mode", false).commit();
		open();
		assertTrue(keepsScreenOn());
	}

	@Test
	public void rotationKeepsTheActivityAndItsOverlay() throws Exception {
		open();
		Configuration turned = new Configuration(act.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The landscape configuration is applied through the controller. assertSame then shows the
		// same activity handled it in place instead of being rebuilt, and the overlay buttons are
		// still visible.
		controller.configurationChange(turned);
		idle();
		assertSame(act, controller.get());
		assertEquals(View.VISIBLE, view(R.id.btn_item).getVisibility());
	}

	@Test
	public void bgmCardShowsTheCurrentRecordAndOpensItsDetail() throws Exception {
		put("CurrentRecord", 2);
		open();
		assertEquals(View.VISIBLE, view(R.id.bg_bgmcard).getVisibility());
		assertEquals("雨天", ((TextView) view(R.id.main_bgm_title)).getText().toString());

		// Tapping the card opens the detail popup for record 2. Its view-more button must start an
		// ACTION_VIEW intent for that record's page, and the close button leaves no popup.
		click(R.id.bg_bgmcard);
		assertTrue(popup() instanceof RecordDetailFragment);
		assertEquals("安静的曲子。", ((TextView) view(R.id.record_detail_description)).getText().toString());
		click(R.id.btn_record_view_more);
		Intent web = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.com/records/2", web.getDataString());
		click(R.id.btn_dialog_close);
		assertNull(popup());
	}

	@Test
	public void bgmCardStaysHiddenWhenBgmIsOff() throws Exception {
		put("CurrentRecord", 2);
		// IsNotBGM set to 1 turns music off, so the card stays hidden even though a record is
		// current.
		put("IsNotBGM", 1);
		open();
		assertEquals(View.INVISIBLE, view(R.id.bg_bgmcard).getVisibility());
	}

	@Test
	public void updateMoodAndMoney() throws Exception {
		open();
		engine().UpdateMood(100);
		engine().UpdateMoney(5);
		idle();
		assertEquals(8004, ((ImageView) view(R.id.gauge_vertical)).getDrawable().getLevel());
		assertEquals("  5钱", ((TextView) view(R.id.main_text_money)).getText().toString());
	}

	@Test
	public void warningsShowTheirMessageAndClose() throws Exception {
		open();
		// WarnBeforeWorking takes a warning kind: 2 shows the mood message and 1 the exchange
		// message, each in a DialogFragment tagged Message whose negative button is gone. Kind 3
		// shows nothing.
		engine().WarnBeforeWorking(2);
		idle();
		DialogFragment warning = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("Message");
		assertEquals("请将心情槽回复到一半以上。",
				((TextView) warning.getDialog().findViewById(R.id.dialog_text_message)).getText().toString());
		assertEquals(View.GONE, warning.getDialog().findViewById(R.id.dialog_btn_negative).getVisibility());
		warning.getDialog().findViewById(R.id.dialog_btn_positive).performClick();
		// idle lets the dismissal run, so the tag lookup below returns null.
		idle();
		assertNull(act.getSupportFragmentManager().findFragmentByTag("Message"));

		engine().WarnBeforeWorking(1);
		idle();
		warning = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("Message");
		assertEquals("将完成品兑换成钱吧。",
				((TextView) warning.getDialog().findViewById(R.id.dialog_text_message)).getText().toString());
		// The second warning is dismissed and idled away so the kind 3 check cannot find this
		// dialog under the Message tag.
		warning.dismiss();
		idle();

		engine().WarnBeforeWorking(3);
		idle();
		assertNull(act.getSupportFragmentManager().findFragmentByTag("Message"));
	}

	@Test
	public void presentPopupOpensAndCloses() throws Exception {
		open();
		// OpenPresentView(7) opens the daily present popup. Closing it also sends a sound-effect
		// command to the engine.
		engine().OpenPresentView(7);
		idle();
		assertTrue(popup() instanceof DailyDialogFragment);
		click(R.id.dialog_btn_close);
		assertNull(popup());
		assertTrue(sent().contains("PlaySE:"));
	}

	@Test
	public void settingsRegisterPushAtTheBackendAndSaveSleep() throws Exception {
		PushBackend backend = PushBackend.start();
		try {
			open();
			click(R.id.main_btn_push);
			Fragment main = act.getSupportFragmentManager().findFragmentById(R.id.main_container);
			// The settings dialog is a child of the fragment in the main container and is found
			// under an empty tag.
			DialogFragment settings = (DialogFragment) main.getChildFragmentManager().findFragmentByTag("");
			final ToggleButton push = (ToggleButton) settings.getDialog().findViewById(R.id.toggle_push);
			ToggleButton sleep = (ToggleButton) settings.getDialog().findViewById(R.id.toggle_sleep);
			assertFalse(push.isChecked());
			assertTrue(sleep.isChecked());

			push.setChecked(true);
			// Registration finishes off the UI thread, so await polls until the backend holds one
			// token. The toggle then stays on and a reg_id is stored. Turning it off must empty
			// the backend and clear the stored id.
			await(() -> backend.tokens.size() == 1);
			assertTrue(push.isChecked());
			assertNotNull(act.getSharedPreferences("prefs", 0).getString("reg_id", null));

			push.setChecked(false);
			await(() -> backend.tokens.isEmpty());
			assertFalse(push.isChecked());
			assertNull(act.getSharedPreferences("prefs", 0).getString("reg_id", null));

			// The sleep toggle writes Key_Is_Sleep_Mode at once, and switching it off sets
			// keep-screen-on on the window.
			sleep.setChecked(false);
			assertFalse(prefs().getBoolean("Key_Is_Sleep_Mode", true));
			assertTrue(keepsScreenOn());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void aFailedRegisterTurnsEitherPushToggleOffWithoutAnotherRequest() throws Exception {
		// The server is set to answer status 200 with body 1, which registration treats as
		// failure. requests counts the calls expected so far. Each toggle, first in the settings
		// dialog and then on the info screen, must turn itself back off after exactly one more
		// request, so a retry would push server.requests past it.
		try (AnswerServer server = new AnswerServer(18080, 200, "1")) {
			open();
			click(R.id.main_btn_push);
			Fragment main = act.getSupportFragmentManager().findFragmentById(R.id.main_container);
			DialogFragment settings = (DialogFragment) main.getChildFragmentManager().findFragmentByTag("");
			InfoActivity infoAct = Robolectric.buildActivity(InfoActivity.class).setup().get();
			int requests = 0;
			for (ToggleButton toggle : new ToggleButton[] {
					(ToggleButton) settings.getDialog().findViewById(R.id.toggle_push),
					(ToggleButton) infoAct.findViewById(R.id.toggle_gcm)}) {
				toggle.setChecked(true);
				// Copied into a final local so the lambda can compare against this round's count.
				final int sent = ++requests;
				await(() -> !toggle.isChecked() && server.requests == sent);
				assertFalse(toggle.isChecked());
				assertEquals(sent, server.requests);
			}
		}
	}

	@Test
	public void infoButtonOpensThePushSwitch() throws Exception {
		open();
		click(R.id.btn_info);
		Intent info = shadowOf(act).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		// The info screen is built from the intent the button started, and its push toggle starts
		// off.
		InfoActivity infoAct = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
		assertFalse(((ToggleButton) infoAct.findViewById(R.id.toggle_gcm)).isChecked());
	}
}

/*
 * Checks that each SplashBootstrap entry point reaches SplashAds with the expected method name and
 * values, in call order. calls() formats the recorded list and then clears it, so each assertion
 * sees only the calls made since the one before.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.dorravan.splash.Pbb;
import com.dorravan.splash.Pdd;
import com.dorravan.splash.SplashAds;
import com.dorravan.splash.SplashBootstrap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTestBase {

	/** Each call that reached the ad stand-in, as its name and values, the context left out. */
	private static List<String> calls() {
		List<String> out = new ArrayList<String>();
		for (List<Object> call : SplashAds.calls) {
			List<Object> values = new ArrayList<Object>(call);
			// Context and KeyEvent values are dropped so only the method name and plain values are
			// compared, as in [setOrientation, 1].
			values.removeIf(v -> v instanceof Context || v instanceof KeyEvent);
			out.add(values.toString());
		}
		SplashAds.calls.clear();
		return out;
	}

	@Test
	public void everyBootstrapCallReachesTheAdSdk() {
		Context ctx = RuntimeEnvironment.getApplication();
		// SplashAds.calls is static, so it is cleared first to keep calls made earlier out of the
		// first assertion.
		SplashAds.calls.clear();
		SplashBootstrap.init(ctx);
		assertEquals("[[start], [setPbb, " + Pbb.class.getName() + "], [setPdd, " + Pdd.class.getName() + "]]",
				calls().toString());

		SplashBootstrap.applySettings(ctx, 1, 80, true, false, true);
		assertEquals("[[setOrientation, 1], [setGravity, 80], [setTestMode, true], [setCacheMode, false], [setDebugMode, true]]",
				calls().toString());

		SplashBootstrap.setOptions(ctx, true, false, 2);
		assertEquals("[[setEnabled, true], [setBooleanOption, false], [setOptionOrientation, 2]]", calls().toString());

		SplashBootstrap.callWithContext(ctx, "show");
		// invokeMethodWithThree passes the context and two strings along with their parameter
		// types. calls() removes the context, leaving [setUserData, level, 3].
		SplashBootstrap.invokeMethodWithThree(ctx, "setUserData", ctx, "level", "3", Context.class, String.class, String.class);
		assertEquals("[[show], [setUserData, level, 3]]", calls().toString());

		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// KEYCODE_BACK is 4, so the forwarded event is recorded as onKeyEvent with 4.
		SplashBootstrap.forwardKeyEvent(activity, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("[[onKeyEvent, 4]]", calls().toString());
	}
}

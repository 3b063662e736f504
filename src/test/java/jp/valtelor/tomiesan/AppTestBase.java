package jp.valtelor.tomiesan;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.unity3d.player.UnityPlayer;
import com.valtelor.tomiesan.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;
import jp.valtelor.tomiesan.util.BitmapFactorys;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its hosts do: Android starts UnityPlayerNativeActivity, the engine makes its
 * calls through UnityConnectMethods and keeps its state in the package-named preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String DATA = "src/test/resources/jp/valtelor/tomiesan/";
	protected UnityPlayerNativeActivity act;
	protected ActivityController<UnityPlayerNativeActivity> controller;

	@Before
	public void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] {GetParameter.class, UnityConnectMethods.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		UnityPlayer.messages.clear();
		BitmapFactorys.ImageCache.clearImage();
	}

	protected static String read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	/** Starts the activity and makes the engine's opening call with the sample game data. */
	protected void open() throws IOException {
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		act = controller.get();
		engine().OpenViewController(read(DATA + "items.json"), read(DATA + "records.json"));
		idle();
	}

	/** Binds the billing stand-in as the Play store would, for the intent the app binds. */
	protected static BillingServiceStandIn bindBilling() {
		BillingServiceStandIn billing = new BillingServiceStandIn(RuntimeEnvironment.getApplication());
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), billing);
		return billing;
	}

	protected UnityConnectMethods engine() {
		return UnityConnectMethods.Instance(act);
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.valtelor.tomiesan", 0);
	}

	protected static void put(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background work (AsyncTask, threads) finish, running what it posts, until done and settled. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0, settled = 0; i < 250 && settled < 10; i++) {
			Thread.sleep(20);
			idle();
			settled = done.getAsBoolean() ? settled + 1 : 0;
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(int id) {
		return (T) act.findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected void click(int id) {
		view(id).performClick();
		idle();
	}

	protected void clickItem(int gridId, int position) {
		AdapterView<?> grid = view(gridId);
		grid.performItemClick(null, position, 0);
		idle();
	}

	/** The row view that the adapter of a list or grid makes for a position. */
	protected static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected Fragment popup() {
		return act.getSupportFragmentManager().findFragmentById(R.id.overlay_popup);
	}

	/** What the app sent to the engine, as "method:arg". */
	protected static List<String> sent() {
		List<String> out = new ArrayList<String>();
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				out.add(m[1] + ":" + m[2]);
			}
		}
		return out;
	}
}

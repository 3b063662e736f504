/*
 * Binds the Play billing service, checks that version-3 in-app billing is supported, then reads
 * the owned in-app products and fetches their details into an Inventory. Calls go in this order:
 * first startSetup; then queryInventoryAsync, only after the setup listener has reported success,
 * because service is set only on connection; finally dispose, to unbind. The connection callbacks
 * and dispose write service, and the query thread reads it.
 */
package jp.valtelor.tomiesan.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the in-app billing service (version 3) and queries it. Results are reported on the main
 * thread. The public key is not used: nothing buys through this helper, so no purchase signature
 * is checked here.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * The application context keeps the binding from being tied to the caller's activity.
	 */
	private final Context context;
	private boolean debugLog = false;
	/**
	 * Null until the service connects. It is cleared on disconnect or dispose.
	 */
	private IInAppBillingService service;
	/**
	 * Kept so dispose can unbind. It is null when the bind failed or after dispose.
	 */
	private ServiceConnection serviceConnection;
	/**
	 * Lets query results reach the listener on the main thread, whatever thread ran the query.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		this.context = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	private void logDebug(String msg) {
		if (debugLog) Log.d(TAG, msg);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					// A remote failure during the support check is reported as a generic error
					// result rather than thrown.
					response = BillingCommon.BILLING_RESPONSE_RESULT_ERROR;
				}
				logDebug("isBillingSupported: " + response);
				// After a successful bind, the listener fires from this connection callback. After
				// a failed bind, it fires synchronously below instead.
				listener.onIabSetupFinished(new IabResult(response));
			}
		};
		// When bindService returns false, the listener is called with BILLING_UNAVAILABLE before
		// startSetup returns.
		if (!context.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				serviceConnection, Context.BIND_AUTO_CREATE)) {
			serviceConnection = null;
			listener.onIabSetupFinished(new IabResult(BillingCommon.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
		}
	}

	/**
	 * Queries the purchases and the details of their SKUs off the main thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Each call starts a new thread, because the service calls block.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inv = new Inventory();
				int response;
				try {
					// Remote and JSON parse errors both collapse to the error code. inv is still
					// delivered, possibly partly filled if parsing failed midway through the
					// details.
					response = queryInventory(inv);
				} catch (RemoteException e) {
					response = BillingCommon.BILLING_RESPONSE_RESULT_ERROR;
				} catch (JSONException e) {
					response = BillingCommon.BILLING_RESPONSE_RESULT_ERROR;
				}
				final IabResult result = new IabResult(response);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}).start();
	}

	/**
	 * Works in two steps. getPurchases lists the owned items' purchase JSON, and each productId is
	 * taken from it. getSkuDetails then fetches details for exactly those SKUs. So only owned
	 * products end up in inv: with two products offered and one bought, only the bought one
	 * appears.
	 */
	private int queryInventory(Inventory inv) throws RemoteException, JSONException {
		Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
		int response = owned.getInt("RESPONSE_CODE");
		// A non-OK code returns here and leaves inv empty.
		if (response != BillingCommon.BILLING_RESPONSE_RESULT_OK) return response;
		ArrayList<String> skus = new ArrayList<String>();
		for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
			skus.add(new JSONObject(data).getString("productId"));
		}
		logDebug("Owned items: " + skus);
		// With nothing owned, the details call is skipped and OK is reported with an empty
		// inventory.
		if (skus.isEmpty()) return response;

		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skus);
		Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
		response = details.getInt("RESPONSE_CODE");
		if (response != BillingCommon.BILLING_RESPONSE_RESULT_OK) return response;
		for (String json : details.getStringArrayList("DETAILS_LIST")) {
			inv.addSkuDetails(new SkuDetails(json));
		}
		return response;
	}

	/**
	 * Can be called more than once, or after a failed bind. It unbinds only while a connection is
	 * held.
	 */
	public void dispose() {
		logDebug("Disposing.");
		if (serviceConnection != null) {
			context.unbindService(serviceConnection);
		}
		serviceConnection = null;
		service = null;
	}
}

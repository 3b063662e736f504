/*
 * A toggle that turns push registration on or off through TomiePushUtil. Its start state reflects
 * whether a registration id is stored. A user flip starts a background register or unregister. The
 * result callbacks then set the toggle to the real outcome, with the showingResult flag keeping
 * that change from firing another request.
 */
package jp.valtelor.tomiesan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import appli.push.TomiePushUtil;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.unity.UnityConnectMethods;

public class GcmSwitchFragment extends Fragment{

	private final String TAG = GcmSwitchFragment.class.getSimpleName();
	private ToggleButton toggle;
	private TomiePushUtil util;
	/** True while a result callback moves the toggle; that move starts no request. */
	private boolean showingResult = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		util = new TomiePushUtil(getActivity());
		util.setOnPostRegistListener(listener);

		View v = inflater.inflate(R.layout.fragment_gcm_select, null);
		toggle = (ToggleButton) v.findViewById(R.id.toggle_gcm);

		// The start state is set before the change listener is attached, so it starts no request.
		if (util.getStoredRegistrationId() != null) {
			Log.d(TAG,"Registerd:" + util.getStoredRegistrationId());
			toggle.setChecked(true);
		}
		else {
			Log.d(TAG,"Not Registerd");
			toggle.setChecked(false);
		}
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (showingResult)
					return;
				//サウンドをならす
				UnityConnectMethods.PlaySE();
				// Checking registers with the sender id given here, and unchecking unregisters.
				// Neither call waits for the result, which arrives through listener.
				if (isChecked)
					util.registerInBackground("YOUR_GCM_SENDER_ID");
				else
					util.unregisterInBackground();
			}

		});
		return v;
	}

	/**
	 * Result callbacks force the toggle to match the real registration outcome without starting
	 * another request. For example, a failed register turns it back off.
	 */
	private TomiePushUtil.onPostRegisterListerner listener = new TomiePushUtil.onPostRegisterListerner() {

		@Override
		public void onUnregisterSuccess() {
			Log.d(TAG, "Unregist Success");
			showResult(false);
		}

		@Override
		public void onUnregisterFailed() {
			// A failed unregister leaves the device registered, so the toggle goes back on.
			Log.d(TAG, "Unregist Failure");
			showResult(true);
		}

		@Override
		public void onRegisterSuccess() {
			Log.d(TAG, "Regist Success");
			showResult(true);
		}

		@Override
		public void onRegisterFailed() {
			Log.d(TAG, "Regist Failure");
			showResult(false);
		}
	};

	private void showResult(boolean registered) {
		// setChecked calls the change listener at once when the state changes, so the flag must be
		// set around that call and cleared after it. Otherwise the next user flip would be
		// ignored.
		showingResult = true;
		toggle.setChecked(registered);
		showingResult = false;
	}
}

/*
 * Builds a full-screen settings dialog with no title and a transparent background, holding two
 * toggles. The push toggle registers or unregisters push notifications through TomiePushUtil. The
 * sleep toggle stores sleep mode in GetParameter and switches the host activity's keep-screen-on
 * flag. Both toggles get their starting state before any listener is attached, so that first
 * setChecked starts nothing. Push requests finish asynchronously through the listener field, which
 * calls showResult to set the toggle to the actual outcome while showingResult blocks a new
 * request.
 */
package jp.valtelor.tomiesan.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import appli.push.TomiePushUtil;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;

public class SettingDialogFragment extends DialogFragment {
	private final String TAG = SettingDialogFragment.class.getSimpleName();
	
	private TomiePushUtil util;
	private GetParameter p;

	private ToggleButton pushToggle,sleepToggle;
	/** True while a result callback moves the push toggle; that move starts no request. */
	private boolean showingResult = false;

	/**
	 * Maps each outcome to the state the push toggle should show. A successful register or a
	 * failed unregister leaves push on; a failed register or a successful unregister leaves it
	 * off.
	 */
	private TomiePushUtil.onPostRegisterListerner listener = new TomiePushUtil.onPostRegisterListerner(){

		@Override
		public void onRegisterSuccess() {
			Log.d(TAG,"Regist Success");
			showResult(true);
		}

		@Override
		public void onRegisterFailed() {
			Log.d(TAG,"Regist Failure");
			showResult(false);
		}

		@Override
		public void onUnregisterSuccess() {
			Log.d(TAG,"Unregist Success");
			showResult(false);
		}

		@Override
		public void onUnregisterFailed() {
			Log.d(TAG,"Unregist Failure");
			showResult(true);
		}
		
	};
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// util gets the listener before any toggle can fire, so every register or unregister
		// result reaches showResult.
		util = new TomiePushUtil(getActivity());
		util.setOnPostRegistListener(listener);
		p = GetParameter.Instance(getActivity());
    	final Dialog dialog = new Dialog(getActivity());

		// requestFeature has to run before setContentView, since Android rejects feature requests
		// once content is set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    	dialog.setContentView(R.layout.dialog_push);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    	pushToggle = (ToggleButton)dialog.findViewById(R.id.toggle_push);
    	// A stored registration id counts as registered, and null counts as off.
    	if(util.getStoredRegistrationId() != null) {
    		Log.d(TAG,"Registerd:" + util.getStoredRegistrationId());
    		pushToggle.setChecked(true);
    	}else {
    		Log.d(TAG,"Not Registerd");
    		pushToggle.setChecked(false);
    	}

    	sleepToggle = (ToggleButton)dialog.findViewById(R.id.toggle_sleep);
    	if(p.getSleepMode()) {
    		sleepToggle.setChecked(true);
    	}
    	else {
    		sleepToggle.setChecked(false);
    	}
    	
    	pushToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Returns early while showResult moves the toggle, so showing a result sends no
				// further register or unregister.
				if(showingResult) {
					return;
				}
				UnityConnectMethods.PlaySE();
				if(isChecked) {
					util.registerInBackground("YOUR_GCM_SENDER_ID");
				}
				else {
					util.unregisterInBackground();
				}
			}
		});
    	
    	sleepToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				UnityConnectMethods.PlaySE();
				p.setSleepMode(isChecked);
		    	// Sleep mode on lets the screen turn off, and off keeps it on. The flag sits on
		    	// the host activity's window, so it stays after this dialog closes.
		    	if(isChecked) {
		    		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    		}
		    		else {
		    			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    		}
			}
		});
    	
    	dialog.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				dismiss();
			}
		});
		return dialog;
    }
		
	/**
	 * setChecked fires onCheckedChanged at once when the state changes, so the flag has to be set
	 * around it. For example, a failed register moves the toggle from on to off without calling
	 * unregisterInBackground.
	 */
	private void showResult(boolean registered) {
		showingResult = true;
		pushToggle.setChecked(registered);
		showingResult = false;
	}
}

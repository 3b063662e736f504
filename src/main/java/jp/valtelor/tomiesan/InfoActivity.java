package jp.valtelor.tomiesan;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import jp.valtelor.tomiesan.fragment.GcmSwitchFragment;

/**
 * Info screen opened from the overlay's info button. It shows the push switch.
 */
public class InfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new GcmSwitchFragment()).commit();
		}
	}
}

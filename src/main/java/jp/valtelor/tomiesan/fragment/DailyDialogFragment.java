/*
 * Shows the daily present popup as a fragment view. When its close button is tapped, it plays the
 * sound effect and removes itself by popping the back stack.
 */
package jp.valtelor.tomiesan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.unity.UnityConnectMethods;

/**
 * 毎日のプレゼントのポップアップ
 */
public class DailyDialogFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_daily, null);
		// Consuming every touch keeps taps from reaching the views under the popup.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		v.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				getFragmentManager().popBackStack();
			}
		});
		return v;
	}
}

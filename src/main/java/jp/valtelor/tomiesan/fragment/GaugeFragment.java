/*
 * A vertical gauge image whose fill level is set from a percentage. Updates are posted to the UI
 * thread, so they can be requested from any thread.
 */
package jp.valtelor.tomiesan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.util.VerticalProgressBar;

public class GaugeFragment extends Fragment {
	
	private VerticalProgressBar gaugeV;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.gauge, null);
		gaugeV = (VerticalProgressBar)v.findViewById(R.id.gauge_vertical);
		return v;
	}
	
	public void setGauge(final int percent){
		getActivity().runOnUiThread(new Runnable() {
			@Override
			
			public void run() {
				// Maps 0 to 100 percent onto image levels 2140 to 8004 with integer division. For
				// example, 50 gives 2932 + 2140 = 5072. The activity must still be attached when
				// this runs.
				int num = (5864 * percent / 100) + 2140;
				gaugeV.setImageLevel(num);
				gaugeV.invalidate();
				
			}
		});

	}
}

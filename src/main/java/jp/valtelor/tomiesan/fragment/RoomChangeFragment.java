/*
 * Builds the room settings overlay. Three buttons open SelectChangeItemFragment for the sweep,
 * mirror or cook category through the hosting activity's popup method. Three toggles control
 * background music, automatic work and the big work box. Each toggle starts from the value stored
 * in GetParameter, and the last two are enabled only when the matching purchase flag is set. The
 * hosting activity must be UnityPlayerNativeActivity, since it is cast once here and then used by
 * the listeners.
 */
package jp.valtelor.tomiesan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.UnityPlayerNativeActivity;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;

public class RoomChangeFragment extends Fragment
{
	/**
	 * Set in onCreateView and read by the click and toggle listeners, which can only fire after
	 * that.
	 */
	private UnityPlayerNativeActivity act;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		act = (UnityPlayerNativeActivity) getActivity();
		View v = inflater.inflate(R.layout.fragment_room_change, null);
		// Swallowing every touch keeps taps from reaching the views behind this overlay.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		v.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				getFragmentManager().popBackStack();
			}
		});

		v.findViewById(R.id.change_btn_sweep).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				SelectChangeItemFragment frag = new SelectChangeItemFragment();
				                   Bundle b = new Bundle();
				                   // The category travels as an int argument that
				                   // SelectChangeItemFragment reads to choose its title and item
				                   // list.
				                   b.putInt(SelectChangeItemFragment.KEY_ITEM_TYPE, SelectChangeItemFragment.CHANGE_SWEEP);
				frag.setArguments(b);
				act.changePopupFragment(frag, true);
			}
		});
		v.findViewById(R.id.change_btn_mirror).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				SelectChangeItemFragment frag = new SelectChangeItemFragment();
				                   Bundle b = new Bundle();
				                   b.putInt(SelectChangeItemFragment.KEY_ITEM_TYPE, SelectChangeItemFragment.CHANGE_MIRROR);
				frag.setArguments(b);
				act.changePopupFragment(frag, true);
			}
		});

		ToggleButton bgmSwitch = ((ToggleButton) v.findViewById(R.id.switch_btn_bgm));
		// The stored state is applied before the listener is attached, so restoring it plays no
		// sound and sends no music command.
		bgmSwitch.setChecked(GetParameter.Instance(act).isPlayBGM());
		bgmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UnityConnectMethods.PlaySE();
				// Music is started or stopped right away, and the activity is then given the new
				// state through setBgmCard.
				if (isChecked)
					UnityConnectMethods.PlayBGM();
				else
					UnityConnectMethods.StopBGM();

				act.setBgmCard(isChecked);
			}
		});

		ToggleButton drinkSwitch = ((ToggleButton) v.findViewById(R.id.switch_btn_drink));
		drinkSwitch.setChecked(GetParameter.Instance(act).isUseAutoWork());
		drinkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UnityConnectMethods.PlaySE();
				// Only the stored setting changes here; the toggle sends nothing else.
				GetParameter.Instance(act).setAutoWork(isChecked);
			}
		});
		// Disabling after attaching the listener keeps the checked state, so an unbought option
		// still shows its stored value but cannot be flipped.
		drinkSwitch.setEnabled(GetParameter.Instance(act).isBuyAutoWork());

		ToggleButton basketSwitch = ((ToggleButton) v.findViewById(R.id.switch_btn_basket));
		basketSwitch.setChecked(GetParameter.Instance(act).isUseBigWorkBox());
		basketSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UnityConnectMethods.PlaySE();
				GetParameter.Instance(act).setBigWorkBox(isChecked);
			}
		});
		// Same rule as the drink toggle: the stored value shows, but only a bought box can be
		// switched.
		basketSwitch.setEnabled(GetParameter.Instance(act).isBuyBigWorkBox());

		v.findViewById(R.id.change_btn_cook).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				SelectChangeItemFragment frag = new SelectChangeItemFragment();
				                   Bundle b = new Bundle();
				                   b.putInt(SelectChangeItemFragment.KEY_ITEM_TYPE, SelectChangeItemFragment.CHANGE_COOK);
				frag.setArguments(b);
				act.changePopupFragment(frag, true);
			}
		});


		return v;
	}
}

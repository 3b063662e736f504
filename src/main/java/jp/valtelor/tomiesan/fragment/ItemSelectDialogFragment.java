/*
 * Builds a full-screen dialog with no title and a transparent window background, holding three
 * buttons: use, delete and close. Every button first plays a sound effect through
 * UnityConnectMethods and then dismisses the dialog. Before dismissing, the use and delete buttons
 * call whichever listener setListener last stored. Because the listeners are read only at click
 * time, setListener can run before or after the dialog is shown.
 */
package jp.valtelor.tomiesan.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.unity.UnityConnectMethods;

/**
 * DialogFragment アイテムの使用、破棄のダイアログフラグメント
 */
public class ItemSelectDialogFragment extends DialogFragment{
	
	/**
	 * The listeners are only stored here and are not saved with the fragment, so a dialog that the
	 * system restores has none and its buttons only close it.
	 */
	private View.OnClickListener useListener;
	private View.OnClickListener deleteListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		Dialog dialog = new Dialog(getActivity());
		// requestFeature has to come before setContentView, because Android refuses window
		// features once content has been added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog_item_select);
		// The default window frame is replaced with a transparent drawable, so only what the
		// layout itself draws is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.findViewById(R.id.dialog_btn_item_use).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				// A null listener is skipped, so this button then only plays the sound and closes
				// the dialog.
				if(useListener != null) useListener.onClick(v);
				dismiss();
			}
		});
		dialog.findViewById(R.id.dialog_btn_item_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				if(deleteListener != null) deleteListener.onClick(v);
				dismiss();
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
	 * Either argument may be null, and a later call replaces both stored listeners.
	 */
	public void setListener(View.OnClickListener use,View.OnClickListener delete){
		useListener = use;
		deleteListener = delete;
	}
}

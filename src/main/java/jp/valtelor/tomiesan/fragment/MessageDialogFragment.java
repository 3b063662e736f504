/*
 * Builds a borderless full-screen dialog from argument strings for the title, message and button
 * labels. A button tap plays the sound, calls the optional DialogListener, then dismisses. The
 * listener lives only in a field set by setDialogListener, not in the arguments. A fragment the
 * system recreates therefore has none, and its buttons just play the sound and close.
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
import android.widget.Button;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.unity.UnityConnectMethods;

/**
 * DialogFragment タイトルとメッセージのダイアログ。ボタンの文字列がなければ閉じるボタンだけを出す
 */
public class MessageDialogFragment extends DialogFragment {

	public interface DialogListener {
		void onPositiveClick();
		void onNegativeClick();
	}

	private DialogListener listener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle b = getArguments();
		Dialog dialog = new Dialog(getActivity());
		// requestFeature has to come before setContentView, or the window rejects it.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog_message);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((TextView) dialog.findViewById(R.id.dialog_text_title)).setText(b.getString("Key_Dialog_Title"));
		((TextView) dialog.findViewById(R.id.dialog_text_message)).setText(b.getString("Key_Dialog_Message"));

		Button pos = (Button) dialog.findViewById(R.id.dialog_btn_positive);
		// With no positive label given, a default text is used, so the positive button is always
		// shown.
		pos.setText(b.getString("Key_Pos_Btn_String", "关闭"));
		pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				if (listener != null) listener.onPositiveClick();
				dismiss();
			}
		});

		Button neg = (Button) dialog.findViewById(R.id.dialog_btn_negative);
		String negText = b.getString("Key_Neg_Btn_String");
		// Without a negative label, the button is set to GONE, leaving only the close button. Its
		// listener is still attached below, but a gone view cannot be tapped.
		if (negText == null) {
			neg.setVisibility(View.GONE);
		} else {
			neg.setText(negText);
		}
		neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				if (listener != null) listener.onNegativeClick();
				dismiss();
			}
		});
		return dialog;
	}

	public void setDialogListener(DialogListener listener) {
		this.listener = listener;
	}
}

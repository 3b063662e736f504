/*
 * Shows a push message from the fragment arguments in an alert with a single OK button, and
 * finishes the host activity whenever the dialog is dismissed, whether by OK or otherwise.
 */
package appli.push;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * プッシュ通知のメッセージを表示するダイアログ。閉じるとアクティビティも終了する。
 * アプリが前面にない場合(RUNNING = false)、OKでアプリを起動する。
 */
public class PushDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // RUNNING is read once and captured by the click listener. When it is absent it counts as
        // false, so OK launches the app.
        final boolean isRunning = getArguments().getBoolean("RUNNING", false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("MESSAGE"))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK launches the app's launch activity only when the app was not in
                        // front. In every case the dialog then dismisses, and onDismiss finishes
                        // this activity.
                        if (!isRunning) {
                            Intent intent = getActivity().getPackageManager()
                                    .getLaunchIntentForPackage(getActivity().getPackageName());
                            startActivity(intent);
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() is null once the fragment is detached, so finishing is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}

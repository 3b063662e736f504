/*
 * Hosts the push message dialog. It copies the message text and the running flag from the
 * launching intent into the arguments of a PushDialogFragment, then shows that fragment under the
 * tag push_dialog.
 */
package appli.push;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class PushDialogActivity extends FragmentActivity{

    /* (非 Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // インテントから情報を取得
        // フォアグランドかどうか
        boolean isRunning = getIntent().getBooleanExtra("RUNNING", false);
        // intent_extra1 is the same key the receiver reads, because the receiver forwards its own
        // intent to this activity.
        String message = getIntent().getStringExtra("intent_extra1");

        // ダイアログのフラグメントを取得
        PushDialogFragment frag = new PushDialogFragment();

        // フラグメントにバンドルでメッセージを渡す
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE", message);
        bundle.putBoolean("RUNNING", isRunning);

        frag.setArguments(bundle);

        // ダイアログを表示 (a recreated activity already holds the restored dialog)
        if (savedInstanceState == null) frag.show(getSupportFragmentManager(), "push_dialog");
    }
}

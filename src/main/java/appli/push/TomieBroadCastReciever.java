/*
 * Handles incoming push messages by opening PushDialogActivity with the received intent and then
 * reporting receipt to the backend. Send-error and deleted messages are accepted but ignored.
 */
package appli.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TomieBroadCastReciever extends BaseGCMBroadcastReciever {

    /* (非 Javadoc)
     * @see appli.push.BaseGCMBroadcastReciever#recieveSendErrorMessage(android.content.Context, android.content.Intent)
     */
    @Override
    protected void recieveSendErrorMessage(Context context, Intent intent) {
    }

    /* (非 Javadoc)
     * @see appli.push.BaseGCMBroadcastReciever#recieveDeletedMessage(android.content.Context, android.content.Intent)
     */
    @Override
    protected void recieveDeletedMessage(Context context, Intent intent) {
    }

    /* (非 Javadoc)
     * @see appli.push.BaseGCMBroadcastReciever#recievedMessage(android.content.Context, android.content.Intent)
     */
    @Override
    protected void recievedMessage(Context context, Intent intent) {

        // インテントからバンドルの情報を取得
        String message = intent.getStringExtra("intent_extra1");
        // The received intent is reused below as the activity intent, so these extras travel with
        // it; FLAG_ACTIVITY_NEW_TASK is needed because a receiver context has no activity task.
        String messageNo = intent.getStringExtra("intent_extra2");

        // インテントにダイアログのアクティビティをセット
        intent.setClass(context, PushDialogActivity.class);
        Log.d("GcmSwitchFragment", "Received :" + message);

        // アクティビティのフラグを設定
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // ダイアログのアクティビティを立ち上げる
        context.startActivity(intent);

        // 受信確認情報の送信
        TomiePushUtil tomieAppliPushUtil = new TomiePushUtil(context);
        // confirm posts only when both a stored registration id and this message number exist; a
        // missing intent_extra2 leaves messageNo null and nothing is sent.
        tomieAppliPushUtil.setMessageNo(messageNo);
        tomieAppliPushUtil.confirm();
    }
}

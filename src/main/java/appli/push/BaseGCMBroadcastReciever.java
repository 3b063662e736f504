/*
 * Receives GCM broadcasts and routes each one to a subclass hook based on its message type.
 * onReceive first shows a short toast, then asks GoogleCloudMessaging for the type carried by the
 * intent. It calls at most one of the three abstract callbacks, for deleted, normal or send-error
 * messages, passing the same context and intent through unchanged. Intents whose type is null or
 * matches none of the three constants are dropped without any callback.
 */
package appli.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Subclasses register as the broadcast receiver and only implement the three callbacks; the
 * routing stays here in onReceive.
 */
public abstract class BaseGCMBroadcastReciever extends BroadcastReceiver{

    private static final String TAG = BaseGCMBroadcastReciever.class.getSimpleName();

    /**
     * インテントを受け取って、メッセージに応じてどの抽象メソッドをコールするのかを制御します。
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // 成功すると「メッセージ受信」という文字列がトーストされる
        Toast.makeText(context, "メッセージ受信"
                , Toast.LENGTH_SHORT).show();
        Log.d(TAG, "OnRreceive");
        // The instance is looked up on every broadcast because the receiver keeps no field of its
        // own, so each onReceive call stands alone.
        GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(context);

        // メッセージの種類を取得
        String messageType = googleCloudMessaging.getMessageType(intent);

        // nullか
        if(messageType != null){
            // メッセージの種類が、削除されたメッセージ
            if(GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)){

                recieveDeletedMessage(context, intent);

            }else if(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)){

                recievedMessage(context, intent);

            }else if(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)){

                recieveSendErrorMessage(context, intent);
            }
        }
    }

    /**
     * 送信エラーメッセージ受信時のコールバックです。
     * Intentに格納されたエラーの内容に応じて処理を行ってください。
     * @param context
     *            メッセージを受け取ったContext
     * @param intent
     *            送信結果が格納されたIntent
     */
    protected abstract void recieveSendErrorMessage(Context context, Intent intent);

    /**
     * 削除されたメッセージ受信時のコールバックです。
     * 削除されたメッセージの各はIntentにバンドルされているGCMサーバーの情報に従ってください。
     * @param context
     *            メッセージを受け取ったContext
     * @param intent
     *            バンドル情報が格納されたIntent
     */
    protected abstract void recieveDeletedMessage(Context context, Intent intent);

    /**
     * メッセージ受信時のコールバックです。
     * GCMサーバーから送信されたメッセージはIntentにバンドルされています。
     * 以下のように取り出してください。
     * intent.getStringExtra("[バンドルキー]");
     *
     * @param context
     *            メッセージを受け取ったContext
     * @param intent
     *            メッセージが格納されたIntent
     */
    protected abstract void recievedMessage(Context context, Intent intent);
}

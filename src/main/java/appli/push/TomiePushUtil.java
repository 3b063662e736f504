/*
 * Reports registration, unregistration and message receipt to a backend as JSON POSTs. Each send
 * method builds a JSON object from string-resource keys and wraps it in a StringEntity held in the
 * shared entity field. It then starts an AsyncTask whose doInBackground constructs an
 * HttpPostRequestManager, which performs the request inside its constructor. Registration and
 * unregistration read back the status and body, and on the main thread tell the optional listener
 * of success only when the status is 200 and the body is exactly 0. The confirm request also needs
 * messageNo, which must be set beforehand through setMessageNo.
 */
package appli.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valtelor.tomiesan.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONStringer;

public class TomiePushUtil extends BasePushUtil{

    private static final String TAG = TomiePushUtil.class.getSimpleName();
    /**
     * Must be set before confirm runs; if it is null, sendConfirmInfoToBackend sends nothing.
     */
    private String messageNo = null;
    /**
     * Shared by all three send methods; each background task reads whatever entity the field holds
     * at the moment its doInBackground runs.
     */
    private StringEntity entity = null;

    /**
     * Callbacks are delivered from onPostExecute on the main thread, and each call fires only the
     * register pair or only the unregister pair.
     */
    public interface onPostRegisterListerner{
        void onRegisterSuccess();
        void onRegisterFailed();
        void onUnregisterSuccess();
        void onUnregisterFailed();
    }
    /**
     * When null, results are still computed but no one is notified.
     */
    private onPostRegisterListerner listener = null;

    /**
     * Replaces any earlier listener; the tasks read this field when they finish, not when they
     * start.
     */
    public void setOnPostRegistListener(onPostRegisterListerner listener){
        this.listener = listener;
    }

    public TomiePushUtil(Context context) {
        super(context);
    }

    public void setMessageNo(String messageNo){
        this.messageNo = messageNo;
    }

    /* (非 Javadoc)
     * @see appli.push.BasePushUtil#sendRegistrationInfoToBackend(java.lang.String)
     */
    @Override
    protected void sendRegistrationInfoToBackend(String registrationId) {
        JSONStringer jStringer = new JSONStringer();

        try {
            // Key names and the device type value come from string resources; the UUID is random
            // on every request, so it differs between calls.
            jStringer.object()
            // UUID
            .key(context.getString(R.string.key_uuid)).value(UUID.randomUUID().toString())
            // デバイストークン
            .key(context.getString(R.string.key_token)).value(registrationId)
            // デバイスタイプ
            .key(context.getString(R.string.key_type)).value(context.getString(R.string.value_type))
            .endObject();

            // HTTPエンティティの生成
            entity = new StringEntity(jStringer.toString(), context.getString(R.string.value_entity_charset));
            // The resource charset encodes the JSON text, and the content type is set separately
            // from that charset.
            entity.setContentType(context.getString(R.string.value_mime_type_charset_string));

            // POSTリクエストのマネージャに、エンティティ、URIを渡して生成
            new AsyncTask<Void, Void, Void>(){
                // These two fields are written in doInBackground and read in onPostExecute, which
                // AsyncTask runs in that order; their defaults of 0 and an empty string count as
                // failure.
                private int statuscode = 0;
                private String responsebody = "";

                /* (非 Javadoc)
                 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
                 */
                @Override
                protected void onPostExecute(Void result) {
                    // Status 200 with body 0 reports success; status 200 with body 1, or a failed
                    // request that leaves the status at 0, reports failure.
                    super.onPostExecute(result);

                    // リスナへ結果を通知
                    if(listener != null){
                        // 成功
                        if(statuscode == HttpUtil.SC_OK && "0".equals(responsebody)){
                            listener.onRegisterSuccess();
                        // 失敗
                        }else{
                            listener.onRegisterFailed();
                        }
                    }
                }

                /* (非 Javadoc)
                 * @see android.os.AsyncTask#doInBackground(Params[])
                 */
                @Override
                protected Void doInBackground(Void... params) {
                    // APIにPOSTして結果を取得
                    HttpPostRequestManager httpPostRequestManager =
                            new HttpPostRequestManager(context.getString(R.string.key_http_post_register_uri), entity);

                    // The request has already finished at this point, because
                    // HttpPostRequestManager executes inside its constructor.
                    Log.d(TAG, "sendRegistrationInfoToBackend statusCode = " + httpPostRequestManager.getStatusCode());
                    // httpのステータスコードを取得
                    statuscode = httpPostRequestManager.getStatusCode();
                    // APIからのレスポンスを取得
                    try {
                        // getContent is null for non-200 responses, and convertString turns that
                        // into an empty body.
                        responsebody = convertString(httpPostRequestManager.getContent());
                        Log.d(TAG, "response body = " + responsebody);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

            }.execute();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            // If JSON building or the charset fails, no task starts and the listener receives
            // neither callback.
            e.printStackTrace();
        }
    }

    /* (非 Javadoc)
     * @see appli.push.BasePushUtil#sendUnregistrationInfoToBackend(java.lang.String)
     */
    @Override
    protected void sendUnregistrationInfoToBackend(String registrationId) {

        JSONStringer jStringer = new JSONStringer();

        try {
            // Same payload shape as registration; only the target URI and the listener callbacks
            // differ.
            jStringer.object()
            // UUID
            .key(context.getString(R.string.key_uuid)).value(UUID.randomUUID().toString())
            // デバイストークン
            .key(context.getString(R.string.key_token)).value(registrationId)
            // デバイスタイプ
            .key(context.getString(R.string.key_type)).value(context.getString(R.string.value_type))
            .endObject();

            // HTTPエンティティの生成
            entity = new StringEntity(jStringer.toString(), context.getString(R.string.value_entity_charset));
            entity.setContentType(context.getString(R.string.value_mime_type_charset_string));

            // POSTリクエストのマネージャに、エンティティ、URIを渡して生成
            new AsyncTask<Void, Void, Void>(){
                private int statuscode = 0;
                private String responsebody = "";
                /* (非 Javadoc)
                 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
                 */
                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // Success needs both HTTP 200 and a body of exactly 0, the same rule as for
                    // registration.
                    if(listener != null){
                        // 成功
                        if(statuscode == HttpUtil.SC_OK && "0".equals(responsebody)){
                            listener.onUnregisterSuccess();
                        }
                        // 失敗
                        else{
                            listener.onUnregisterFailed();
                        }
                    }
                }

                /* (非 Javadoc)
                 * @see android.os.AsyncTask#doInBackground(Params[])
                 */
                @Override
                protected Void doInBackground(Void... params) {
                    // APIにPOSTして結果を取得
                    HttpPostRequestManager httpPostRequestManager = new HttpPostRequestManager(context.getString(R.string.key_http_post_unregister_uri), entity);
                    Log.d(TAG, "sendUnregistrationInfoToBackend statusCode = " + httpPostRequestManager.getStatusCode());
                    // httpのステータスコードを取得
                    statuscode = httpPostRequestManager.getStatusCode();
                    // APIからのレスポンスを取得
                    try {
                        responsebody = convertString(httpPostRequestManager.getContent());
                        Log.d(TAG, "response body = " + responsebody);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

            }.execute();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /* (非 Javadoc)
     * @see appli.push.BasePushUtil#sendConfirmInfoToBackend(java.lang.String)
     */
    @Override
    protected void sendConfirmInfoToBackend(String registrationId) {

        Log.d(TAG, "sendConfirmInfoToBackend messageNo = " + messageNo);
        // Confirmation requires a message number; confirm already guarantees that the registration
        // id is non-null.
        if(messageNo != null){

            JSONStringer jStringer = new JSONStringer();

            try {
                // Adds the message number to the usual uuid, token and type fields.
                jStringer.object()
                // メッセージ番号
                .key(context.getString(R.string.key_message_no)).value(messageNo)
                // UUID
                .key(context.getString(R.string.key_uuid)).value(UUID.randomUUID().toString())
                // デバイストークン
                .key(context.getString(R.string.key_token)).value(registrationId)
                // デバイスタイプ
                .key(context.getString(R.string.key_type)).value(context.getString(R.string.value_type))
                .endObject();

                // HTTPエンティティの生成
                entity = new StringEntity(jStringer.toString(), context.getString(R.string.value_entity_charset));
                entity.setContentType(context.getString(R.string.value_mime_type_charset_string));

                // POSTリクエストのマネージャに、エンティティ、URIを渡して生成
                new AsyncTask<Void, Void, Void>(){
                    /* (非 Javadoc)
                     * @see android.os.AsyncTask#doInBackground(Params[])
                     */
                    @Override
                    protected Void doInBackground(Void... params) {
                        // APIにPOSTして結果を取得
                        HttpPostRequestManager httpPostRequestManager = new HttpPostRequestManager(context.getString(R.string.key_http_post_confirm_uri), entity);
                        // Only the status is logged here; no result reaches the listener, and the
                        // response body is never read.
                        Log.d(TAG, "sendConfirmInfoToBackend statusCode = " + httpPostRequestManager.getStatusCode());
                        return null;
                    }

                }.execute();

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ストリームの内容を改行を除いて文字列に変換します。
     */
    public String convertString(InputStream is) throws IOException {
        // ステータスが200以外の場合はレスポンスがない
        if (is == null) {
            // A null stream, such as one from a non-200 response, reads as empty, so callers can
            // compare the result against 0 without a null check.
            return "";
        }
        BufferedReader reader = new BufferedReader (new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        // readLine strips line endings, so a body of 0 followed by a newline still yields 0.
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }
}

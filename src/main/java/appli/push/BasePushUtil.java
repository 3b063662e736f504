/*
 * Manages the device's GCM registration id: it obtains or drops the id off the main thread, keeps
 * it in private shared preferences, and hands it to subclass hooks that report to a backend.
 * registerInBackground reuses a stored id or asks GCM for a new one, then stores it on the main
 * thread and calls sendRegistrationInfoToBackend. unregisterInBackground unregisters from GCM,
 * then removes the stored id and calls sendUnregistrationInfoToBackend. confirm passes the stored
 * id straight to sendConfirmInfoToBackend. The reg_id entry in the prefs file is the state that
 * all these paths share.
 */
package appli.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public abstract class BasePushUtil {

    /**
     * Key and file name under which the single registration id lives; storeRegistrationId,
     * removeRegistrationId and getStoredRegistrationId must all use the same pair.
     */
    private static final String PROPERTY_REG_ID = "reg_id";
    private static final String PROPERTY_PREFS = "prefs";
    private static final String TAG = BasePushUtil.class.getSimpleName();
    protected Context context = null;
    /**
     * Set in the constructor; both background tasks fetch it again if it is null.
     */
    private GoogleCloudMessaging googleCloudMessaging = null;

    public BasePushUtil(Context context){
        this.context = context;
        this.googleCloudMessaging = GoogleCloudMessaging.getInstance(this.context);
    }

    /**
     * サーバーに端末を登録します。
     */
    public void registerInBackground(String senderId){

        Log.d(TAG, "registerInBackground");
        // The parameter is the sender id; the result is the registration id, or null when none
        // could be obtained.
        new AsyncTask<String, Void, String>(){

            @Override
            protected String doInBackground(String... params) {

                String id = params[0];
                Log.d(TAG, "registerInBackground doInBackground param = " + id);
                String registrationId = getRegistrationId(id);
                return registrationId;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d(TAG, "registerInBackground onPostExecute result = " + result);
                // Null means GCM registration failed or no sender id was given, so nothing is
                // stored or sent.
                if(result != null){
                    // The id is stored before the backend hook runs, so a later confirm finds it;
                    // an id that is already stored is left untouched.
                    storeRegistrationId(result);
                    sendRegistrationInfoToBackend(result);
                }
            }

            private String getRegistrationId(String senderId) {
                Log.d(TAG, "getRegistrationId senderId = " + senderId);
                String registrationId = null;
                // A stored id skips GCM entirely: after a first successful run, later calls return
                // the saved id without calling register, yet onPostExecute still resends it to the
                // backend.
                if(getStoredRegistrationId() == null){
                    if(senderId != null){
                        if(googleCloudMessaging == null){
                            googleCloudMessaging = GoogleCloudMessaging.getInstance(context);
                        }
                        String [] ids = {senderId};
                        try {
                            // register blocks on the network, which is why it runs in
                            // doInBackground; an IOException leaves registrationId null.
                            registrationId = googleCloudMessaging.register(ids);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    registrationId = getStoredRegistrationId();
                }
                Log.d(TAG, "getRegistrationId registrationId = " + registrationId);
                return registrationId;
            }

        }.execute(new String[]{senderId, null, null});
    }

    /**
     * サーバーに端末の登録解除情報を送信します。
     */
    public void unregisterInBackground(){
        Log.d(TAG, "unregisterInBackground");
        new AsyncTask<Void, Void, String>(){

            @Override
            protected String doInBackground(Void... params) {

                String registrationId = getUnregistrationId();

                return registrationId;
            }

            /* (非 Javadoc)
             * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
             */
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(result != null){
                    removeRegistrationId();
                    sendUnregistrationInfoToBackend(result);
                }
            }

            private String getUnregistrationId() {
                Log.d(TAG, "getUnregistrationId");
                String registrationId = null;
                // Only an id that is already stored gets unregistered; with nothing stored the
                // task returns null and onPostExecute does nothing.
                if(getStoredRegistrationId() != null){
                    if(googleCloudMessaging == null){
                        googleCloudMessaging = GoogleCloudMessaging.getInstance(context);
                    }
                    try {
                        googleCloudMessaging.unregister();
                        // The id is read only after unregister returns without an exception, so a
                        // thrown IOException leaves it in preferences.
                        registrationId = getStoredRegistrationId();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return registrationId;
            }

        }.execute();
    }

    public boolean checkPlayServices(){
        boolean result = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        Log.d(TAG, "checkPlayServices resultCode = " + resultCode);
        if(resultCode == ConnectionResult.SUCCESS){
            result = true;
        }
        return result;
    }

    public String getStoredRegistrationId(){
        // Preferences are read on every call rather than cached, so the result reflects writes
        // made by the tasks' onPostExecute.
        String storedRegistrationId = context.getSharedPreferences(PROPERTY_PREFS, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, null);
        Log.d(TAG, "getStoredRegistrationId storedRegistrationId = " + storedRegistrationId);
        return storedRegistrationId;
    }

    private void storeRegistrationId(String regId){
        // An existing id is never overwritten: if reg_id already holds A, storing B leaves A.
        if(getStoredRegistrationId() == null){
            context.getSharedPreferences(PROPERTY_PREFS, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).commit();
        }
    }

    private void removeRegistrationId(){
        Log.d(TAG, "removeRegistrationId");
        if(getStoredRegistrationId() != null){
            context.getSharedPreferences(PROPERTY_PREFS, Context.MODE_PRIVATE).edit().remove(PROPERTY_REG_ID).commit();
        }
    }

    /**
     * サーバーに端末の確認情報を送信します。
     */
    public void confirm(){

        String registrationId = getStoredRegistrationId();
        Log.d(TAG, "confirm registrationId = " + registrationId);
        // Before registration has stored an id, confirm sends nothing.
        if(registrationId != null){
            sendConfirmInfoToBackend(registrationId);
        }
    }

    /**
     * サーバーに端末の登録情報を送信するメソッドです。
     * @param registrationId
     *          サーバーへ送信するレジストレーションIDです
     */
    protected abstract void sendRegistrationInfoToBackend(String registrationId);

    /**
     * サーバーに端末の登録解除情報を送信するメソッドです。
     * @param registrationId
     *          サーバーへ送信するレジストレーションIDです
     */
    protected abstract void sendUnregistrationInfoToBackend(String registrationId);

    /**
     * サーバーに端末の確認情報を送信するメソッドです。
     * @param registrationId
     *          サーバーへ送信するレジストレーションIDです
     */
    protected abstract void sendConfirmInfoToBackend(String registrationId);
}

/*
 * Keeps one shared constant: the sender id string for GCM registration.
 */
package appli.push;

public class CommonUtilities {
    // プロジェクト番号
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
}

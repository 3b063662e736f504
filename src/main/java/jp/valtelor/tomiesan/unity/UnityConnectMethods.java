/*
 * Bridges native Android code and the Unity player in both directions. Instance methods act on the
 * UnityPlayerNativeActivity held by one shared instance: they load item and record JSON, open
 * popups, show warning dialogs and update mood and money. Static methods go the other way, each
 * sending one named message with a string argument to the Unity object "ParamManager" through
 * UnityPlayer.UnitySendMessage.
 */
package jp.valtelor.tomiesan.unity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import jp.valtelor.tomiesan.UnityPlayerNativeActivity;
import jp.valtelor.tomiesan.fragment.MessageDialogFragment;

public class UnityConnectMethods
{
	private static final String TAG = UnityConnectMethods.class.getSimpleName();

	private static UnityConnectMethods instance;

	private UnityPlayerNativeActivity mAct;

	private static final int NOKORI_ARI = 1;
	private static final int TAIRYOKU_NAI = 2;

	public static UnityConnectMethods Instance(Activity act)
	{
		Log.d(TAG, "GetInstance");
		// The activity is checked only while no instance exists: a first call with any other
		// activity type returns null and creates nothing, and once created the instance stays
		// bound to its first activity whatever is passed later.
		if (instance == null)
		{
			if (act instanceof UnityPlayerNativeActivity == false)
			{
				return null;
			}
			instance = new UnityConnectMethods((UnityPlayerNativeActivity)act);

		}
		return instance;
	}

	private UnityConnectMethods(UnityPlayerNativeActivity act)
	{
		this.mAct = act;
	}

	public void OpenViewController(String dataJson, String recordJson)
	{
		Log.d(TAG, "OpenViewController");
		Log.d(TAG, "Data:\n" + dataJson);
		Log.d(TAG, "Record:\n" + recordJson);

		// Both JSON strings are handed over before initOverlay runs on the activity.
		UnityItemData.setItemList(dataJson, mAct);
		UnityRecordData.setRecordList(recordJson, mAct);

		mAct.initOverlay();
	}

	public void OpenPresentView(int itemId)
	{
		Log.d(TAG, "OpenPresentView");
		mAct.showPopup(UnityPlayerNativeActivity.FragView.PresentView, "");
	}

	public void OpenProductView(String productJson)
	{
		Log.d(TAG, "OpenProductView");
		Log.d(TAG, "Record:\n" + productJson);

		mAct.showPopup(UnityPlayerNativeActivity.FragView.ProductView, productJson);
	}

	public void OpenRecordView()
	{
		Log.d(TAG, "OpenRecordView");
		mAct.showPopup(UnityPlayerNativeActivity.FragView.RecordView, "");

	}

	public void ReadyForCooking()
	{
		Log.d(TAG, "OpenItemView");
		mAct.showPopup(UnityPlayerNativeActivity.FragView.ItemView, "");
	}

	/**
	 * 警告ダイアログを表示
	 * @param warnType 
	 * <ul>
	 * <li>1:残量メッセージ</li>
	 * <li>2:体力不足メッセージ（心情が半分未満の時に表示）</li>
	 * </ul>
	 */
	public void WarnBeforeWorking(int warnType)
	{
		// Dialogs are built inside runOnUiThread because views and fragments must be handled on
		// the main thread, and runOnUiThread runs at once if already there. Any warnType other
		// than 1 or 2 shows nothing.
		switch(warnType)
		{
			case NOKORI_ARI:
				mAct.runOnUiThread(new Runnable()
					{
						public void run()
						{
							// Title and message travel as fragment arguments under
							// Key_Dialog_Title and Key_Dialog_Message, and both warnings use the
							// tag "Message".
							MessageDialogFragment frag = new MessageDialogFragment();
							Bundle b = new Bundle();
							b.putString("Key_Dialog_Title", "注意");
							b.putString("Key_Dialog_Message", "将完成品兑换成钱吧。");
							frag.setArguments(b);
							frag.show(mAct.getSupportFragmentManager(), "Message");
						}
					});
				break;
			case TAIRYOKU_NAI:
				mAct.runOnUiThread(new Runnable()
					{
						public void run()
						{
							MessageDialogFragment frag = new MessageDialogFragment();
							Bundle b = new Bundle();
							b.putString("Key_Dialog_Title", "注意");
							b.putString("Key_Dialog_Message", "请将心情槽回复到一半以上。");
							frag.setArguments(b);
							frag.show(mAct.getSupportFragmentManager(), "Message");
						}
					});
				break;
			default:
				break;
		}
	}

	/**
	 * 心情値を変更
	 */
	public void UpdateMood(int mood)
	{
		Log.d(TAG, "UpdatMood");
		mAct.setMood(mood);
	}
	
	/**
	 * お金を変更
	 */
	public void UpdateMoney(int money)
	{
		Log.d(TAG, "UpdatMood");
		mAct.setMoney(money);
	}

	public static void SendDownloadRecordId(int recordId)
	{
		// Integer arguments are sent as their decimal string, since UnitySendMessage carries only
		// a string.
		UnitySendParam("SendDownloadRecordId", String.valueOf(recordId));
	}

	public static void SendStartRecordId(int recordId)
	{
		UnitySendParam("SendStartRecordId", String.valueOf(recordId));
	}

	/**
	 * お金が変化した時の演出用再生命令
	 */
	public static void PlayMoneySE()
	{
		// Methods with nothing to pass send an empty string as the argument.
		UnitySendParam("PlayMoneySEFromNative", "");
	}

	public static void ChangeMoney()
	{
		UnitySendParam("ChangeMoneyFromNative", "");
	}

	public static void StartCooking(int itemId)
	{
		UnitySendParam("ReceiveStartCooking", String.valueOf(itemId));
	}

	public static void StartBoost()
	{
		UnitySendParam("StartBoost", "");
	}

	public static void GetItem(int itemId)
	{
		UnitySendParam("GetItem", String.valueOf(itemId));
	}

	public static void GetPremiumItem(int itemId)
	{
		UnitySendParam("GetPremiumItem", String.valueOf(itemId));
	}

	public static void RemoveItem(int itemBoxIndex)
	{
		UnitySendParam("RemoveItemFromNative", String.valueOf(itemBoxIndex));
	}

	public static void PlaySE()
	{
		UnitySendParam("PlaySE", "");
	}

	public static void PlayBGM()
	{
		UnitySendParam("PlayBGM", "");
	}

	public static void StopBGM()
	{
		UnitySendParam("StopBGM", "");
	}

	public static void SetDefaultBGM()
	{
		UnitySendParam("SetDefaultBGM", "");
	}

	public static void LayoutCooking(int rank)
	{
		UnitySendParam("LayoutCooking", String.valueOf(rank));
	}

	public static void LayoutClothing(int rank)
	{
		UnitySendParam("LayoutClothing", String.valueOf(rank));
	}

	public static void LayoutCleaning(int rank)
	{
		UnitySendParam("LayoutCleaning", String.valueOf(rank));
	}

	public static void CheckActivationTime()
	{
		UnitySendParam("CheckActivationTime", "");
	}

	/**
	 * Every static message goes through here to the GameObject named ParamManager, so the object
	 * name and each method string must match the Unity side; UnitySendMessage returns no result to
	 * the caller.
	 */
	private static void UnitySendParam(String method, String arg)
	{
		Log.d(TAG, method + ":" + arg);
		UnityPlayer.UnitySendMessage("ParamManager", method, arg);
		Log.d(TAG, "UnityConnect OK");
	}
}

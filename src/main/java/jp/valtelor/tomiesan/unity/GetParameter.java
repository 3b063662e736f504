/*
 * Holds game parameters kept in the app's SharedPreferences (money, mood, owned items, item box
 * slots, current record and settings flags) and the item and record lists used for collection
 * rates. A single instance is created on the first Instance call and then shared. Each read goes
 * straight to the preferences, and each write opens an editor and commits synchronously. Ownership
 * is an "ItemCount" + id key greater than zero, which isGetItem, the rate methods and the purchase
 * checks rely on. The public lists must be assigned before any method loops over them, or that
 * loop throws NullPointerException.
 */
package jp.valtelor.tomiesan.unity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import jp.valtelor.tomiesan.adapter.WorksItemData;

public class GetParameter
{
	private static final String TAG = GetParameter.class.getSimpleName();

	/**
	 * Keys stored here persist across launches, so renaming a key constant loses the values
	 * already saved under it.
	 */
	private static final String IS_NOT_PLAY_BGM = "IsNotBGM";

	private static final String PARAMETER_MOOD = "Mood";
	private static final String PARAMETER_MONEY = "Money";
	public static final int NOT_BUY_RECORD = 0;
	public static final int NOT_DOWNLOADED = 1;
	public static final int BUY_AND_DOWNLOADED = 2;
	private static final String CURRENT_RECORD = "CurrentRecord";

	private static GetParameter instance;

	private SharedPreferences pref;
	private Context context;

	public HashMap<Integer, UnityItemData> itemMap;

	public ArrayList<UnityItemData> talismanList;
	public ArrayList<UnityItemData> bloomList;
	public ArrayList<UnityItemData> seasoningList;
	public ArrayList<UnityItemData> mirrorList;
	public ArrayList<UnityItemData> breadEarList;
	public ArrayList<UnityItemData> premiumBreadEarList;

	public ArrayList<UnityRecordData> recordList;

	/**
	 * Preference keys of the nine item box slots; a stored 0 means an empty slot, and the array
	 * length sets how many slots getItemBoxList returns and isFullBoxList checks.
	 */
	private static final String[] ITEM_BOX_ID = new String[] {
			"ItemBox1", "ItemBox2", "ItemBox3",
			"ItemBox4", "ItemBox5", "ItemBox6",
			"ItemBox7", "ItemBox8", "ItemBox9",
	};

	public static GetParameter Instance(Context context)
	{
		// Later calls return the first instance whatever context they pass; the context given
		// first is the one kept for preferences and resources.
		if (instance == null)
		{
			instance = new GetParameter(context);
		}
		return instance;
	}

	private GetParameter(Context context)
	{
		this.context = context;
		pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public int getMoney()
	{
		return pref.getInt(PARAMETER_MONEY, 0);
	}

	public String getMoneyStr()
	{
		// %1$,3d prints the amount with locale grouping and a minimum width of three, padded with
		// spaces: 12345 gives "12,345" in an English locale and 5 gives "  5", then the currency
		// suffix follows.
		return String.format("%1$,3d钱", getMoney());
	}

	public void addMoney(int money)
	{
		// Read-modify-write with no bounds: a negative argument subtracts, and a sum past
		// Integer.MAX_VALUE wraps to a negative value.
		setMoney(getMoney() + money);
	}

	private void setMoney(int money)
	{
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(PARAMETER_MONEY, money);
		editor.commit();
	}

	public ArrayList<WorksItemData> getWorksItems(ArrayList<Integer> itemIds)
	{
		ArrayList<WorksItemData> list = new ArrayList<WorksItemData>();
		Resources r = context.getResources();
		// Only talismanList is searched, so ids from other lists are dropped; results follow
		// talismanList order, not itemIds order, and an id repeated in itemIds still yields one
		// entry.
		for (UnityItemData data : this.talismanList)
		{
			if (itemIds.contains(data.getItemId()))
			{
				// getIdentifier looks the drawable up by name and returns 0 when no such resource
				// exists.
				int imageId = r.getIdentifier(data.getItemImageName(), "drawable", context.getPackageName());
				list.add(new WorksItemData(
						data.getItemId(),
						data.getItemName(),
						data.getItemDescription(),
						imageId,
						data.getRank(),
						data.getPrice(),
						false));
			}
		}
		return list;
	}

	public boolean isGetItem(int ItemId)
	{
		String KEY = "ItemCount" + ItemId;
		int ret = pref.getInt(KEY, 0);
		Log.d("UnityConnectMethod","KEY:" + KEY + "  ItemId:" + ItemId + "  ret:" + ret);
		return (ret > 0);
	}

	public int isGetRecord(int ItemId)
	{
		String KEY = "RecordCount" + ItemId;
		int ret = pref.getInt(KEY, 0);
		return ret;
	}

	public int getRecordStatus(int recordId)
	{
		String KEY = "RecordStatus" + recordId;

		// With no stored value the record counts as not bought; this class only reads the status
		// and never writes it.
		int ret = pref.getInt(KEY, NOT_BUY_RECORD);

		return ret;
	}
	
	public int getMood()
	{
		return pref.getInt(PARAMETER_MOOD, 0);
	}
	
	public boolean isPlayBGM()
	{
		// The stored flag is inverted: 0 or a missing key means BGM plays, and any other value
		// means it is off.
		int isPlay = pref.getInt(IS_NOT_PLAY_BGM, 0);
		return (isPlay == 0);
	}
	
	/**
	 * Writes rather than reads: each id is marked owned by setting its ItemCount key to 1,
	 * replacing any larger count, and all writes go out in one commit.
	 */
	public void getWorkItems(int[] ids)
	{
		SharedPreferences.Editor editor = pref.edit();
		for(int id : ids)
		{

			String KEY = "ItemCount" + id;
			editor.putInt(KEY, 1);
		}
		editor.commit();
	}

	public int[] getItemBoxList()
	{
		int[] items = new int[ITEM_BOX_ID.length];
		for (int i = 0; i < ITEM_BOX_ID.length; i++)
		{
			items[i] = pref.getInt(ITEM_BOX_ID[i], 0);
		}
		return items;
	}

	/**
	 * Returns false as soon as one box slot holds 0, so true means all nine slots are taken.
	 */
	public boolean isFullBoxList()
	{
		boolean ret = true;
		for (int i = 0; i < ITEM_BOX_ID.length; i++)
		{
			if (pref.getInt(ITEM_BOX_ID[i], 0) == 0)
			{
				ret = false;
				break;
			}
		}
		return ret;
	}

	public UnityItemData getUseItemData(int id)
	{
		UnityItemData ret = null;
		// breadEarList is searched before premiumBreadEarList, so an id present in both returns
		// the entry from the first list; null means neither list has it.
		for (UnityItemData data : breadEarList)
		{
			if (id == data.getItemId())
			{
				return data;
			}
		}
		
		for (UnityItemData data : premiumBreadEarList)
		{
			if (id == data.getItemId())
			{
				ret = data;
				break;
			}
		}
		
		return ret;
	}

	public UnityRecordData getNowRecord()
	{
		// With no stored current record the id is 0, and the result is null unless recordList has
		// an entry with id 0.
		int recordId = getNowRecordId();
		UnityRecordData ret = null;
		for (UnityRecordData data : recordList)
		{
			Log.d("UnityConnect",data.toString());
			if (recordId == data.getRecordId())
			{
				ret = data;
				break;
			}
		}
		return ret;
	}

	public int getNowRecordId()
	{
		return pref.getInt(CURRENT_RECORD, 0);
	}

	public void setNowRecordId(int recordId)
	{
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(CURRENT_RECORD, recordId);
		editor.commit();
	}

	/**
	 * Percent of owned items in the lists grouped under type, truncated by integer division: 7
	 * owned of 9 gives 700 / 9 = 77. WORKS covers talismanList, GOODS bloomList, seasoningList and
	 * mirrorList, and ITEM breadEarList and premiumBreadEarList.
	 */
	public int getSingleRate(BookListType type)
	{
		int allSum = 0;
		int getSum = 0;
		switch (type)
		{
			case WORKS:
				for (UnityItemData data : this.talismanList)
				{
					allSum++;
					if (isGetItem(data.getItemId()))
					{
						getSum++;
					}
				}
				break;
			case GOODS:
				for (UnityItemData data : this.bloomList)
				{
					allSum++;
					if (isGetItem(data.getItemId()))
					{
						getSum++;
					}
				}

				for (UnityItemData data : this.seasoningList)
				{
					allSum++;
					if (isGetItem(data.getItemId()))
					{
						getSum++;
					}
				}

				for (UnityItemData data : this.mirrorList)
				{
					allSum++;
					if (isGetItem(data.getItemId()))
					{
						getSum++;
					}
				}
				break;
			case ITEM:
				for (UnityItemData data : this.breadEarList)
				{
					allSum++;
					if (isGetItem(data.getItemId()))
					{
						getSum++;
					}
				}
				for(UnityItemData data: this.premiumBreadEarList)
				{
					allSum++;
					if (isGetItem(data.getItemId()))
					{
						getSum++;
					}
				}
				break;
		}
		// The selected lists must hold at least one entry: with none, allSum stays 0 and the
		// division throws ArithmeticException.
		return (getSum * 100) / allSum;

	}

	/**
	 * Same percentage as getSingleRate but over all six lists pooled, so each list weighs by its
	 * size rather than equally.
	 */
	public int getCompleteRate()
	{
		int allSum = 0;
		int getSum = 0;
		for (UnityItemData data : this.talismanList)
		{
			allSum++;
			if (isGetItem(data.getItemId()))
			{
				getSum++;
			}
		}

		for (UnityItemData data : this.bloomList)
		{
			allSum++;
			if (isGetItem(data.getItemId()))
			{
				getSum++;
			}
		}

		for (UnityItemData data : this.seasoningList)
		{
			allSum++;
			if (isGetItem(data.getItemId()))
			{
				getSum++;
			}
		}

		for (UnityItemData data : this.mirrorList)
		{
			allSum++;
			if (isGetItem(data.getItemId()))
			{
				getSum++;
			}
		}

		for (UnityItemData data : this.breadEarList)
		{
			allSum++;
			if (isGetItem(data.getItemId()))
			{
				getSum++;
			}
		}
		
		for(UnityItemData data: this.premiumBreadEarList)
		{
			allSum++;
			if (isGetItem(data.getItemId()))
			{
				getSum++;
			}
		}


		return (getSum * 100) / allSum;
	}
	
	private static final String KEY_IS_TRANS_REVIEW = "Key_Is_Trans_Review";
	private static final String KEY_COUNT_RESULT = "Key_Count_Check_Result";
	private static final int INT_TRUE = 1;
	private static final int INT_FALSE = 0;
	
	/**
	 * 結果：レビュー表示
	 * @return true:表示 false:非表示
	 */
	public boolean checkTransAnswer()
	{
		int count = 0;
		boolean bool = false;
		
		// While the review flag is true, which is the default until setIsTransReview(false), each
		// call bumps a stored counter; the call that brings it to 10 resets it to 0 and returns
		// true, so true comes back on every tenth call. Once the flag is false the counter freezes
		// and the result is always false.
		if(pref.getBoolean(KEY_IS_TRANS_REVIEW, true)){
			
			count = pref.getInt(KEY_COUNT_RESULT, INT_FALSE);
			count++;
			
			if(count >= 10){
				count = 0;
				bool = true;
			}
			
			SharedPreferences.Editor edit = pref.edit();
			edit.putInt(KEY_COUNT_RESULT, count);
			edit.commit();
			
			Log.d(TAG, "CheckCount:" + count);
			
		}
		return bool;
	}
	
	public void setIsTransReview(boolean bool){
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(KEY_IS_TRANS_REVIEW, bool);
		edit.commit();
	}
	
	//============================================================
	//■パラメータ用
	//■setSleepMode(boolean bool)　	：bool = true　処理実行
	//								：bool = false　処理未実行
	//■getSleepMode()					：スリープモード処理　実行・未実行　判定
	//============================================================
	private static final String KEY_IS_SLEEPMODE = "Key_Is_Sleep_Mode";
	
	public boolean getSleepMode(){
		return pref.getBoolean(KEY_IS_SLEEPMODE, true);
	}
	
	public void setSleepMode(boolean bool){
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(KEY_IS_SLEEPMODE, bool);
		edit.commit();
	}
	
	
	//============================================================
	//■　パラメータ用
	//■　isShowTapAnim()			：get 「タップアニメーション表示」表示・非表示判定 
	//■　setShowTapAnimState()		：set 「タップアニメーション表示」非表示に設定
	//
	//============================================================
	private static final String KEY_SHOW_TAP_ANIM_STATE = "Key_Show_Tap_Anim_State";
	
	public boolean isShowTapAnim(){
		return pref.getBoolean(KEY_SHOW_TAP_ANIM_STATE, true);
	}
	
	/**
	 * Only false is ever stored, so after one call isShowTapAnim stays false for good.
	 */
	public void setShowTapAnimState(){
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(KEY_SHOW_TAP_ANIM_STATE, false);
		edit.commit();
	}
	
	
	//============================================================
	//■　大工房　パラメータ用
	//■　isBuyBigWorkBox()　	：大工房購入確認 
	//■　isUseBigWorkBox()　	：工房選択の判定
	//■　setBigWorkBox()		：工房選択の変更
	//============================================================
	private static final String KEY_IS_BIG_WORKBOX = "IsBigWorkBoxFlag";
	private static final int BIG_WORK_BOX_ID = 5004;
	
	/**
	 * Purchase means item 5004 is owned through its ItemCount key; whether the big box is in use
	 * is a separate flag that setBigWorkBox stores as 1 or 0.
	 */
	public boolean isBuyBigWorkBox(){		
		return this.isGetItem(BIG_WORK_BOX_ID);
	}
	
	public boolean isUseBigWorkBox(){
		
		int res = pref.getInt(KEY_IS_BIG_WORKBOX, 0);
		
		return (res > 0);
	}
	
	public void setBigWorkBox(boolean isUse){
		SharedPreferences.Editor edit = pref.edit();
		int res = (isUse == true) ? INT_TRUE: INT_FALSE;
		edit.putInt(KEY_IS_BIG_WORKBOX, res);
		edit.commit();
	}
	
	//============================================================
	//■　オートワーク　パラメータ用
	//■　isBuyAutoWork()		：オートワーク購入確認 
	//■　isUseAutoWork()		：オートワーク選択の判定
	//■　setAutoWork()			：オートワーク選択の変更
	//============================================================
	private static final String KEY_IS_AUTO_WORKING = "IsAutoWrokingFlag";
	private static final int AUTO_WORK_ID = 5003;
	
	/**
	 * Same pattern as the big work box: bought means item 5003 is owned, and use is the separate
	 * flag written by setAutoWork.
	 */
	public boolean isBuyAutoWork(){		
		return this.isGetItem(AUTO_WORK_ID);
	}
	
	public boolean isUseAutoWork(){
		
		int res = pref.getInt(KEY_IS_AUTO_WORKING, INT_FALSE);
		
		return (res > 0);
	}
	
	public void setAutoWork(boolean isUse){
		SharedPreferences.Editor edit = pref.edit();
		int res = (isUse == true) ? INT_TRUE: INT_FALSE;
		edit.putInt(KEY_IS_AUTO_WORKING, res);
		edit.commit();
	}
	
	public enum BookListType
	{
		WORKS, GOODS, ITEM,
	}
}

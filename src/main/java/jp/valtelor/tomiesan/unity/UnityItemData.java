/*
 * Parses a JSON array of item records into read-only item objects and sorts them into six category
 * lists, which then replace the matching lists on the GetParameter instance for the given
 * activity. Each array element becomes one object through the constructor. A two-level switch on
 * category and subcategory picks the list for that object, so each list keeps the array's order.
 * Parsing and sorting happen in the single static method, and the getters only expose values fixed
 * at construction.
 */
package jp.valtelor.tomiesan.unity;

import java.util.ArrayList;

import jp.valtelor.tomiesan.UnityPlayerNativeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityItemData {
	private int itemId;				//アイテムID
	private String itemName;		//アイテム名
	private int itemCategory;		//アイテムカテゴリ
	private int itemSubCategory;	//サブ
	private int rank;
	private int price;
	private String itemImageName;
	private String itemDescription;
	private String itemProductId;
	private int itemDisplayNo;
	private int bookCategory;
	
	/**
	 * These codes are the ItemCategory and ItemSubCategory integers from the JSON, and they decide
	 * which list an item joins in setItemList.
	 */
	private static final int CATEGORY_WORKS = 1;			//作品
	private static final int SUB_WORKS_TALISMAN = 1;		//御札
	private static final int SUB_WORKS_FLOWER = 2;		//お供え
	private static final int SUB_WORKS_PENANT = 3;		//お守り
	
	private static final int CATEGORY_INTERIOR = 2;		//調度品
	private static final int SUB_INTERIOR_BLOOM = 1;		//色彩
	private static final int SUB_INTERIOR_SEASONING = 2;	//バランス
	private static final int SUB_INTERIOR_MIRROR = 3;		//空間
	
	/**
	 * Categories 3 and 4 are sorted without reading the subcategory, so every subcategory value
	 * lands in the same food list.
	 */
	private static final int CATEGORY_NORMAL_FOOD = 3;		//パン（通常）
	private static final int SUB_NORMAL = 1;				//通常
	
	private static final int CATEGORY_PREMIUM_FOOD = 4;	//パン（プレミアム）

	public int getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public int getItemCategory() {
		return itemCategory;
	}

	public int getItemSubCategory() {
		return itemSubCategory;
	}

	public int getRank() {
		return rank;
	}

	public int getPrice() {
		return price;
	}

	public String getItemImageName() {
		return itemImageName;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public String getItemProductId() {
		return itemProductId;
	}

	public int getItemDisplayNo() {
		return itemDisplayNo;
	}

	public int getBookCategory() {
		return bookCategory;
	}

	public UnityItemData(int itemId,
			String itemName,
			int itemCategory,
			int itemSubCategory,
			int rank,
			int price,
			String itemImageName,
			String itemDescription,
			String itemProductId,
			int itemDisplayNo,
			int bookCategory
			) {
		this.itemId = itemId;
		this.itemName = itemName;
		this.itemCategory = itemCategory;
		this.itemSubCategory = itemSubCategory;
		this.rank = rank;
		this.price = price;
		this.itemImageName = itemImageName;
		this.itemDescription = itemDescription;
		this.itemProductId = itemProductId;
		this.itemDisplayNo = itemDisplayNo;
		this.bookCategory = bookCategory;
	}
	
	/**
	 * Expects a JSON array of objects that each carry all eleven keys read below, since a missing
	 * key throws JSONException.
	 */
	static public void setItemList(String list, UnityPlayerNativeActivity act) {
		/**
	     * アイテム一覧取得
	     */
		//itemList
		ArrayList<UnityItemData> talismanList = new ArrayList<UnityItemData>();		//お守り
		ArrayList<UnityItemData> bloomList = new ArrayList<UnityItemData>();			//色彩
		ArrayList<UnityItemData> seasoningList = new ArrayList<UnityItemData>();		//バランス
		ArrayList<UnityItemData> mirrorList = new ArrayList<UnityItemData>();			//空間
	    ArrayList<UnityItemData> breadEarList = new ArrayList<UnityItemData>();		//パンの耳
	    ArrayList<UnityItemData> premiumBreadEarList = new ArrayList<UnityItemData>();	//プレミアムパンの耳

		// If an element fails to parse, the loop stops there and the catch only logs it, so the
		// lists assigned below hold just the items read before the failure. An unparsable string
		// leaves all six lists empty.
		try {
			int itemId;				//アイテムID
			String itemName;		//アイテム名
			int itemCategory;		//アイテムカテゴリ
			int itemSubCategory;	//サブ
			int rank;
			int price;
			String itemImageName;
			String itemDescription;
			String itemProductId;
			int itemDisplayNo;
			int bookCategory;
			JSONArray json = new JSONArray(list);
			
			for(int i=0;i<json.length();i++){
				JSONObject data = json.getJSONObject(i);
				itemId = data.getInt("ItemId");
				itemName = data.getString("ItemName");
				itemCategory = data.getInt("ItemCategory");
				itemSubCategory=data.getInt("ItemSubCategory");
				rank = data.getInt("Rank");
				price = data.getInt("Price");
				itemImageName = data.getString("ItemImageName");
				itemDescription = data.getString("ItemDescription");
				itemProductId= data.getString("ItemProductId");
				itemDisplayNo=data.getInt("ItemDisplayNo");
				bookCategory = data.getInt("BookCategory");
				
				UnityItemData t = new UnityItemData(
						itemId,
						itemName,
						itemCategory,
						itemSubCategory,
						rank,
						price,
						itemImageName,
						itemDescription,
						itemProductId,
						itemDisplayNo,
						bookCategory);
				
				// Example: ItemCategory 2 with ItemSubCategory 3 goes to mirrorList. Category 1
				// with subcategory 2, or any category outside 1 to 4, matches no case, and the
				// item is dropped.
				switch (itemCategory) {
				case CATEGORY_WORKS:
					switch (itemSubCategory) {
					case SUB_WORKS_TALISMAN:
						talismanList.add(t);
						break;
					}
					break;
				case CATEGORY_INTERIOR:
					switch (itemSubCategory) {
					case SUB_INTERIOR_BLOOM:
						bloomList.add(t);
						break;
					case SUB_INTERIOR_SEASONING:
						seasoningList.add(t);
						break;
					case SUB_INTERIOR_MIRROR:
						mirrorList.add(t);
						break;
					}
					break;
				case CATEGORY_NORMAL_FOOD:
					breadEarList.add(t);
					break;
				case CATEGORY_PREMIUM_FOOD:
					premiumBreadEarList.add(t);
					break;
				}
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}

	    // The six lists are assigned after the try block even when parsing failed, and they
	    // replace what GetParameter held before. Each call builds new list objects rather than
	    // adding to the old ones.
	    GetParameter p = GetParameter.Instance(act);
	    p.talismanList = talismanList;
	    p.bloomList = bloomList;
	    p.seasoningList = seasoningList;
	    p.mirrorList = mirrorList;
	    p.breadEarList = breadEarList;
	    p.premiumBreadEarList = premiumBreadEarList;
	}
}

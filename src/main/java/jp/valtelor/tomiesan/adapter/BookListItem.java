/*
 * Holds one book list entry: id, drawable id, name, detail text, price and a Type, all fixed at
 * construction and read through getters. getSecretItem builds a placeholder for an entry not yet
 * obtained, choosing an unknown-style drawable by Type and, for Goods, also by SubType.
 */
package jp.valtelor.tomiesan.adapter;

import com.valtelor.tomiesan.R;

/**
 * 本名簿の各項目情報を保持
 *
 */
public class BookListItem {

	public enum Type {
		Work, Goods, Item_Normal, Item_Premium, None
	}

	public enum SubType {
		Bloom, Seasoning, Mirror
	}

	/**
	 * 本名簿上での本ID
	 */
	private int itemId;
	/**
	 * Drawable resource id that BookListAdapter decodes for the row image.
	 */
	private int itemImageId;
	private String itemName;
	private String itemDetail;
	private int itemPrice;
	private Type itemType;

	public BookListItem(final int itemId, final int itemImageId,
			final String itemName, final String itemDetail,
			final int itemPrice, final Type itemType) {
		super();
		this.itemId = itemId;
		this.itemImageId = itemImageId;
		this.itemName = itemName;
		this.itemDetail = itemDetail;
		this.itemPrice = itemPrice;
		this.itemType = itemType;
	}

	public int getItemId() {
		return itemId;
	}

	public int getItemImageId() {
		return itemImageId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemDetail() {
		return itemDetail;
	}

	public int getItemPrice() {
		return itemPrice;
	}

	public Type getItemType() {
		return itemType;
	}

	public static BookListItem getSecretItem(final Type type,
			final SubType sType, final int num) {
		// Every Type constant is handled, and for Goods every SubType is, so a non-null pair
		// always replaces this 0.
		int imageId = 0;
		switch (type) {
		case Work:
			imageId = R.drawable.talisman_unknown;
			break;
		case Goods:
			// sType is read only when type is Goods; other types may pass null, but a null here
			// throws NullPointerException.
			switch (sType) {
			case Bloom:
				imageId = R.drawable.broom_unknown;
				break;
			case Seasoning:
				imageId = R.drawable.seasoning_unknown;
				break;
			case Mirror:
				imageId = R.drawable.mirror_unknown;
				break;
			}
			break;
		case Item_Normal:
		case Item_Premium:
			imageId = R.drawable.bread_crust_unknown;
			break;
		case None:
			imageId = R.drawable.img_book_item_none;
			break;
		}
		// The placeholder keeps num as its id, so the list still shows its number, but its type is
		// always None and its price 0, whatever type was passed in.
		return new BookListItem(num, imageId, "???", "还没有这个道具。", 0,
				Type.None);
	}
}

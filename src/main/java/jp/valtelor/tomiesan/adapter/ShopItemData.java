/*
 * Holds one shop entry: id, name, detail, Type, image file name, drawable id, price and whether it
 * has been bought, all fixed at construction. getPriceStr turns the price into display text, with
 * a 円 suffix for Premium and a 钱 suffix for every other type. cantBuyItem builds a placeholder for
 * a room item that this shop does not sell.
 */
package jp.valtelor.tomiesan.adapter;

import com.valtelor.tomiesan.R;

/**
 * 商店一覧の項目情報を保持
 *
 */
public class ShopItemData {

	public enum Type {
		/**
		 * 1回のみのアイテム
		 */
		Normal_Once,
		/**
		 * 何度も購入可のアイテム
		 */
		Normal_Multi,
		/**
		 * プレミアムアイテム(現実金で購入する)
		 */
		Premium,
		/**
		 * レコード
		 */
		Record,
		/**
		 * 本店では購入しないアイテム
		 */
		CantBuy;
	}

	public enum RoomItemType {
		/**
		 * 调味料
		 */
		Seasoning,
		/**
		 * 扫帚
		 */
		Bloom,
		/**
		 * 镜子
		 */
		Mirror;
	}

	/**
	 * 項目情報ID
	 */
	private int itemId;
	/**
	 * 項目名
	 */
	private String name;
	/**
	 * 項目詳細
	 */
	private String detail;
	/**
	 * 項目タイプ
	 */
	private Type type;
	/**
	 * 画像ファイルの名前
	 */
	private String imageName;
	/**
	 * 画像ID
	 */
	private int imageId;
	/**
	 * 値段 ポイントのものはポイント値 プレミアムは￥表示
	 */
	private int price;
	/**
	 * 購入済みかどうか true:購入済み
	 */
	private boolean isBought;

	public ShopItemData(int itemId, String name, String detail, Type type,
			String imageName, int imageId, int price, boolean isBought) {
		super();
		this.itemId = itemId;
		this.name = name;
		this.detail = detail;
		this.type = type;
		this.imageName = imageName;
		this.imageId = imageId;
		this.price = price;
		this.isBought = isBought;
	}

	/**
	 * アイテムIDの取得
	 *
	 * @return int アイテムID
	 */
	public int getItemId() {
		return itemId;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}

	public Type getType() {
		return type;
	}

	public String getImageName() {
		return imageName;
	}

	public int getImageId() {
		return imageId;
	}

	public int getPrice() {
		return price;
	}

	public String getPriceStr() {
		String price = "";
		switch (type) {
		case Premium:
			// Comma grouping with a minimum width of 3: 1200 gives 1,200円, and 5 gives 5円 with two
			// leading spaces.
			price = String.format("%1$,3d円", this.price);
			break;
		default:
			// Non-Premium prices of 0 or less show ???; the -1 that cantBuyItem sets lands here.
			if (this.price > 0)
				price = String.format("%1$,3d钱", this.price);
			else
				price = "???";
			break;
		}
		return price;
	}

	public boolean isBought() {
		return isBought;
	}

	@Override
	public String toString() {
		// itemId and imageName are left out of this text.
		return "ShopItemData [name=" + name + ", detail=" + detail + ", type="
				+ type + ", imageId=" + imageId + ", price=" + price
				+ ", isBought=" + isBought + "]";
	}

	public static ShopItemData cantBuyItem(RoomItemType type) {
		// Each RoomItemType picks its own unknown drawable; a null type throws
		// NullPointerException at the switch.
		int imageId = 0;
		switch (type) {
		case Seasoning:
			imageId = R.drawable.seasoning_unknown;
			break;
		case Bloom:
			imageId = R.drawable.broom_unknown;
			break;
		case Mirror:
			imageId = R.drawable.mirror_unknown;
		}
		// Id and price are -1, the image name is empty and isBought is false, so getPriceStr shows
		// ??? for this entry.
		return new ShopItemData(-1, "???", "本道具还未购入。", Type.CantBuy, "", imageId,
				-1, false);
	}
}

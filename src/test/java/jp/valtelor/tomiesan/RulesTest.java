/*
 * Checks the data rules beneath the screens. These are how item JSON is sorted into subcategory
 * lists, which asset key records use, how completion rates round, the review counter, the music
 * flag, the full item box, price text and placeholder images. Most tests read lists and counters
 * from GetParameter.Instance after put has seeded stored values.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.adapter.BookListItem;
import jp.valtelor.tomiesan.adapter.ChangeItemsData;
import jp.valtelor.tomiesan.adapter.ShopItemData;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityItemData;
import jp.valtelor.tomiesan.unity.UnityRecordData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTestBase {

	/**
	 * Builds one item JSON object with the given id, category and subcategory. All other fields
	 * are fixed, so every built item has rank 1 and price 10.
	 */
	private static String item(int id, int category, int sub) {
		return "{\"ItemId\":" + id + ",\"ItemName\":\"n\",\"ItemCategory\":" + category + ",\"ItemSubCategory\":" + sub
				+ ",\"Rank\":1,\"Price\":10,\"ItemImageName\":\"data_0001i\",\"ItemDescription\":\"d\","
				+ "\"ItemProductId\":\"\",\"ItemDisplayNo\":1,\"BookCategory\":1}";
	}

	@Test
	public void itemListSortsBySubcategoryAndKeepsWhatWasReadBeforeABrokenEntry() throws Exception {
		open();
		GetParameter p = GetParameter.Instance(act);
		// The bundled item data gives list sizes 2, 2, 1, 1, 1 and 3 in this order.
		assertEquals("2 2 1 1 1 3", p.talismanList.size() + " " + p.bloomList.size() + " " + p.seasoningList.size() + " "
				+ p.mirrorList.size() + " " + p.breadEarList.size() + " " + p.premiumBreadEarList.size());
		// The middle entry's ItemId is not a number, so reading stops there. Item 1 (category 3,
		// subcategory 9) is kept and the earlier lists are replaced, which leaves one bread-ear
		// entry and no talismans. Item 2, after the broken entry, is never added.
		UnityItemData.setItemList("[" + item(1, 3, 9) + ",{\"ItemId\":\"x\"}," + item(2, 3, 1) + "]", act);
		assertEquals(1, p.breadEarList.size());
		assertEquals(0, p.talismanList.size());
	}

	@Test
	public void recordsTakeTheAndroidAssetKey() throws Exception {
		open();
		// GetParameter's record list uses the .android asset key, while
		// UnityRecordData.getRecordList on the raw records file returns the .asset key for the
		// same first record.
		assertEquals("record_1.android", GetParameter.Instance(act).recordList.get(0).getRecordAsset());
		assertEquals("record_1.asset", UnityRecordData.getRecordList(read(DATA + "records.json")).get(0).getRecordAsset());
	}

	@Test
	public void completionRatesTruncate() throws Exception {
		open();
		// Three works with two owned give 2/3 = 66.67 percent, truncated to 66 for both the single
		// rate and the overall rate.
		UnityItemData.setItemList("[" + item(1, 1, 1) + "," + item(2, 1, 1) + "," + item(3, 1, 1) + "]", act);
		put("ItemCount1", 1);
		put("ItemCount2", 1);
		GetParameter p = GetParameter.Instance(act);
		assertEquals(66, p.getSingleRate(GetParameter.BookListType.WORKS));
		assertEquals(66, p.getCompleteRate());
	}

	@Test
	public void reviewCounterAsksOnTheTenthResetsAndFallsSilentWhenOff() {
		GetParameter p = GetParameter.Instance(RuntimeEnvironment.getApplication());
		// Calls one to nine return false, and the tenth returns true and resets the stored counter
		// to 0. The next call counts it to 1. With review off, no call returns true and the
		// counter stays at 1.
		for (int i = 1; i < 10; i++) assertFalse(p.checkTransAnswer());
		assertTrue(p.checkTransAnswer());
		assertEquals(0, prefs().getInt("Key_Count_Check_Result", -1));
		assertFalse(p.checkTransAnswer());
		p.setIsTransReview(false);
		for (int i = 0; i < 10; i++) assertFalse(p.checkTransAnswer());
		assertEquals(1, prefs().getInt("Key_Count_Check_Result", -1));
	}

	@Test
	public void bgmFlagIsInvertedAndTheBoxIsFullOnlyWithNineItems() {
		GetParameter p = GetParameter.Instance(RuntimeEnvironment.getApplication());
		assertTrue(p.isPlayBGM());
		// IsNotBGM at 2 turns music off, so isPlayBGM reads the flag inverted.
		put("IsNotBGM", 2);
		assertFalse(p.isPlayBGM());
		assertFalse(p.isFullBoxList());
		// The box is full only when all nine ItemBox slots hold an item. Setting slot 9 to 0 makes
		// it not full again.
		for (int i = 1; i <= 9; i++) put("ItemBox" + i, 3001);
		assertTrue(p.isFullBoxList());
		put("ItemBox9", 0);
		assertFalse(p.isFullBoxList());
	}

	@Test
	public void pricesShowYenForPremiumAndUnknownAtZero() {
		// Premium prices show grouping and the yen sign, and normal prices are padded with spaces,
		// so 5 becomes '  5钱'. A zero price, and the placeholder for an item that cannot be
		// bought, show ???.
		assertEquals("1,200円", new ShopItemData(1, "", "", ShopItemData.Type.Premium, "", 0, 1200, false).getPriceStr());
		assertEquals("  5钱", new ShopItemData(1, "", "", ShopItemData.Type.Normal_Once, "", 0, 5, false).getPriceStr());
		assertEquals("???", new ShopItemData(1, "", "", ShopItemData.Type.Record, "", 0, 0, false).getPriceStr());
		assertEquals("???", ShopItemData.cantBuyItem(ShopItemData.RoomItemType.Mirror).getPriceStr());
	}

	@Test
	public void placeholdersTakeTheImageOfTheirKind() {
		// getSecretItem picks the unknown image for the kind and subkind asked for, but the
		// placeholder's own type is always None. noItem(1) carries the text for removing
		// seasoning, and noItem(3) carries an empty one.
		assertEquals(R.drawable.talisman_unknown, BookListItem.getSecretItem(BookListItem.Type.Work, null, 1).getItemImageId());
		assertEquals(R.drawable.seasoning_unknown,
				BookListItem.getSecretItem(BookListItem.Type.Goods, BookListItem.SubType.Seasoning, 1).getItemImageId());
		assertEquals(R.drawable.bread_crust_unknown,
				BookListItem.getSecretItem(BookListItem.Type.Item_Premium, null, 1).getItemImageId());
		assertEquals(R.drawable.img_book_item_none, BookListItem.getSecretItem(BookListItem.Type.None, null, 1).getItemImageId());
		assertEquals(BookListItem.Type.None, BookListItem.getSecretItem(BookListItem.Type.Work, null, 1).getItemType());
		assertEquals(R.drawable.broom_unknown, ShopItemData.cantBuyItem(ShopItemData.RoomItemType.Bloom).getImageId());
		assertEquals("撤下调味料", ChangeItemsData.noItem(1).getDetail());
		assertEquals("", ChangeItemsData.noItem(3).getDetail());
	}
}

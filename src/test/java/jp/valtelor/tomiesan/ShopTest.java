/*
 * Tests the shop popup's three tabs. Normal items are bought with in-game money, a record purchase
 * asks the engine to download, and premium items go through the billing service, including the
 * purchase result and the full-box warning. openShop opens the shop on a tab, and buyAndConfirm
 * taps a buy button and accepts the confirmation.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.valtelor.tomiesan.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ShopTest extends AppTestBase {

	/**
	 * A tab of 0 keeps the default tab, so no tab button is clicked. The list is taken from the
	 * ListFragment in the shop's content container.
	 */
	private ListView openShop(int tab) {
		click(R.id.btn_shopping);
		if (tab != 0) click(tab);
		return ((ListFragment) popup().getChildFragmentManager().findFragmentById(R.id.shop_fragment_content)).getListView();
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a row's buy button and answers the confirmation with its positive button. */
	private void buyAndConfirm(ListView list, int position) {
		row(list, position).findViewById(R.id.item_shop_btm_buy).performClick();
		idle();
		// The confirmation is a DialogFragment tagged Dialog whose title and negative label are
		// checked before the positive button is pressed. idle afterwards lets the purchase finish.
		DialogFragment ask = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("Dialog");
		assertEquals("确认", ((TextView) ask.getDialog().findViewById(R.id.dialog_text_title)).getText().toString());
		assertEquals("不购买", ((TextView) ask.getDialog().findViewById(R.id.dialog_btn_negative)).getText().toString());
		ask.getDialog().findViewById(R.id.dialog_btn_positive).performClick();
		idle();
	}

	@Test
	public void normalShopBuysTheNextItemWithEqualMoney() throws Exception {
		// Owned item 2001 shows as bought with its button disabled. The next item costs 800 and
		// can be bought with exactly 800, so equal money is enough. Buying it sends GetItem:2002
		// and closes the popup.
		put("Money", 800);
		put("ItemCount2001", 1);
		open();
		ListView list = openShop(0);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_shop_already_bought).getVisibility());
		assertFalse(row(list, 0).findViewById(R.id.item_shop_btm_buy).isEnabled());
		assertEquals("800钱", rowText(row(list, 1), R.id.item_shop_price));
		assertTrue(row(list, 1).findViewById(R.id.item_shop_btm_buy).isEnabled());

		buyAndConfirm(list, 1);
		assertTrue(sent().containsAll(Arrays.asList("PlayMoneySEFromNative:", "GetItem:2002")));
		assertNull(popup());
	}

	@Test
	public void normalShopUnlocksInOrderAndDisablesWhatMoneyCannotBuy() throws Exception {
		// With 499 money, row 1 is still locked: its name and price read ??? and it cannot be
		// bought. Row 3 cannot be bought with this money either.
		put("Money", 499);
		open();
		ListView list = openShop(0);
		assertTrue(row(list, 0).findViewById(R.id.item_shop_btm_buy).isEnabled());
		assertEquals("???", rowText(row(list, 1), R.id.item_shop_name));
		assertEquals("???", rowText(row(list, 1), R.id.item_shop_price));
		assertFalse(row(list, 1).findViewById(R.id.item_shop_btm_buy).isEnabled());
		assertTrue(row(list, 2).findViewById(R.id.item_shop_btm_buy).isEnabled());
		assertFalse(row(list, 3).findViewById(R.id.item_shop_btm_buy).isEnabled());
	}

	@Test
	public void recordShopBuyAsksTheEngineToDownload() throws Exception {
		put("Money", 800);
		put("RecordCount1", 1);
		open();
		// Owned record 1 is disabled, and buying row 1 sends SendDownloadRecordId:2.
		ListView list = openShop(R.id.shop_btn_record);
		assertEquals(3, list.getAdapter().getCount());
		assertFalse(row(list, 0).findViewById(R.id.item_shop_btm_buy).isEnabled());
		buyAndConfirm(list, 1);
		assertTrue(sent().contains("SendDownloadRecordId:2"));
	}

	@Test
	public void premiumShopListsTheServiceProductsAndBuysThroughIt() throws Exception {
		BillingServiceStandIn billing = bindBilling();
		// Each offer adds a product with id, title, description and price text. The price text
		// ￥120 is shown in the shop's own form, 120円.
		billing.offer("bread_crust_hyper", "超级面包边", "工作加速。", "￥120");
		billing.offer("super_drink", "超级饮料", "自动工作。", "￥240");
		// Items 5002 and 5003 are seeded as owned; the second row shows as bought with its button
		// disabled.
		put("ItemCount5002", 1);
		put("ItemCount5003", 1);
		open();
		ListView list = openShop(R.id.shop_btn_premium);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("120円", rowText(row(list, 0), R.id.item_shop_price));
		assertTrue(row(list, 0).findViewById(R.id.item_shop_btm_buy).isEnabled());
		assertFalse(row(list, 1).findViewById(R.id.item_shop_btm_buy).isEnabled());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_shop_already_bought).getVisibility());

		row(list, 1).findViewById(R.id.item_shop_btm_buy).performClick();
		assertEquals(Collections.singletonList("super_drink"), billing.buyRequests);
		// Buying starts an intent-sender request, and the result below is handed back with the
		// same request code 1038.
		assertEquals(1038, shadowOf(act).getLastIntentSenderRequest().requestCode);

		// Purchase data from completePurchase is delivered as an OK result. The shop then sends
		// GetPremiumItem:5003 and closes.
		Intent paid = new Intent().putExtra("INAPP_PURCHASE_DATA", billing.completePurchase("super_drink"));
		shadowOf(act).callOnActivityResult(1038, Activity.RESULT_OK, paid);
		idle();
		assertTrue(sent().contains("GetPremiumItem:5003"));
		assertNull(popup());
	}

	@Test
	public void breadCrustHyperWarnsOnlyWhenTheBoxIsFull() throws Exception {
		BillingServiceStandIn billing = bindBilling();
		billing.offer("bread_crust_hyper", "超级面包边", "工作加速。", "￥120");
		// With all nine box slots full, buying the bread crust shows the full-box warning as a
		// child dialog tagged tag and sends nothing to billing. Freeing slot 5 lets the same tap
		// reach billing.
		for (int i = 1; i <= 9; i++) put("ItemBox" + i, 3001);
		open();
		ListView list = openShop(R.id.shop_btn_premium);
		row(list, 0).findViewById(R.id.item_shop_btm_buy).performClick();
		idle();
		Fragment warning = popup().getChildFragmentManager().findFragmentByTag("tag");
		assertEquals("所持道具已满。", ((TextView) ((DialogFragment) warning).getDialog()
				.findViewById(R.id.dialog_text_message)).getText().toString());
		assertTrue(billing.buyRequests.isEmpty());

		put("ItemBox5", 0);
		row(list, 0).findViewById(R.id.item_shop_btm_buy).performClick();
		assertEquals(Collections.singletonList("bread_crust_hyper"), billing.buyRequests);
	}
}

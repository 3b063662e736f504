/*
 * Exercises IabHelper against the service that bindBilling registers for the app's bind intent. It
 * covers three cases: a billing fragment's bind and unbind, a full setup-then-query run, and a
 * setup whose bind is refused.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.vending.billing.BillingServiceStandIn;

import java.util.ArrayList;
import java.util.List;

import jp.valtelor.tomiesan.billing.IabHelper;
import jp.valtelor.tomiesan.billing.IabResult;
import jp.valtelor.tomiesan.billing.Inventory;
import jp.valtelor.tomiesan.fragment.ShopChildPremiumFragmentBilling;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BillingHelperTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void billingFragmentSetsUpQueriesAndDisposes() throws Exception {
		bindBilling();
		open();
		ShopChildPremiumFragmentBilling frag = new ShopChildPremiumFragmentBilling();
		act.getSupportFragmentManager().beginTransaction().add(frag, "billing").commit();
		// With a condition that is always true, await runs ten settled rounds (about 200 ms) of
		// posting work and main-looper idling.
		await(() -> true);
		// Adding the fragment is expected to bind once. Removing it is expected to unbind that
		// same connection.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		act.getSupportFragmentManager().beginTransaction().remove(frag).commit();
		idle();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void inventoryHoldsTheDetailsOfPurchasedProducts() throws Exception {
		BillingServiceStandIn billing = bindBilling();
		billing.offer("bread_crust_hyper", "超级面包边", "工作加速。", "￥120");
		billing.offer("super_drink", "超级饮料", "自动工作。", "￥240");
		// Only super_drink is bought. The inventory must therefore hold it and not
		// bread_crust_hyper, since the helper asks for details of owned SKUs only.
		billing.completePurchase("super_drink");
		final IabHelper helper = new IabHelper(app, "key");
		final List<Object> results = new ArrayList<Object>();
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				results.add(result);
				// The query starts inside the setup callback because the helper's service is only
				// set once connected.
				helper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					public void onQueryInventoryFinished(IabResult result, Inventory inv) {
						results.add(result);
						results.add(inv);
					}
				});
			}
		});
		// The three entries are the setup result, the query result and the inventory.
		await(() -> results.size() == 3);
		assertFalse(((IabResult) results.get(0)).isFailure());
		assertFalse(((IabResult) results.get(1)).isFailure());
		Inventory inv = (Inventory) results.get(2);
		assertTrue(inv.hasDetails("super_drink"));
		assertEquals("￥240", inv.getSkuDetails("super_drink").getPrice());
		assertEquals("超级饮料", inv.getSkuDetails("super_drink").getTitle());
		assertFalse(inv.hasDetails("bread_crust_hyper"));
		helper.dispose();
	}

	@Test
	public void setupFailsWithoutABillingService() {
		// With the bind action unbindable, bindService returns false and the listener runs
		// synchronously. The result can therefore be read at once, without await.
		shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		final List<IabResult> results = new ArrayList<IabResult>();
		new IabHelper(app, "key").startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				results.add(result);
			}
		});
		assertTrue(results.get(0).isFailure());
	}
}

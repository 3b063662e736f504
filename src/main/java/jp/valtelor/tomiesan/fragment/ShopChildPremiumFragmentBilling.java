/*
 * Sets up in-app billing through an IabHelper instead of binding the service directly.
 * onActivityCreated creates the helper with the public key and starts its asynchronous setup. On
 * success, setup queries the inventory. The inventory listener logs the title, description and
 * price of one fixed product when the inventory has details for it. onDestroy disposes the helper
 * and clears the field.
 */
package jp.valtelor.tomiesan.fragment;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import jp.valtelor.tomiesan.billing.IabHelper;
import jp.valtelor.tomiesan.billing.IabResult;
import jp.valtelor.tomiesan.billing.Inventory;
import jp.valtelor.tomiesan.billing.SkuDetails;

public class ShopChildPremiumFragmentBilling extends ListFragment {
	private final String TAG = ShopChildPremiumFragmentBilling.class.getSimpleName();
	
	public static final int REQUEST_CODE_BUY = 1038;
	private static final int REQUEST_CODE_PURCHASE_PREMIUM = 400486;
	private static final String BILLING_PUBLIC_KEY ="YOUR_BILLING_PUBLIC_KEY";
	private static final String TEST_ITEM = "bread_crust_hyper";
	
	private IInAppBillingService billingService;
	private IabHelper mBillingHelper;
	private ServiceConnection serviceConnection;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupBilling();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // モジュールの解放は忘れずに
	    tearDownBilling();
	}

	private void setupBilling() {
	    // IabHelperのインスタンス生成
	    mBillingHelper = new IabHelper(getActivity(), BILLING_PUBLIC_KEY);
	    // デバッグログ出力を有効にする場合
	    mBillingHelper.enableDebugLogging(true);

	    // 非同期で初期化
	    mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	         @Override
	         public void onIabSetupFinished(IabResult result) {
	             // When setup fails, no inventory query is made.
	             if (!result.isFailure()) {
	                // 初期化完了後に非同期でアイテム情報を取得
	                mBillingHelper.queryInventoryAsync(mGotInventoryListener);
	            }
	        }
	    });
	}
	
	/**
	 * Runs when queryInventoryAsync finishes, and logs nothing for a failed result.
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener
			 = new IabHelper.QueryInventoryFinishedListener() {
	    @Override
	    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
	        if (!result.isFailure()) {
	        	Log.d("ShopFrag","FinshQueryInventory0");
	        	// Details exist only for products the inventory query returned, so the check
	        	// avoids reading missing SkuDetails.
	        	if (inv.hasDetails(TEST_ITEM)) {
					SkuDetails sd = inv.getSkuDetails(TEST_ITEM);
					Log.d("ShopFrag",sd.getTitle() + ":" +  sd.getDescription() + ":￥" + sd.getPrice());
	        	}
				Log.d("ShopFrag","FinshQueryInventory1");
	        }
	    }
	};
	
	
	/**
	 * The null check covers onDestroy running before setupBilling. Clearing the field afterwards
	 * means a second call disposes nothing.
	 */
	private void tearDownBilling() {
		if (mBillingHelper != null) {
			mBillingHelper.dispose();
		}
		mBillingHelper = null;
	}
}

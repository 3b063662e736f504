/*
 * Shows premium items sold through the Play in-app billing service, API version 3.
 * onActivityCreated binds the service. When the connection arrives, the fragment queries details
 * for three fixed product ids, pairs each returned product with the GetParameter premium entry
 * whose image name matches its id, and installs a ShopPremiumItemAdapter. It then fetches owned
 * purchases and consumes each one. buyItem starts the purchase flow from the activity with
 * REQUEST_CODE_BUY. billingService is null until the connection arrives and becomes null again on
 * disconnect, and onDestroy releases the binding.
 */
package jp.valtelor.tomiesan.fragment;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.ListFragment;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import jp.valtelor.tomiesan.adapter.ShopItemData;
import jp.valtelor.tomiesan.adapter.ShopPremiumItemAdapter;
import jp.valtelor.tomiesan.billing.BillingCommon;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityItemData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopChildPremiumFragment extends ListFragment {
	private final String TAG = ShopChildPremiumFragment.class.getSimpleName();
	/**
	 * 0x40e is 1038, the same value ShopChildPremiumFragmentBilling.REQUEST_CODE_BUY holds, so a
	 * purchase result carries that code whichever class started it.
	 */
	public static final int REQUEST_CODE_BUY = 0x0000040e;
	/**
	 * Set only in onServiceConnected and cleared on disconnect. The methods below use it without a
	 * null check, so they must run only while connected.
	 */
	private IInAppBillingService billingService;
	private ServiceConnection serviceConnection;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindBillingService();
	}

	/**
	 * Builds rows straight from local premium data with the stored price, without asking the
	 * store.
	 */
	private ArrayList<ShopItemData> getList() {
		ArrayList<ShopItemData> list = new ArrayList<ShopItemData>();
		Resources r = getResources();
		GetParameter p = GetParameter.Instance(getActivity());
		for (UnityItemData data : p.premiumBreadEarList) {
			int imageId = r.getIdentifier(data.getItemImageName(),
					"drawable", getActivity().getPackageName());
			list.add(new ShopItemData(data.getItemId(), data.getItemName(), data.getItemDescription(),
					ShopItemData.Type.Premium, data.getItemImageName(), imageId, data.getPrice(), false));
		}
		return list;
	}

	
	/**
	 * Asks the store for details of the given ids and keeps only the returned products that match
	 * a local premium entry, in the order the store returns them. The price comes from the store,
	 * not from local data.
	 */
	private void getProductList(ArrayList<String> request_id_list) {
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", request_id_list);
		try {
			// Runs synchronously on the calling thread. Here that is the main thread, because
			// ServiceConnection callbacks are delivered there.
			Bundle details = billingService.getSkuDetails(3, getActivity().getPackageName(), "inapp", query);
			int response = details.getInt("RESPONSE_CODE");
			if (response == BillingCommon.BILLING_RESPONSE_RESULT_OK) {
				ArrayList<String> response_list = details.getStringArrayList("DETAILS_LIST");
				Log.d(TAG,"ResResult OK:" + response_list.size() );
				ArrayList<ShopItemData> list = new ArrayList<ShopItemData>();
				GetParameter p = GetParameter.Instance(getActivity());
				ArrayList<UnityItemData> dataList = p.premiumBreadEarList;
				Resources r = getResources();
				for (String row : response_list) {
					JSONObject object = new JSONObject(row);
					String proId = object.getString("productId");
					// Price string starts with a currency sign
					int itemPrice = Integer.parseInt(object.getString("price").substring(1));
					for(UnityItemData data : dataList ) {
						// Matches the store product id against the item image name, so local
						// premium entries must use the product id as their image name. Products
						// with no match get no row.
						if(proId.equals(data.getItemImageName())){
							int imageId = r.getIdentifier(data.getItemImageName(),
									"drawable", getActivity().getPackageName());
							list.add(new ShopItemData(data.getItemId(), data.getItemName(), data.getItemDescription(),
									ShopItemData.Type.Premium, data.getItemImageName(), imageId, itemPrice, false));
							// Stops at the first local entry that matches, so each product adds at
							// most one row.
							break;
						}
						
					}
				}
				ShopPremiumItemAdapter adapter = new ShopPremiumItemAdapter(getActivity(),this, list);
				setListAdapter(adapter);
			} else {
				Log.v("result", "False");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public void buyItem(String skuId) {
		// For this one product id, a full box list shows a MessageDialogFragment with a fixed
		// title and message instead of starting a purchase.
		if("bread_crust_hyper".equals(skuId) && GetParameter.Instance(getActivity()).isFullBoxList()){
			MessageDialogFragment frag = new MessageDialogFragment();
	    	Bundle b = new Bundle();
	    	b.putString("Key_Dialog_Title", "注意");
			b.putString("Key_Dialog_Message","所持道具已满。");
			frag.setArguments(b);
			frag.show(getFragmentManager(), "tag");
		}else {
			try {
				Bundle buy_intent_bundle = billingService.getBuyIntent(3, getActivity().getPackageName(), skuId, "inapp", "developerPayload");
				int response = buy_intent_bundle.getInt("RESPONSE_CODE");
				// Only an OK response opens the store's purchase screen; any other code ends the
				// call here.
				if (response == BillingCommon.BILLING_RESPONSE_RESULT_OK) {
					PendingIntent pending_intent = buy_intent_bundle.getParcelable("BUY_INTENT");
					// Started from the activity, so the result arrives in the activity's
					// onActivityResult with REQUEST_CODE_BUY, not in this fragment.
					getActivity().startIntentSenderForResult(
							pending_intent.getIntentSender(),
							REQUEST_CODE_BUY,
							new Intent(),
							0,
							0,
							0);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Fetches the owned in-app purchases and consumes each token, so those products can be bought
	 * again. With a null continuation token it reads only the first page the service returns.
	 */
	private void getBoughtItems() {
		try {
			Bundle owned_items = billingService.getPurchases(3, getActivity().getPackageName(),"inapp", null);

			int response = owned_items.getInt("RESPONSE_CODE");
			if (response == BillingCommon.BILLING_RESPONSE_RESULT_OK) {
				ArrayList<String> data_list = owned_items.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

				for (int i = 0; i < data_list.size(); i++) {
					String row = data_list.get(i);

					// getString throws JSONException when a field is missing. The catch below then
					// ends the loop, and later rows are not consumed.
					JSONObject object = new JSONObject(row);
					Log.v("result", "orderId = " + object.getString("orderId"));
					Log.v("result", "packageName = " + object.getString("packageName"));
					Log.v("result", "productId = " + object.getString("productId"));
					Log.v("result", "purchaseTime = " + object.getString("purchaseTime"));
					Log.v("result", "purchaseState = " + object.getString("purchaseState"));
					Log.v("result", "developerPayload = " + object.getString("developerPayload"));
				    consumeBoughtItem(object.getString("purchaseToken"));
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private boolean consumeBoughtItem(String token){
		try {
			int response = billingService.consumePurchase(3, getActivity().getPackageName(), token);

			if (response == BillingCommon.BILLING_RESPONSE_RESULT_OK) {
				Log.v("result", "Consume!");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * The intent names the store package explicitly because Android 5.0 and later reject implicit
	 * intents for bindService.
	 */
	private void bindBillingService() {
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.d(TAG,"Bind Disconnect!");
				billingService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.d(TAG,"Bind Connect!");
				billingService = IInAppBillingService.Stub.asInterface(service);
				ArrayList<String> request_id_list = new ArrayList<String>();
				request_id_list.add("bread_crust_hyper");
				request_id_list.add("super_drink");
				request_id_list.add("reinforcement_set");
				// Product details are queried before owned purchases are consumed, and both calls
				// run on this callback's thread.
				getProductList(request_id_list);
				getBoughtItems();
			}
		};
		getActivity().bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), serviceConnection,Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG,"Bind Destroy!");
		// serviceConnection is set only in bindBillingService, so it is null when
		// onActivityCreated never ran and there is nothing to unbind.
		if(serviceConnection != null){
			getActivity().unbindService(serviceConnection);
		}
		super.onDestroy();
	}

}

package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play store's billing service (a billing service is not rebuilt here). It
 * answers unpaid: it offers only the products a run registers with {@link #offer}, lists no
 * purchase and completes no purchase on its own. A buy intent leads nowhere; only a test's own
 * call to {@link #completePurchase} makes a purchase, and {@link #buyRequests} records the asks.
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub
{
	private static final int OK = 0;
	private static final int BILLING_UNAVAILABLE = 3;
	private static final int ITEM_UNAVAILABLE = 4;
	private static final int ITEM_NOT_OWNED = 8;

	private final Context context;
	private final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> purchases = new LinkedHashMap<String, JSONObject>();
	public final ArrayList<String> buyRequests = new ArrayList<String>();

	public BillingServiceStandIn(Context context)
	{
		this.context = context;
	}

	/** Offers a product; price is the store's string, for example "￥120". */
	public void offer(String sku, String title, String description, String price) throws JSONException
	{
		products.put(sku, new JSONObject().put("productId", sku).put("type", "inapp")
				.put("title", title).put("description", description).put("price", price));
	}

	/** A test's own call: the purchase of sku completes and its data is returned. */
	public String completePurchase(String sku) throws JSONException
	{
		String token = "token-" + sku + "-" + purchases.size();
		JSONObject p = new JSONObject().put("orderId", "order-" + token).put("packageName", context.getPackageName())
				.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", "developerPayload").put("purchaseToken", token);
		purchases.put(token, p);
		return p.toString();
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return apiVersion == 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
		{
			if (products.containsKey(sku))
			{
				details.add(products.get(sku).toString());
			}
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", OK);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle b = new Bundle();
		if (!products.containsKey(sku))
		{
			b.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
			return b;
		}
		buyRequests.add(sku);
		Intent intent = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		b.putInt("RESPONSE_CODE", OK);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		ArrayList<String> data = new ArrayList<String>();
		for (JSONObject p : purchases.values())
		{
			data.add(p.toString());
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", OK);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		return purchases.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
	}
}

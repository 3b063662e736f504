/*
 * Parses one product-details JSON string into four strings. optString turns a missing field into
 * an empty string rather than an error, while malformed JSON makes the constructor throw
 * JSONException.
 */
package jp.valtelor.tomiesan.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product's details, read from the billing service's JSON.
 */
public class SkuDetails {
	private final String sku;
	private final String title;
	private final String description;
	private final String price;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		title = o.optString("title");
		description = o.optString("description");
		price = o.optString("price");
	}

	public String getSku() {
		return sku;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}
}

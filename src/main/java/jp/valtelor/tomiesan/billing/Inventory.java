package jp.valtelor.tomiesan.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The product details that a query of the billing service found, by SKU.
 */
public class Inventory {
	private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

	void addSkuDetails(SkuDetails d) {
		skuMap.put(d.getSku(), d);
	}

	public boolean hasDetails(String sku) {
		return skuMap.containsKey(sku);
	}

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}
}

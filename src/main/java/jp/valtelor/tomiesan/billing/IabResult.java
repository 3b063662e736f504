package jp.valtelor.tomiesan.billing;

/**
 * Result of an IabHelper operation: the billing service's response code.
 */
public class IabResult {
	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isFailure() {
		return response != BillingCommon.BILLING_RESPONSE_RESULT_OK;
	}
}

package jp.valtelor.tomiesan.billing;

/**
 * Response codes returned by the Google Play in-app billing service. Code 2 has no constant here.
 * These are boxed Integers, so compare them with equals() rather than with == against other
 * Integer objects.
 */
public class BillingCommon {

	public static final Integer BILLING_RESPONSE_RESULT_OK = 0;	// success
	public static final Integer BILLING_RESPONSE_RESULT_USER_CANCELED = 1;	// user pressed back or canceled a dialog
	public static final Integer BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;	// this billing API version is not supported for the type requested
	public static final Integer BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;	// requested product is not available for purchase
	public static final Integer BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;	// Invalid arguments provided to the API. This error can also
	// indicate that the application was not correctly signed or properly set up for in-app
	// billing in Google Play, or does not have the necessary permissions in its manifest
	public static final Integer BILLING_RESPONSE_RESULT_ERROR = 6;	// Fatal error during the API action
	public static final Integer BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;	// Failure to purchase since item is already owned
	public static final Integer BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;	// Failure to consume since item is not owned

}

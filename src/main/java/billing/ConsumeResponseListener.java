/*
 * Callback that receives a BillingResult paired with the purchase token string it refers to.
 */
package billing;

public interface ConsumeResponseListener
{
	void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String purchaseToken);
}

/*
 * Read-only pair of a BillingResult and a raw List of purchases, both stored as given and returned
 * as is.
 */
package billing;

import java.util.List;

public final class PurchasesResult
{
	/**
	 * The raw type leaves element types unchecked, and the caller's list reference is kept.
	 */
	private final List purchases;
	private final com.android.billingclient.api.BillingResult billingResult;

	public PurchasesResult(com.android.billingclient.api.BillingResult billingResult, List purchases)
	{
		super();
		this.purchases = purchases;
		this.billingResult = billingResult;
	}

	public final com.android.billingclient.api.BillingResult getBillingResult()
	{
		return this.billingResult;
	}

	public final List getPurchases()
	{
		return this.purchases;
	}
}

/*
 * Ties billing to this package's type: the parent's class-keyed getInstance builds it, and the
 * result is cast back here.
 */
package com.zallalio.risik.billing;

import android.content.Context;

public class BillingHelper extends com.zallalio.vending.billing.BillingHelper {
	private BillingHelper(Context c) {
		super(c);
	}

	public static BillingHelper getInstance(Context c) {
		return (BillingHelper) com.zallalio.vending.billing.BillingHelper
				.getInstance(BillingHelper.class, c);
	}
}

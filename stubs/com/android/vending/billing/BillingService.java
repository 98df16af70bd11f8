package com.android.vending.billing;

import android.content.Context;

/**
 * Stand-in for the app store's in-app billing service. It answers unpaid: billing is not
 * supported and no purchase request goes through.
 */
public class BillingService {
	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		return false;
	}

	public boolean checkBillingSupported(String itemType) {
		return false;
	}

	public boolean requestPurchase(String productId, String itemType) {
		return false;
	}
}

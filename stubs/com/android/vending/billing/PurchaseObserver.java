package com.android.vending.billing;

import android.os.Handler;

/**
 * Stand-in for the observer of the app store's purchase results. The billing stand-in makes no
 * purchase, so nothing is ever reported to it.
 */
public class PurchaseObserver {
	public PurchaseObserver(DonateManager manager, Handler handler) {
	}
}

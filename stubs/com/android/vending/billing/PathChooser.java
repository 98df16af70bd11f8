package com.android.vending.billing;

/**
 * Stand-in for the registry that hands the app store's purchase results to one observer. It
 * keeps the registered observer; no results come.
 */
public final class PathChooser {
	private static PurchaseObserver observer;

	public static synchronized void register(PurchaseObserver purchaseObserver) {
		observer = purchaseObserver;
	}

	public static synchronized void unregister() {
		observer = null;
	}
}

package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play in-app billing, which no registry serves. It reaches no store and
 * charges nothing: every purchase answers unpaid, unless a test's own call to setPaid has marked
 * that sku paid.
 */
public final class InAppBilling {

	private static final Set<String> sPaidSkus = new HashSet<String>();

	public static void setPaid(String sku, boolean paid) {
		if (paid) {
			sPaidSkus.add(sku);
		} else {
			sPaidSkus.remove(sku);
		}
	}

	/**
	 * Returns whether the sku is paid for.
	 */
	public static boolean purchase(String sku) {
		return sPaidSkus.contains(sku);
	}
}

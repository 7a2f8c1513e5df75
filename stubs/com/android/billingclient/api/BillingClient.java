// Stand-in for the Play Billing library's BillingClient: serves the products it is handed; every purchase answers unpaid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final int OK = 0, BILLING_UNAVAILABLE = 3, ITEM_ALREADY_OWNED = 7;
    /** Products served: {sku, type, price, description, subscriptionPeriod, freeTrialPeriod}; a run or test adds them. */
    public static final List<String[]> products = new ArrayList<>();
    /** Skus owned; only a test adds to it. */
    public static final List<String> purchases = new ArrayList<>();

    public interface StateListener {
        void onBillingSetupFinished(int code);
    }

    public void startConnection(StateListener listener) {
        listener.onBillingSetupFinished(OK);
    }

    /** type is "subs" or "inapp"; nothing is ever bought here. */
    public int launchBillingFlow(String sku, String type) {
        return purchases.contains(sku) ? ITEM_ALREADY_OWNED : BILLING_UNAVAILABLE;
    }
}

package app.purchases;

import android.widget.Toast;

import com.android.billingclient.api.BillingClient;

/** Starts the purchase of one product; grants nothing itself and tells the user when it ends unpaid. */
public class PurchaseFlowTask implements Runnable {
    final PurchaseManager manager;
    final String sku, type;

    public PurchaseFlowTask(PurchaseManager manager, String sku, String type) {
        this.manager = manager;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public void run() {
        if (manager.client.launchBillingFlow(sku, "subs".equals(type) || "2".equals(type) ? "subs" : "inapp") != BillingClient.OK) {
            Toast.makeText(manager.context, app.R.string.purchase_unpaid, Toast.LENGTH_SHORT).show();
        }
    }
}

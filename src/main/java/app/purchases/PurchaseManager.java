/*
 * Wraps a BillingClient and runs each task only after its connection start reports OK. On any
 * other code the task is dropped without notice.
 */
package app.purchases;

import android.content.Context;

import com.android.billingclient.api.BillingClient;

import app.store.StoreConnection;

/** Runs store tasks once the billing connection is ready. */
public class PurchaseManager extends StoreConnection {
    public final BillingClient client = new BillingClient();

    /**
     * Sets the context field inherited from StoreConnection, which tasks such as PurchaseFlowTask
     * read.
     */
    public PurchaseManager(Context context) {
        this.context = context;
    }

    public void execute(final Runnable task) {
        client.startConnection(code -> {
            if (code == BillingClient.OK) task.run();
        });
    }
}

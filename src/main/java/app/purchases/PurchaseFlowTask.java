package app.purchases;

/** Starts the purchase of one product; grants nothing itself. */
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
        manager.lastResult = manager.client.launchBillingFlow(sku, "subs".equals(type) || "2".equals(type) ? "subs" : "inapp");
    }
}

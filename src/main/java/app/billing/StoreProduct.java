package app.billing;

/** One store product as the billing service serves it. */
public class StoreProduct {
    public final String sku, type, price, description, subscriptionPeriod, freeTrialPeriod;

    /** d: {sku, type, price, description, subscriptionPeriod, freeTrialPeriod}. */
    public StoreProduct(String[] d) {
        sku = d[0];
        type = d[1];
        price = d[2];
        description = d[3];
        subscriptionPeriod = d[4];
        freeTrialPeriod = d[5];
    }
}

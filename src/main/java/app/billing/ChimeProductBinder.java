/*
 * Binds a purchase row for exactly one SKU: that SKU is the product id, only it counts as
 * supported, and the row's texts come from ProductTexts on the host context.
 */
package app.billing;

import app.purchases.PurchaseManager;
import app.texts.ProductTexts;

/** Binds the row of one product of the purchase screen. */
public class ChimeProductBinder extends SubscriptionItemBinder {
    final String sku;

    public ChimeProductBinder(PurchaseManager manager, String sku) {
        super(manager);
        this.sku = sku;
    }

    @Override
    public ProductTexts createProductInfo() {
        return new ProductTexts(host.context);
    }

    @Override
    public String getProductId() {
        return sku;
    }

    @Override
    public boolean isProductSupported(String productId) {
        // A case-sensitive equality check, and a null productId gives false.
        return sku.equals(productId);
    }
}

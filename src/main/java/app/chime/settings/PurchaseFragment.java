/*
 * Builds the purchase screen in code as a vertical list inside a ScrollView. Inside the callback
 * given to PurchaseManager.execute, it turns each entry of BillingClient.products into a
 * StoreProduct. For each one it inflates and binds a row through a ChimeProductBinder and wires
 * the buy button to purchaseItem. Rows appear only once the manager runs that callback.
 */
package app.chime.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;

import app.R;
import app.billing.ChimeProductBinder;
import app.billing.ProductViewHolder;
import app.billing.StoreProduct;
import app.purchases.PurchaseManager;
import base.FragmentId;

/** The purchase screen: one row per product the store serves. */
@FragmentId(12)
public class PurchaseFragment extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The manager gets the application context, so it does not hold the activity.
        final PurchaseManager manager = new PurchaseManager(inflater.getContext().getApplicationContext());
        ScrollView scroll = new ScrollView(inflater.getContext());
        final LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        manager.execute(() -> {
            for (String[] data : BillingClient.products) {
                // Each data array must hold at least six strings, in the order StoreProduct reads
                // them.
                final StoreProduct product = new StoreProduct(data);
                final ChimeProductBinder binder = new ChimeProductBinder(manager, product.sku);
                // The row is inflated against the list for layout parameters but not attached,
                // then added after binding.
                View row = inflater.inflate(R.layout.product_row, list, false);
                ProductViewHolder holder = new ProductViewHolder(row);
                binder.bindView(product, holder);
                holder.buyButton.setOnClickListener(v -> binder.purchaseItem(product));
                list.addView(row);
            }
        });
        return scroll;
    }
}

/*
 * Looks up the views of one product row once, so binders can fill the row without searching it
 * again. An id missing from the row leaves its field null.
 */
package app.billing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.R;

/** The views of one product row. */
public class ProductViewHolder {
    public final TextView descriptionView, priceView, trialView, trialInfoView;
    public final View trialDivider;
    public final Button buyButton, manageButton;

    public ProductViewHolder(View row) {
        descriptionView = row.findViewById(R.id.product_description);
        priceView = row.findViewById(R.id.product_price);
        trialView = row.findViewById(R.id.product_trial);
        trialDivider = row.findViewById(R.id.product_trial_divider);
        trialInfoView = row.findViewById(R.id.product_trial_info);
        buyButton = row.findViewById(R.id.product_buy);
        manageButton = row.findViewById(R.id.product_manage);
    }
}

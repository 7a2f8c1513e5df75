/*
 * Wraps a store product to tell whether it offers a free trial, which text resource names the
 * trial length, and the trial description built with the product's price.
 */
package app.billing;

import android.content.Context;

import app.R;
import app.purchases.PriceTexts;
import app.texts.ProductTexts;

/** The free trial of a product and its texts. */
public class TrialInfo {
    final StoreProduct product;
    public final PriceTexts texts;

    public TrialInfo(StoreProduct product, Context context) {
        this.product = product;
        this.texts = new ProductTexts(context);
    }

    public boolean hasTrial() {
        // An empty period string means there is no trial.
        return !product.freeTrialPeriod.isEmpty();
    }

    public int getTrialTextKey() {
        // The period is upper-cased, so "p1w" matches too. "P1W" and "P7D" both map to the week
        // text, while a period such as "P2W" falls through to the generic free-trial text.
        switch (product.freeTrialPeriod.toUpperCase()) {
            case "P3D": return R.string.trial_3_days;
            case "P1W": case "P7D": return R.string.trial_week;
            case "P1M": return R.string.trial_month;
            default: return R.string.trial_free;
        }
    }

    public CharSequence getTrialDescription() {
        return texts.getString(R.string.trial_info, product.price);
    }
}

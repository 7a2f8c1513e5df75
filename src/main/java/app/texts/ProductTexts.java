/*
 * Looks up text through the stored context and puts the price in place of each placeholder.
 */
package app.texts;

import android.content.Context;

import app.purchases.PriceTexts;

/** Price texts from the app's resources. */
public class ProductTexts extends PriceTexts {
    public Context context;

    public ProductTexts(Context context) {
        this.context = context;
    }

    @Override
    public String getString(int resId, String price) {
        // String.replace swaps every "{0}", so "{0} now, {0} later" with "1.99" gives "1.99 now,
        // 1.99 later".
        return context.getString(resId).replace("{0}", price);
    }
}

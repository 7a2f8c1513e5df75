/*
 * Fills a product row in a store list and starts purchases for it. Subclasses supply the text
 * source, the product id and the supported-product check. bindView then sets the description,
 * price, trial and button views of a ProductViewHolder from a StoreProduct, using getDisplayTitle
 * for the price text and getBilling for localized strings. getBilling creates the text source on
 * first use and reuses it afterwards. purchaseItem passes the product's sku and type, as a
 * PurchaseFlowTask, to the PurchaseManager given at construction.
 */
package app.billing;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.purchases.PriceTexts;
import app.purchases.PurchaseFlowTask;
import app.purchases.PurchaseManager;
import app.res.Strings;
import app.store.StoreConnection;
import app.texts.ProductTexts;
import app.util.ResourceText;

public abstract class SubscriptionItemBinder {
  /**
   * Set only by the constructor, to the PurchaseManager it receives, so the cast back to
   * PurchaseManager in purchaseItem holds.
   */
  public final StoreConnection host;

  @Deprecated
  public PriceTexts cachedBilling;

  public SubscriptionItemBinder(PurchaseManager manager) {
    this.host = manager;
  }

  /**
   * Creates the text source through createProductInfo on the first call and returns that same
   * object afterwards; callers cast it to ProductTexts to reach the context they use for string
   * lookups.
   */
  public final PriceTexts getBilling() {
    if (cachedBilling == null) {
      cachedBilling = createProductInfo();
    }
    return cachedBilling;
  }

  public abstract ProductTexts createProductInfo();

  public abstract String getProductId();

  /**
   * When true, bindView hides the price and trial views, uses the trial labels, shows the manage
   * button for subscriptions and disables the buy button.
   */
  public boolean isTrialEnabled() {
    return false;
  }

  public abstract boolean isProductSupported(String productId);

  public void bindView(final StoreProduct product, final ProductViewHolder holder) {
    String labelText;
    // Descriptions marked with "cx:" are shown without the marker.
    if (product.description.startsWith("cx:")) {
      holder.descriptionView.setText(product.description.substring(3));
      // The stripped text is hidden when it is empty or only whitespace; for example "cx:  "
      // becomes two spaces and is hidden by the trimmed check.
      if (TextUtils.isEmpty(product.description.substring(3))) {
        holder.descriptionView.setVisibility(View.GONE);
      } else {
        if (TextUtils.isEmpty(product.description.substring(3).trim())) {
          holder.descriptionView.setVisibility(View.GONE);
        } else {
          holder.descriptionView.setVisibility(View.VISIBLE);
        }
      }
    } else {
      holder.descriptionView.setText(product.description);
      // Unmarked descriptions are hidden when empty or a single character long; for example "A" is
      // set but not shown, while "AB" is shown.
      if (TextUtils.isEmpty(product.description) || product.description.length() == 1) {
        holder.descriptionView.setVisibility(View.GONE);
      } else {
        holder.descriptionView.setVisibility(View.VISIBLE);
      }
    }

    if (isTrialEnabled()) {
      holder.priceView.setVisibility(View.GONE);
      holder.trialView.setVisibility(View.GONE);
      holder.trialDivider.setVisibility(View.GONE);
    } else {
      holder.priceView.setVisibility(View.VISIBLE);
      holder.priceView.setText(getDisplayTitle(product));
      // TrialInfo works from the product and the store's context; when it reports a trial, the
      // trial text is formatted from its key with the product price, and its description fills
      // trialInfoView.
      final TrialInfo trialHelper = new TrialInfo(product, host.context);
      if (trialHelper.hasTrial()) {
        holder.trialView.setVisibility(View.VISIBLE);
        holder.trialView.setText(trialHelper.texts.getString(trialHelper.getTrialTextKey(), product.price));
        holder.trialDivider.setVisibility(View.VISIBLE);
        holder.trialInfoView.setText(trialHelper.getTrialDescription());
      } else {
        holder.trialView.setVisibility(View.GONE);
        holder.trialDivider.setVisibility(View.GONE);
      }
    }

    // Re-enabled on every bind because a holder may have been disabled by an earlier trial-mode
    // bind; it is disabled again at the end only in trial mode.
    holder.buyButton.setEnabled(true);

    // Type "subs" or "2" is treated as a subscription here and in getDisplayTitle; any other type
    // gets the one-time labels and no manage button.
    if ("subs".equals(product.type) || "2".equals(product.type)) {
      if (isTrialEnabled()) {
        labelText = ResourceText.getString(((ProductTexts) getBilling()).context, Strings.subscription_trial_label);
      } else {
        labelText = ResourceText.getString(((ProductTexts) getBilling()).context, Strings.subscribe_label);
      }
      holder.manageButton.setText(ResourceText.getString(((ProductTexts) getBilling()).context, Strings.manage_subscription_label));
      holder.manageButton.setVisibility(isTrialEnabled() ? View.VISIBLE : View.GONE);
      holder.manageButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Opens the Google Play subscription page for this product's sku and the app's own
          // package name.
          Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + product.sku + "&package=" + host.context.getPackageName()));
          holder.manageButton.getContext().startActivity(i);
        }
      });
    } else {
      if (isTrialEnabled()) {
        labelText = ResourceText.getString(((ProductTexts) getBilling()).context, Strings.one_time_trial_label);
      } else {
        labelText = ResourceText.getString(((ProductTexts) getBilling()).context, Strings.buy_label);
      }
      holder.manageButton.setVisibility(View.GONE);
    }

    holder.buyButton.setText(labelText);
    if (isTrialEnabled()) {
      holder.buyButton.setEnabled(false);
    }
  }

  public void purchaseItem(StoreProduct product) {
    PurchaseManager manager = (PurchaseManager) host;
    manager.execute(new PurchaseFlowTask(manager, product.sku, product.type));
  }

  /**
   * Subscriptions with a period of P1M, P3M, P6M or P1Y (ISO 8601 durations, matched ignoring
   * case) get a localized suffix; for example price "2,99 €" with "p1m" yields "2,99 €/" followed
   * by the per-month string. Other periods and non-subscriptions return the bare price.
   */
  public final String getDisplayTitle(StoreProduct product) {
    if ("subs".equals(product.type) || "2".equals(product.type)) {
      if ("P1M".equalsIgnoreCase(product.subscriptionPeriod)) {
        getBilling();
        return product.price + "/" + ResourceText.getString(((ProductTexts) getBilling()).context, Strings.per_month);
      } else if ("P3M".equalsIgnoreCase(product.subscriptionPeriod)) {
        return product.price + "/" + ResourceText.getString(((ProductTexts) getBilling()).context, Strings.per_three_months);
      } else if ("P6M".equalsIgnoreCase(product.subscriptionPeriod)) {
        return product.price + "/" + ResourceText.getString(((ProductTexts) getBilling()).context, Strings.per_six_months);
      } else if ("P1Y".equalsIgnoreCase(product.subscriptionPeriod)) {
        return product.price + "/" + ResourceText.getString(((ProductTexts) getBilling()).context, Strings.per_year);
      }
    }
    return product.price;
  }
}

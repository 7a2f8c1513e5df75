/*
 * Fills the billing stub's static product list with six crafted products, opens screen 12 of the
 * launcher and wraps each list row in a ProductViewHolder. The tests then check the price,
 * description, trial and button views built for each product. Manage-button behaviour is checked
 * on separately inflated rows, bound by a binder that forces trial mode.
 */
package app.billing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.Host;
import app.R;
import app.main.LauncherActivity;
import app.purchases.PurchaseManager;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseScreenTest {
    /**
     * Column 0 is the product id used in the store link. The other columns give the type, price,
     * description, billing period and trial period that the tests read back. Only row 3 carries a
     * trial.
     */
    static final String[][] P = {{"m", "subs", "4.99", "cx:Text", "P1M", ""}, {"q", "subs", "4.99", "X", "P3M", ""},
            {"h", "2", "4.99", "cx: ", "P6M", ""}, {"y", "subs", "4.99", "Yearly", "p1y", "P1W"},
            {"o", "inapp", "1.99", "Once", "P1M", ""}, {"w", "subs", "2.99", "Weekly", "P2W", ""}};
    LauncherActivity a;
    /**
     * Indexes match the rows of P, so rows[i] holds the views built for P[i].
     */
    ProductViewHolder[] rows = new ProductViewHolder[P.length];

    @Before
    public void setUp() {
        // The billing stub keeps its lists in static fields, so they are emptied before each test
        // to keep out earlier tests' products and purchases.
        BillingClient.purchases.clear();
        BillingClient.products.clear();
        for (String[] d : P) BillingClient.products.add(d);
        a = Host.start();
        // Screen 12's root view holds the product list as its first child, with one row per
        // product in P's order.
        ViewGroup list = (ViewGroup) ((ViewGroup) Host.open(a, 12).getView()).getChildAt(0);
        assertEquals(P.length, list.getChildCount());
        for (int i = 0; i < P.length; i++) rows[i] = new ProductViewHolder(list.getChildAt(i));
    }

    void price(int i, String want) {
        assertEquals(want, rows[i].priceView.getText().toString());
    }

    @Test // subscriptions (also type "2") carry their period; one-time and unknown periods are bare
    public void prices() {
        price(0, "4.99/" + a.getString(R.string.per_month));
        price(1, "4.99/" + a.getString(R.string.per_three_months));
        // Type "2" is treated like "subs" here, so P6M still gets the six-month suffix.
        price(2, "4.99/" + a.getString(R.string.per_six_months));
        // The lowercase "p1y" still maps to the yearly suffix.
        price(3, "4.99/" + a.getString(R.string.per_year));
        price(4, "1.99");
        // Row 5 is a subscription, but "P2W" has no matching suffix, so its price stays bare.
        price(5, "2.99");
    }

    @Test // "cx:" is stripped; one character or a blank "cx:" text is hidden
    public void descriptions() {
        assertEquals("Text", rows[0].descriptionView.getText().toString());
        assertEquals(View.VISIBLE, rows[0].descriptionView.getVisibility());
        // "X" is a single character and row 2's "cx: " is blank once the prefix is removed, so
        // both descriptions are hidden.
        assertEquals(View.GONE, rows[1].descriptionView.getVisibility());
        assertEquals(View.GONE, rows[2].descriptionView.getVisibility());
    }

    @Test // a trial product shows its trial texts with the price; others hide the trial views
    public void trial() {
        // The expected texts fill the "{0}" placeholder with row 3's price, 4.99.
        assertEquals(a.getString(R.string.trial_week).replace("{0}", "4.99"), rows[3].trialView.getText().toString());
        assertEquals(a.getString(R.string.trial_info).replace("{0}", "4.99"), rows[3].trialInfoView.getText().toString());
        assertEquals(View.GONE, rows[0].trialView.getVisibility());
    }

    @Test // manage only on subscriptions in trial mode (the app's binder never enables it), opening the store page
    public void manage() {
        // The list's own binding leaves manage hidden even for the monthly subscription.
        assertEquals(View.GONE, rows[0].manageButton.getVisibility());
        ProductViewHolder sub = bindInTrialMode(0), once = bindInTrialMode(4);
        assertEquals(View.VISIBLE, sub.manageButton.getVisibility());
        assertEquals(View.GONE, once.manageButton.getVisibility());
        sub.manageButton.performClick();
        // The expected link carries the product id "m" from P[0][0] and the app's package name.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=m&package=" + a.getPackageName(),
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    ProductViewHolder bindInTrialMode(int i) {
        // The row is inflated without a parent and bound with isTrialEnabled forced true, so only
        // the product's type decides whether manage shows.
        ProductViewHolder h = new ProductViewHolder(LayoutInflater.from(a).inflate(R.layout.product_row, null));
        new ChimeProductBinder(new PurchaseManager(a.getApplicationContext()), P[i][0]) {
            @Override
            public boolean isTrialEnabled() {
                return true;
            }
        }.bindView(new StoreProduct(P[i]), h);
        return h;
    }

    @Test // buying ends unpaid: the user is told, nothing is owned
    public void buyEndsUnpaid() {
        rows[0].buyButton.performClick();
        rows[4].buyButton.performClick();
        // Each click gives one toast, two in all, and the latest holds the unpaid text. The empty
        // purchase list shows that no purchase was recorded.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.purchase_unpaid), ShadowToast.getTextOfLatestToast());
        assertTrue(BillingClient.purchases.isEmpty());
    }
}

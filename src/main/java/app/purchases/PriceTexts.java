package app.purchases;

/** Texts that carry a price. */
public abstract class PriceTexts {
    /** The text of resId with "{0}" replaced by price. */
    public abstract String getString(int resId, String price);
}

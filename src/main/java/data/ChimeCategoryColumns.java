package data;

/** Columns of the chimecategory queries, in the order the screens read them. */
public class ChimeCategoryColumns {
    public static final String[] PROJECTION = {"_id", "name", "flags", "days"};
}

/*
 * Each constant equals the app.R.id value of the same name, so code can refer to view ids through
 * this class.
 */
package app.res;

/** Aliases of app.R.id. */
public final class Ids {
    public static final int fragment_container = app.R.id.fragment_container;
    public static final int status_label = app.R.id.status_label;
    public static final int toolbar = app.R.id.toolbar;
}

package layout;

/** Aliases of app.R.id. */
public final class Ids {
    public static final int fragment_container = app.R.id.fragment_container;
}

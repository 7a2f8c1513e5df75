package app.res;

/** Aliases of app.R.color. */
public final class Colors {
    public static final int status_bar = app.R.color.status_bar;
}

package host;

/** Aliases of app.R.string. */
public final class Strings {
    public static final int cx_dimension = app.R.string.cx_dimension;
}

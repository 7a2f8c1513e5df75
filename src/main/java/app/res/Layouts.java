package app.res;

/** Aliases of app.R.layout. */
public final class Layouts {
    public static final int activity_main = app.R.layout.activity_main;
}

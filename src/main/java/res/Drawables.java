package res;

/** Aliases of app.R.drawable. */
public final class Drawables {
    public static final int zj_zea_sizoq = app.R.drawable.zj_zea_sizoq;
}

package res;

/** Aliases of app.R.menu. */
public final class Menus {
    public static final int toglf_luol_ovvuithrdhlqo = app.R.menu.toglf_luol_ovvuithrdhlqo;
}

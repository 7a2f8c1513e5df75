/*
 * Re-exports two app.R.layout ids under identical names; each field reads the matching
 * app.R.layout value.
 */
package res;

/** Aliases of app.R.layout. */
public final class Layouts {
    public static final int toglf_ehbxoqbg_gypkddxsuhftk = app.R.layout.toglf_ehbxoqbg_gypkddxsuhftk;
    public static final int toglf_ehbxoqbg_xlylngcbxjdge = app.R.layout.toglf_ehbxoqbg_xlylngcbxjdge;
}

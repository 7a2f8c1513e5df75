/*
 * Re-exports app.R.string resource ids under identical names, so callers can pass res.Strings
 * fields to Context.getString or to the getString helpers in ResourceUtils and AppUtils. Each
 * field is an int resource id, not the text itself. The text is looked up in the app's string
 * resources at call time, for the current configuration.
 */
package res;

/** Aliases of app.R.string. */
public final class Strings {
    /**
     * Each name must exist in app.R.string or this class fails to compile, so removing a string
     * resource means removing its alias here as well.
     */
    public static final int dllt_DdbfkgCvvuiChrdhlqo = app.R.string.dllt_DdbfkgCvvuiChrdhlqo;
    public static final int te_avqseo_fqzrbi = app.R.string.te_avqseo_fqzrbi;
    public static final int toglfCzjfxqdm_mrrijde = app.R.string.toglfCzjfxqdm_mrrijde;
    public static final int toglfCzjfxqdm_mvi_azubfespNahFwyek = app.R.string.toglfCzjfxqdm_mvi_azubfespNahFwyek;
    public static final int toglfCzjfxqdm_qrwv_cpYnkWrpfTbDiclrdTehiCykysGzslw = app.R.string.toglfCzjfxqdm_qrwv_cpYnkWrpfTbDiclrdTehiCykysGzslw;
    public static final int toglfCzjfxqdm_vedl = app.R.string.toglfCzjfxqdm_vedl;
    public static final int toglf_CxjdgCogmkfyw_pkAsuzxuhlCvvhrde = app.R.string.toglf_CxjdgCogmkfyw_pkAsuzxuhlCvvhrde;
    public static final int toglf_CxjdgCogmkfyw_pkChfrvq = app.R.string.toglf_CxjdgCogmkfyw_pkChfrvq;
    public static final int toglf_CxjdgCogmkfyw_pkDutktam = app.R.string.toglf_CxjdgCogmkfyw_pkDutktam;
    public static final int toglf_CxjdgCogmkfyw_pkPqvjg = app.R.string.toglf_CxjdgCogmkfyw_pkPqvjg;
    public static final int toglf_CxjdgCogmkfyw_pkRutloq = app.R.string.toglf_CxjdgCogmkfyw_pkRutloq;
    public static final int toglf_SssvgzNnui_CfhnbCquviafl = app.R.string.toglf_SssvgzNnui_CfhnbCquviafl;
    public static final int toglf_luol_Cccg = app.R.string.toglf_luol_Cccg;
    public static final int toglf_rkndcdm_aikDyxtOeWfvm = app.R.string.toglf_rkndcdm_aikDyxtOeWfvm;
    /**
     * The two ids that differ only by a trailing 1 and 2 are separate resources; nothing here ties
     * their texts together.
     */
    public static final int xbgcf_bhfrvqCuqqv1 = app.R.string.xbgcf_bhfrvqCuqqv1;
    public static final int xbgcf_bhfrvqCuqqv2 = app.R.string.xbgcf_bhfrvqCuqqv2;
    public static final int yvsqmvCxjdg_Cuqqv = app.R.string.yvsqmvCxjdg_Cuqqv;
    public static final int yvsqmvCxjdg_CuqqvDyxt = app.R.string.yvsqmvCxjdg_CuqqvDyxt;
    /**
     * The names from here on restart the alphabetical run, so any check for a duplicate must cover
     * the whole list.
     */
    public static final int dllt_TthoOpOtsClztcr = app.R.string.dllt_TthoOpOtsClztcr;
    public static final int toglf_cquv = app.R.string.toglf_cquv;
    public static final int toglf_skseOrtCpmdlq_urqdOe = app.R.string.toglf_skseOrtCpmdlq_urqdOe;
    public static final int toglf_skseOrtCpmdlq_urqdOwh = app.R.string.toglf_skseOrtCpmdlq_urqdOwh;
    public static final int toglf_skseOrtCpmdlq_urqdOwhUbgqp = app.R.string.toglf_skseOrtCpmdlq_urqdOwhUbgqp;
    public static final int toglf_synv = app.R.string.toglf_synv;
}

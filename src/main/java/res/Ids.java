/*
 * Re-exports app.R.id values under identical names, so code can refer to view ids through res.Ids.
 * Each field only copies the matching app.R.id field and holds no value of its own. A view id that
 * is renamed or removed in the resources must be changed here too.
 */
package res;

/** Aliases of app.R.id. */
public final class Ids {
    /**
     * Each field name matches its app.R.id name exactly, so a search for one finds the other.
     */
    public static final int MlltCehcfCcfstwvp_anqv = app.R.id.MlltCehcfCcfstwvp_anqv;
    public static final int MlltCehcfCcfstwvp_bdmbsu = app.R.id.MlltCehcfCcfstwvp_bdmbsu;
    public static final int toa_dehcfCcfstwvpNcrubcSdiqxz = app.R.id.toa_dehcfCcfstwvpNcrubcSdiqxz;
    public static final int toglfCzjfxqdm_bbkNylf = app.R.id.toglfCzjfxqdm_bbkNylf;
    public static final int toglfCzjfxqdm_bkcElzcidt = app.R.id.toglfCzjfxqdm_bkcElzcidt;
    public static final int toglfCzjfxqdm_lsnDyxt = app.R.id.toglfCzjfxqdm_lsnDyxt;
    public static final int toglfCzjfxqdm_nesAbcCehcf = app.R.id.toglfCzjfxqdm_nesAbcCehcf;
    public static final int toglfCzjfxqdm_nvxCfhnbLytk = app.R.id.toglfCzjfxqdm_nvxCfhnbLytk;
    public static final int toglf_skseOrtCpmdlq_cqmTvipOts = app.R.id.toglf_skseOrtCpmdlq_cqmTvipOts;
    public static final int toglf_skseOrtCpmdlq_cqmTvipOtsUrkpj = app.R.id.toglf_skseOrtCpmdlq_cqmTvipOtsUrkpj;
    public static final int toglf_skseOrtCpmdlq_qoeDbkg = app.R.id.toglf_skseOrtCpmdlq_qoeDbkg;
    public static final int toglf_skseOrtCpmdlq_qoeTjdg = app.R.id.toglf_skseOrtCpmdlq_qoeTjdg;
    public static final int toglf_skseOrtCpmdlq_uusTvipOtsIrwv = app.R.id.toglf_skseOrtCpmdlq_uusTvipOtsIrwv;
}

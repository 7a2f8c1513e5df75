// Stand-in for androidx.activity.result.ActivityResultLauncher as Fragment.s0 returns it (minified o_2); never launched.
package androidx.fragment.app;

public class o_2<I> {}

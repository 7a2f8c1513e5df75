// Stand-in for androidx.activity.result.ActivityResultLauncher as Fragment.registerForActivityResult returns it; never launched.
package androidx.activity.result;

public class ActivityResultLauncher<I> {}

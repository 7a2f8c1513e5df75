// Stand-in for the library's concrete fragment manager class (minified y_2).
package androidx.fragment.app;

public class y_2 extends FragmentManager {
    y_2(FragmentActivity activity, Fragment parent) {
        super(activity, parent);
    }
}

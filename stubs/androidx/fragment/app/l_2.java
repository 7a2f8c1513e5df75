// Stand-in for a minified androidx fragment subclass (l_2) the app only names as a parameter type.
package androidx.fragment.app;

public class l_2 extends Fragment {
}

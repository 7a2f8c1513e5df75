// Stand-in for a minified androidx.viewpager2 widget class (d_2), named only as a type.
package androidx.viewpager2.widget;

public class d_2 {
}

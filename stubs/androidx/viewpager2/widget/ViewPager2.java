// Stand-in for androidx.viewpager2.widget.ViewPager2, named only as a type.
package androidx.viewpager2.widget;

public class ViewPager2 {
}

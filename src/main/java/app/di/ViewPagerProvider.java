package app.di;

import androidx.viewpager2.widget.d_2;

/** Gives the app's view pager. */
public interface ViewPagerProvider {
    d_2 getViewPager();
}

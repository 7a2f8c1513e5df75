package app.di;

import androidx.viewpager2.widget.ViewPager2;

/** Gives the app's view pager. */
public interface ViewPagerProvider {
    ViewPager2 getViewPager();
}

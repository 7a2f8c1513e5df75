/*
 * Holds the app-wide FragmentFactory and the ViewPager2, which stays null until something assigns
 * it.
 */
package app.di;

import androidx.viewpager2.widget.ViewPager2;

import app.navigation.FragmentFactory;

/** App-wide objects the navigation reads. */
public class AppComponent {
    public FragmentFactory fragmentFactory = new FragmentFactory() {
    };
    public ViewPager2 viewPager;
}

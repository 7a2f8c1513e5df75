package app.di;

import androidx.viewpager2.widget.d_2;

import app.navigation.FragmentFactory;

/** App-wide objects the navigation reads. */
public class AppComponent {
    public FragmentFactory fragmentFactory = new FragmentFactory() {
    };
    public d_2 viewPager;
}

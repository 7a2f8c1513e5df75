// Stand-in for androidx.appcompat.app.AppCompatActivity over the platform action bar.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    AppCompatDelegate delegate;

    public AppCompatDelegate getDelegate() {
        if (delegate == null) delegate = new AppCompatDelegate(this);
        return delegate;
    }

    /**
     * Unlike AppCompat, this wraps the platform action bar.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}

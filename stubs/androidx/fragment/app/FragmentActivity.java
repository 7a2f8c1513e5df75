// Stand-in for androidx.fragment.app.FragmentActivity: its lifecycle drives its fragment manager.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndroidX, activity results are not passed on to fragments.
 */
public class FragmentActivity extends Activity {
    final FragmentManager fm = new FragmentManager(this, null);
    boolean stateSaved;
    Fragment asker;

    public FragmentManager getSupportFragmentManager() {
        return fm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm.dispatch(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stateSaved = false;
        fm.dispatch(3);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fm.dispatch(4);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fm.dispatch(3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fm.dispatch(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fm.destroyed = true;
        fm.dispatch(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    List<Fragment> menuFragments() {
        List<Fragment> l = new ArrayList<>();
        fm.menus(l);
        return l;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        for (Fragment f : menuFragments()) f.onCreateOptionsMenu(menu, getMenuInflater());
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        for (Fragment f : menuFragments()) f.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) return true;
        for (Fragment f : menuFragments()) {
            if (f.onOptionsItemSelected(item)) return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike AndroidX, which routes by request code, the answer goes to the fragment that
        // asked last, else to every top-level fragment.
        Fragment f = asker;
        asker = null;
        if (f != null && f.host == this) {
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        for (Fragment x : fm.getFragments()) x.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

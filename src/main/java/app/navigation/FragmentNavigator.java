/*
 * Moves between screens by numeric id on top of BaseFragmentChanger. FragmentFactory is used both
 * to detect whether the wanted fragment is already shown and to build a new one when it is not.
 */
package app.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.FragmentClient;
import app.errors.FragmentMismatchException;
import app.errors.UnknownFragmentException;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.hourlychime.application.ChimeApplication;
import app.helpers.AppGlobals;

public final class FragmentNavigator
    extends BaseFragmentChanger {

  public FragmentNavigator(FragmentClient owner, FragmentNavigator navParent, Bundle savedInstanceState) {
    super(owner, navParent, savedInstanceState);
  }

  @Override
  public final void navigateTo(int dest) {
    // Passes an empty Bundle as the saved state for the destination.
    navigateWithBundle(dest, new Bundle());
  }

  @Override
  public final void pushHomeFragment(Bundle savedInstanceState) {
    try {
      FragmentFactory fragmentFactory = ChimeApplication.instance.appComponent.fragmentFactory;
      // A HomeFragment is built only to read its class; the stack entry records that class and the
      // saved state, not the instance.
      Fragment fragment = fragmentFactory.createFragment(6);
      Class<? extends Fragment> cls = fragment.getClass();
      stack.push(new StackEntry(cls, savedInstanceState, null));
    } catch (UnknownFragmentException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final boolean navigateWithBundle(int dest, Bundle savedInstanceState) {
    boolean success = false;
    FragmentManager fm = fragmentManager;
    FragmentFactory fragmentFactory = ChimeApplication.instance.appComponent.fragmentFactory;
    // Records the requested id before any check, so it changes even when the navigation below
    // fails.
    AppGlobals.currentScreenId = dest;
    try {
      // Nothing to do when the requested fragment is already shown.
      fragmentFactory.checkFragmentType(dest, fm);
    } catch (FragmentMismatchException e) {
      try {
        // Reached on any mismatch, including an empty container; the new fragment is handed to the
        // base class together with the given bundle.
        showFragmentDeferred(fm, fragmentFactory.createFragment(dest), savedInstanceState);
      } catch (IllegalStateException itse) {
        itse.printStackTrace();
        // Both failures return false; a completed switch, or a fragment that is already shown,
        // returns true.
        return success;
      } catch (UnknownFragmentException e2) {
        e2.printStackTrace();
        return success;
      }
    }

    return true;
  }
}

/*
 * Maps numeric screen ids to fragment classes in two parallel chains. createFragment builds a new
 * fragment for an id, and checkFragmentType tests whether the fragment now in the container
 * already has that id's class. Both chains hold the same fourteen ids (2 to 9, 11, 12 and 14 to
 * 17) paired with the same classes, so adding or changing a screen means editing both. Ids outside
 * that set throw: UnknownFragmentException when creating and FragmentMismatchException when
 * checking.
 */
package app.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chime.pages.ScreenEightFragment;
import app.chime.pages.ScreenElevenFragment;
import app.chime.pages.ScreenNineFragment;
import app.chime.settings.ChimeCategoryEditFragment;
import app.chime.settings.HomeFragment;
import app.chime.settings.PurchaseFragment;
import app.chime.settings.ScreenFifteenFragment;
import app.chime.settings.ScreenFiveFragment;
import app.chime.settings.ScreenFourteenFragment;
import app.chime.settings.ScreenSevenFragment;
import app.chime.settings.ScreenSixteenFragment;
import app.chime.settings.ScreenThreeFragment;
import app.chime.settings.ScreenTwoFragment;
import app.chime.settings.TurnOffChimesFragment;
import app.errors.FragmentMismatchException;
import app.errors.UnknownFragmentException;
import layout.Ids;

public abstract class FragmentFactory {
  /**
   * Returns a new instance on each call and never returns null, since every unmapped id throws
   * before the return.
   */
  public static Fragment createFragment(int fragmentId) throws UnknownFragmentException {
    Fragment fragment = null;

    // Id 6 is the home screen, the one FragmentNavigator.pushHomeFragment asks for.
    if (6 == fragmentId) {
      fragment = new HomeFragment();
    } else if (2 == fragmentId) {
      fragment = new ScreenTwoFragment();
    } else if (3 == fragmentId) {
      fragment = new ScreenThreeFragment();
    } else if (7 == fragmentId) {
      fragment = new ScreenSevenFragment();
    } else if (4 == fragmentId) {
      fragment = new ChimeCategoryEditFragment();
    } else if (5 == fragmentId) {
      fragment = new ScreenFiveFragment();
    } else if (8 == fragmentId) {
      fragment = new ScreenEightFragment();
    } else if (9 == fragmentId) {
      fragment = new ScreenNineFragment();
    } else if (11 == fragmentId) {
      fragment = new ScreenElevenFragment();
    } else if (12 == fragmentId) {
      fragment = new PurchaseFragment();
    } else if (14 == fragmentId) {
      fragment = new ScreenFourteenFragment();
    } else if (15 == fragmentId) {
      fragment = new ScreenFifteenFragment();
    } else if (16 == fragmentId) {
      fragment = new ScreenSixteenFragment();
    } else if (17 == fragmentId) {
      fragment = new TurnOffChimesFragment();
    } else {
      throw new UnknownFragmentException();
    }

    return fragment;
  }

  /**
   * Returns normally only when the container holds a fragment whose class matches the id. An empty
   * container, an unmapped id or a different class all throw FragmentMismatchException, which
   * navigateWithBundle takes as the signal to replace the fragment.
   */
  public static void checkFragmentType(int fragmentId, FragmentManager fm) throws FragmentMismatchException {
    // Only the fragment in Ids.fragment_container is checked; other fragments held by the manager
    // are ignored.
    Fragment currentFragment = fm.findFragmentById(Ids.fragment_container);
    if (null == currentFragment) {
      throw new FragmentMismatchException();
    }
    // instanceof also accepts subclasses of the mapped class, so a subclass counts as a match.
    boolean isFragmentType = true;

    if (6 == fragmentId) {
      isFragmentType = currentFragment instanceof HomeFragment;
    } else if (2 == fragmentId) {
      isFragmentType = currentFragment instanceof ScreenTwoFragment;
    } else if (3 == fragmentId) {
      isFragmentType = currentFragment instanceof ScreenThreeFragment;
    } else if (7 == fragmentId) {
      isFragmentType = currentFragment instanceof ScreenSevenFragment;
    } else if (4 == fragmentId) {
      isFragmentType = currentFragment instanceof ChimeCategoryEditFragment;
    } else if (5 == fragmentId) {
      isFragmentType = currentFragment instanceof ScreenFiveFragment;
    } else if (8 == fragmentId) {
      isFragmentType = currentFragment instanceof ScreenEightFragment;
    } else if (9 == fragmentId) {
      isFragmentType = currentFragment instanceof ScreenNineFragment;
    } else if (11 == fragmentId) {
      isFragmentType = currentFragment instanceof ScreenElevenFragment;
    } else if (12 == fragmentId) {
      isFragmentType = currentFragment instanceof PurchaseFragment;
    } else if (14 == fragmentId) {
      isFragmentType = currentFragment instanceof ScreenFourteenFragment;
    } else if (15 == fragmentId) {
      isFragmentType = currentFragment instanceof ScreenFifteenFragment;
    } else if (16 == fragmentId) {
      isFragmentType = currentFragment instanceof ScreenSixteenFragment;
    } else if (17 == fragmentId) {
      isFragmentType = currentFragment instanceof TurnOffChimesFragment;
    } else {
      // An unmapped id counts as a mismatch here, so navigateWithBundle goes on to createFragment,
      // which then throws UnknownFragmentException.
      throw new FragmentMismatchException();
    }

    if (!isFragmentType) {
      throw new FragmentMismatchException();
    }
  }
}

/*
 * Robolectric tests of FragmentNavigator and the dialog manager inside LauncherActivity. They
 * check which screen ids build a fragment, and how the back stack stores, restores and merges
 * arguments. They also check that navigation, dialog results and results sent while the activity
 * or a child host is paused are held and delivered later. Each test starts from a fresh activity
 * with the static PendingState.states cleared, so pending work cannot leak between tests. The
 * stack also has to survive activity recreation.
 */
package app.navigation;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.Host;
import app.chime.settings.ScreenSixteenFragment;
import app.chime.settings.ScreenTwoFragment;
import app.dialogs.MessageDialog;
import app.main.ChildScreenHost;
import app.main.LauncherActivity;
import base.FragmentId;

import com.drabedex.android.app.PendingState;
import com.drabedex.android.app.ScreenProvider.State;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import app.helpers.AppGlobals;

import dialogs.DialogId;
import tags.Tag;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NavigationHostTest {
    private LauncherActivity a;
    private FragmentNavigator nav;

    @Before
    public void start() {
        PendingState.states.clear();
        a = Host.start();
        nav = Host.navigator(a);
    }

    private void go(int id, String key) {
        Bundle b = new Bundle();
        // Only key "k" is stored as true; any other key, such as "ARG_FRAGMENT_PUT_ON_STACK", is
        // stored as false.
        b.putBoolean(key, key.equals("k"));
        nav.navigateWithBundle(id, b);
        Host.idle();
    }

    @Test
    public void navigateToShowsEachKnownScreen() {
        List<Fragment> changed = new ArrayList<>();
        // The listener records each new fragment, so every open can be checked to have notified it
        // last.
        nav.listeners.items.add((o, n) -> changed.add(n));
        // Ids 1, 10 and 13 are left out; sameOrUnknownScreenBuildsNothing shows that
        // navigateWithBundle returns false for them.
        for (int id : new int[]{2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 14, 15, 16, 17}) {
            Fragment f = Host.open(a, id);
            // The FragmentId annotation must match the id the screen was opened with, and
            // currentScreenId must follow it; a non-null view parent shows the fragment's view is
            // attached.
            assertEquals(id, f.getClass().getAnnotation(FragmentId.class).value());
            assertEquals(id, AppGlobals.currentScreenId);
            assertNotNull(f.getView().getParent());
            assertSame(f, changed.get(changed.size() - 1));
        }
    }

    @Test
    public void sameOrUnknownScreenBuildsNothing() {
        Fragment shown = Host.shown(a);
        // Asking for the screen already shown (16) returns true but builds nothing and pushes
        // nothing onto the stack.
        assertTrue(nav.navigateWithBundle(16, new Bundle()));
        for (int id : new int[]{1, 10, 13}) {
            assertFalse(nav.navigateWithBundle(id, new Bundle()));
        }
        Host.idle();
        assertSame(shown, Host.shown(a));
        assertTrue(nav.stack.isEmpty());
    }

    @Test
    public void popBringsBackThePushedScreenWithArgsMerged() {
        go(2, "k");
        // Opening 6 over 2 pushes 2's entry, and pushHomeFragment(null) follows. The pop returns
        // to 2 with "k" from the first navigation and "x" from popFragment both in its arguments,
        // leaving one entry on the stack.
        Host.open(a, 6);
        nav.pushHomeFragment(null);
        Bundle extra = new Bundle();
        extra.putString("x", "y");
        assertTrue(nav.popFragment(extra));
        Host.idle();
        Fragment f = Host.shown(a);
        assertTrue(f instanceof ScreenTwoFragment);
        assertTrue(f.getArguments().getBoolean("k"));
        assertEquals("y", f.getArguments().getString("x"));
        assertEquals(2, AppGlobals.currentScreenId);
        assertEquals(1, nav.stack.size());
    }

    @Test
    public void backSkipsShownAndUnstackedScreens() {
        // Popping an empty stack returns false.
        assertFalse(nav.popFragment(null));
        // Screen 2, opened with the stack flag false, is not pushed, so Back from 5 lands on 16
        // instead.
        go(2, "ARG_FRAGMENT_PUT_ON_STACK");
        Host.open(a, 5);
        a.onBackPressed();
        Host.idle();
        assertTrue(Host.shown(a) instanceof ScreenSixteenFragment);
        // After 6 and pushHomeFragment, Back still lands on 16 and leaves the stack empty.
        Host.open(a, 6);
        nav.pushHomeFragment(null);
        a.onBackPressed();
        Host.idle();
        assertTrue(Host.shown(a) instanceof ScreenSixteenFragment);
        assertTrue(nav.stack.isEmpty());
    }

    @Test
    public void pausedShowsAndDialogResultsRunOnResume() {
        DialogManagerImpl dm = a.presenter.dialogManager;
        FragmentManager fm = a.getSupportFragmentManager();
        List<String> got = new ArrayList<>();
        DialogId owner = new DialogId("owner");
        // The result for "msg" reaches its owner's listener, which is called with owner's id, so
        // the entry reads "owner" + "a" + 1 = "ownera1"; the "other" listener is never called.
        dm.dialogListeners.put(owner, (id, data, extra) -> got.add(id.name + data + extra));
        dm.dialogListeners.put(new DialogId("other"), (id, data, extra) -> got.add("other"));
        DialogId msg = new DialogId("msg", owner);
        dm.onDialogResult(msg, "a", 1);
        // While paused, navigateTo, the second result and showDialog are all held: the screen
        // stays 16, only the first result is recorded, and no fragment exists under msg's tag.
        // After resume all three take effect.
        Host.controller.pause();
        nav.navigateTo(2);
        dm.onDialogResult(msg, "b", 2);
        dm.showDialog(msg, MessageDialog.newInstance("hi"));
        Host.idle();
        assertTrue(Host.shown(a) instanceof ScreenSixteenFragment);
        assertEquals(asList("ownera1"), got);
        assertNull(fm.findFragmentByTag(msg.toString()));
        Host.controller.resume();
        Host.idle();
        assertTrue(Host.shown(a) instanceof ScreenTwoFragment);
        assertEquals(asList("ownera1", "ownerb2"), got);
        DialogFragment d = (DialogFragment) fm.findFragmentByTag(msg.toString());
        assertTrue(d.getDialog().isShowing());
        assertEquals("hi", d.getArguments().getString("message"));
    }

    @Test
    public void childResultsWaitUntilTheChildRegisters() {
        // A bare ChildScreenHost wired to the activity's presenter hosts a second NavigationHost,
        // giving a child navigator and dialog manager to address results to.
        ChildScreenHost holder = new ChildScreenHost() {};
        holder.navigationClient = a.presenter;
        NavigationHost child = new NavigationHost(holder, a, holder, null);
        DialogManagerImpl dm = a.presenter.dialogManager;
        Tag to = new Tag("r", child.navigator.tag.clone());
        child.dispatchState(State.RESUMED);
        Host.controller.pause();
        // A result sent while the activity is paused reaches the child only after resume, filed
        // under the sender's tag nav.tag.
        nav.deliverResult(to, "x", 1);
        Host.controller.resume();
        Host.idle();
        assertEquals("x", child.navigator.pendingState.results.get(nav.tag).first);
        // While the child is paused, a navigation result and a dialog result for it wait in the
        // parent's pending maps under the child's tag and dialog id. Resuming the child moves both
        // into the child's own pending state and empties the parent's maps.
        child.dispatchState(State.PAUSED);
        nav.deliverResult(to, "z", 2);
        dm.onDialogResult(new DialogId("d", child.dialogManager.dialogId.clone()), "y", 3);
        assertEquals("z", nav.pendingState.results.get(child.navigator.tag).first);
        assertEquals("y", dm.pendingResults.get(child.dialogManager.dialogId).data);
        child.dispatchState(State.RESUMED);
        Host.idle();
        assertTrue(nav.pendingState.results.isEmpty() && dm.pendingResults.isEmpty());
        assertEquals("z", child.navigator.pendingState.results.get(nav.tag).first);
        assertEquals("y", child.dialogManager.pendingResults.get(dm.dialogId).data);
        // A navigator built with only a presenter has a null parent.
        assertNull(new FragmentNavigator(a.presenter, null, null).parent);
    }

    @Test
    public void stackSurvivesRecreation() {
        go(2, "k");
        Host.open(a, 3);
        // recreate builds a new activity, so a and nav are fetched again. The restored stack holds
        // two entries, and popping shows screen 2 with its "k" argument intact.
        Host.controller.recreate();
        Host.idle();
        a = Host.controller.get();
        nav = Host.navigator(a);
        assertEquals(2, nav.stack.size());
        assertTrue(nav.popFragment(null));
        Host.idle();
        assertTrue(Host.shown(a) instanceof ScreenTwoFragment);
        assertTrue(Host.shown(a).getArguments().getBoolean("k"));
    }
}

/*
 * Manages which fragment fills Ids.fragment_container and keeps a back stack of StackEntry records
 * (class, args, saved state): showFragment pushes onto it and popFragment rebuilds fragments from
 * it. Changers form a tree in which a child shares its parent's stack and listeners and sits in
 * the parent's changers map, keyed by tag, while its screen is active. Work that arrives while the
 * host is not resumed (a fragment to show, or a result to deliver) is parked in a PendingState.
 * That PendingState is kept in a static map keyed by tag, and the parked work is posted to the
 * host handler once onScreenStateChanged reports an active state. deliverResult passes a result
 * one level down, to the child registered under tag.target, or keeps it pending until that child
 * registers.
 */
package com.drabedex.android.app;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import app.helpers.AppGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import events.Listeners;
import app.base.FragmentClient;
import base.FragmentId;
import host.Releasable;
import host.ResultConsumer;
import host.ShowFragmentTask;
import host.ShowPendingFragmentTask;
import host.DeliverPendingResultsTask;
import host.StackAwareFragment;
import layout.Ids;
import app.navigation.FragmentNavigator;
import app.navigation.NavigationHost;
import smartparcel.ParcelProperty;
import smartparcel.AnnotatedCreator;
import tags.Tag;

/**
 * To implement fragment navigation you must create a class which extends BaseFragmentChanger.
 */
public abstract class BaseFragmentChanger implements ScreenStateObserver, ResultConsumer {

    /**
     * Not final because it is reassigned in the constructor: a child takes its parent's instance,
     * so one change event reaches listeners across the whole tree.
     */
    public Listeners<OnChangeFragmentListener> listeners;
    /**
     * Shared by reference with the parent, so every changer in a tree pushes to and pops from the
     * same history.
     */
    public final Stack<StackEntry> stack;
    /**
     * Taken from the static PendingState.states map by tag, so a recreated changer with saved
     * state picks up the fragment and results parked by its predecessor.
     */
    public final PendingState pendingState;
    /**
     * Raw map from a child's Tag to that child changer; entries are added in registerChild and
     * removed when the child pauses.
     */
    public final HashMap changers = new HashMap();

    public final DialogManagerOwner activity;
    public final FragmentManager fragmentManager;
    public final BaseFragmentChanger parent;
    public final FragmentClient host;
    public final Tag tag;

    public BaseFragmentChanger(FragmentClient app, FragmentNavigator fragmentNavigator, Bundle savedInstanceState) {
        listeners = new Listeners<OnChangeFragmentListener>();
        parent = fragmentNavigator;
        host = app;
        activity = app.owner;
        fragmentManager = app.fragmentManager;

        if (parent != null) {
            listeners = parent.listeners;
            // A child's tag combines the host's tag with a clone of the parent's tag, so children
            // of different parents get distinct keys in the maps above.
            tag = new Tag(app.tag, parent.tag.clone());
            stack = parent.stack;
        } else {
            tag = new Tag("root");
            listeners = new Listeners();
            // Only a root restores the stack from the saved bundle; children reuse the parent's
            // already restored stack.
            if (savedInstanceState != null && savedInstanceState.containsKey("ARG_FRAGMENT_STACK")) {
                stack = new Stack();
                stack.addAll(savedInstanceState.getParcelableArrayList("ARG_FRAGMENT_STACK"));
            } else {
                stack = new Stack();
            }
        }
        HashMap states = PendingState.states;
        PendingState s;
        // A fresh start (no saved state) discards any leftover pending entry for this tag, so
        // stale fragments or results from an earlier session are not replayed.
        if (savedInstanceState == null) {
            states.remove(tag);
            s = null;
        } else {
            s = (PendingState) states.get(tag);
        }
        if (s == null) {
            s = new PendingState();
            states.put(tag, s);
        }
        pendingState = s;

        // From here onScreenStateChanged drives registration with the parent and the replay of
        // pending work.
        app.screenProvider.addObserver(this);

        // If the host is not resumed yet, registration happens later, when onScreenStateChanged
        // reports an active state. A root has no parent to register with.
        if (parent != null && app.isResumed()) {
            fragmentNavigator.registerChild(this);
        }
    }

    public abstract void navigateTo(int dest);
    public abstract void pushHomeFragment(Bundle savedInstanceState);
    public abstract boolean navigateWithBundle(int dest, Bundle args);

    /**
     * Fired when fragments were changed
     */
    @Keep
    public interface OnChangeFragmentListener {
        /**
         * Fired when fragments were changed
         * @param oldFragment fragment that was showing before replacing
         * @param newFragment new showing fragment
         */
        void onChangeFragment(Fragment oldFragment, Fragment newFragment);
    }

    /**
     * Return from current shown fragment to previous.
     * @param args Optional arguments to apply to the restored fragment.
     * @return Returns false if fragment stack is empty, true otherwise.
     */
    public final boolean popFragment(Bundle args) {
        // An empty stack is the only case that returns false; callers can use it to fall back to
        // default back handling.
        if (stack.isEmpty()) {
            return false;
        }

        AppGlobals.debug(toString(), " - pop fragment");
        Fragment fragment = fragmentManager.findFragmentById(Ids.fragment_container);

        StackEntry fragmentNameEntry = stack.pop();
        // If the top entry is the fragment already shown, that entry is dropped and the next one
        // is popped with the same args. The result is still true even if that leaves the stack
        // empty.
        if (fragment != null && fragmentNameEntry != null &&
                fragmentNameEntry.fragmentClass.equals(fragment.getClass())) {
            return popFragment(args);
        }

        if (fragmentNameEntry != null) {
            Fragment newFragment;
            try {
                // Needs a public no-argument constructor; if creation fails, the entry is still
                // consumed and the method still returns true.
                newFragment = fragmentNameEntry.fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                newFragment = null;
            }
            if (newFragment != null) {
                if (fragmentNameEntry.savedState != null) {
                    newFragment.setInitialSavedState(fragmentNameEntry.savedState);
                }

                // Merges arguments: when both bundles exist, the caller's keys overwrite the
                // stored ones, e.g. stored {a=1,b=2} plus args {b=3} gives {a=1,b=3}; with no
                // stored bundle the caller's args are used as is, and with no caller args the
                // stored bundle is used.
                if (args != null) {
                    if (fragmentNameEntry.args != null) {
                        fragmentNameEntry.args.putAll(args);
                        args = fragmentNameEntry.args;
                    }
                } else {
                    args = fragmentNameEntry.args;
                }


                FragmentOptions op = new FragmentOptions();
                // The fragment being replaced must not be pushed, or every pop would push the
                // current screen back onto the stack.
                op.pushToStack = false;
                showFragment(fragmentManager, newFragment, args, op);
                // Called as soon as showFragment returns, including when that call only parked the
                // fragment as pending.
                if (newFragment instanceof StackAwareFragment) {
                    StackAwareFragment stackAware = (StackAwareFragment) newFragment;
                    stackAware.onRestoredFromStack();
                }
            }
        }

        return true;
    }

    /**
     * Reacts to lifecycle changes of the screen this changer belongs to.
     */
    @Override
    public final void onScreenStateChanged(ScreenProvider.State screenProviderState) {
        // Registration happens on every activation, so a child removed from the map on pause is
        // put back on resume.
        if (screenProviderState.isActive()) {
            if (parent != null){
                parent.registerChild(this);
            }

            if (pendingState.pendingFragment != null) {
                // Posted to the handler instead of running inline, so it runs after this lifecycle
                // callback has returned.
                host.handler.post(new ShowPendingFragmentTask(this));
            }

            if (!pendingState.results.isEmpty()) {
                host.handler.post(new DeliverPendingResultsTask(this));
            }
        }
        else if (screenProviderState == ScreenProvider.State.PAUSED){
            if (parent != null) {
                // While the child is out of the map, deliverResult finds no consumer and parks
                // results for it in this parent's pending results.
                parent.changers.remove(tag);
            }
        }
        else if (screenProviderState == ScreenProvider.State.DESTROYED) {
            if (!changers.isEmpty()) {
                // Iterates a snapshot of the values, so changes to changers during release do not
                // disturb the loop.
                ArrayList<ResultConsumer> changersArray = new ArrayList<>(changers.values());
                for (ResultConsumer p : changersArray) {
                    if (p instanceof Releasable) {
                        ((Releasable)p).release();
                    }
                }
                changers.clear();
            }

            // Only the root clears listeners, because children share the root's collection and a
            // child clearing it would drop listeners for the whole tree.
            if (parent == null) {
                synchronized (listeners.items) {
                    listeners.items.clear();
                }
            }
        }
    }

    /**
     * Reads the current fragment through this changer's own fragmentManager but saves its state
     * through fm.
     */
    public final void pushToStack(FragmentManager fm) {
        Fragment fragment = fragmentManager.findFragmentById(Ids.fragment_container);
        if (fragment != null) {
            Bundle prevFragmentArgs = fragment.getArguments();
            // Skip fragments that want to avoid push to back stack.
            if (prevFragmentArgs == null || prevFragmentArgs.getBoolean("ARG_FRAGMENT_PUT_ON_STACK", true)) {

                if (!stack.isEmpty()) {
                    StackEntry fragmentNameEntry = stack.peek();
                    // If the top entry already has this class, nothing is pushed and
                    // onPushedToStack is not called, so showing the same screen type twice adds
                    // one entry.
                    if (fragmentNameEntry.fragmentClass.equals(fragment.getClass())) {
                        return;
                    }
                }

                if (fragment instanceof StackAwareFragment) {
                    StackAwareFragment stackAware = (StackAwareFragment) fragment;
                    stackAware.onPushedToStack();
                }

                // Saved before the replace transaction, while the outgoing fragment is still
                // attached to fm.
                Fragment.SavedState savedState = fm.saveFragmentInstanceState(fragment);
                stack.push(new StackEntry(fragment.getClass(), prevFragmentArgs, savedState));
            }
        }
    }

    /**
     * Registers a child changer and delivers a result that is pending for it.
     * @param child child changer
     */
    public final void registerChild(BaseFragmentChanger child) {
        Tag childTag = child.tag;
        // The child goes into the map even when the host is not resumed; only delivering its
        // pending result waits for the resumed state.
        changers.put(childTag, child);
        if(host.isResumed())
        {
            PendingResult result = (PendingResult) pendingState.results.get(childTag);
            if(result != null)
            {
                // The stored tag is already one level down (tag.target), so the child in turn
                // forwards it to its own target; the entry is removed only after a successful
                // delivery.
                child.deliverResult(result.tag, result.first, result.second);
                pendingState.results.remove(childTag);
            }
        }
    }

    public final void showFragmentDeferred(FragmentManager fm, Fragment fragment, Bundle args) {
        FragmentOptions op = new FragmentOptions();
        op.pushToStack = true;
        // Posting delays the transaction until the current message on the host handler has
        // finished.
        host.handler.post(new ShowFragmentTask(this, fm, fragment, args, op));
    }

    public final void showFragment(FragmentManager fm, Fragment fragment, Bundle args, FragmentOptions fOptions) {
        try {
            // If the activity is finishing or destroyed, or fm is null or destroyed, the call does
            // nothing and raises no error.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && fm != null && !fm.isDestroyed()) {
                if(host.isResumed() == false)
                {
                    // Keeps only the class, args and options, not the passed instance, and
                    // replaces any fragment parked earlier, so only the latest request survives.
                    PendingFragment pendingFragment = new PendingFragment(0);
                    pendingFragment.fragmentClass = fragment.getClass();
                    pendingFragment.args = args;
                    pendingFragment.options = fOptions;
                    pendingState.pendingFragment = pendingFragment;
                    return;
                }

                Fragment prevFragment = fragmentManager.findFragmentById(Ids.fragment_container);

                // Decide if fragment should be put in back stack.
                if (fOptions.pushToStack) {
                    pushToStack(fm);

                }

                // An empty bundle is not applied, so the fragment keeps whatever arguments it
                // already had.
                if (args != null && !args.isEmpty()) {
                    fragment.setArguments(args);
                }

                // Fragment classes annotated with FragmentId update the global current screen id;
                // classes without it leave the previous value.
                FragmentId fragmentId = fragment.getClass().getAnnotation(FragmentId.class);
                if(fragmentId != null) {
                    AppGlobals.currentScreenId = fragmentId.value();
                }

                // The transaction is committed without being added to the FragmentManager back
                // stack, so back navigation relies on this class's own stack.
                androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(fm);
                transaction.replace(Ids.fragment_container, fragment, fragment.getClass().getSimpleName());
                transaction.commit();
                AppGlobals.debug(toString(), " - show fragment ", fragment.getClass().getName());
                // prevFragment may be null when the container was empty.
                listeners.dispatcher.onChangeFragment(prevFragment, fragment);
            }
        }catch(Exception ex)
        {
            // Any failure, including one thrown by a listener, is rethrown as a RuntimeException
            // naming the fragment class.
            throw new RuntimeException("Can't show fragment " + fragment.getClass().getName(), ex);
        }
    }

    @Override
    public final void deliverResult(final Tag tag, Object first, Object second) {
        // A result without a tag cannot be routed and is dropped.
        if(tag == null)
        {
            return;
        }

        try {
            // Each level routes by the next target in the tag chain, e.g. a result tagged root→A→B
            // is handed to A under the key A→B, and A hands it on to B.
            Tag its = tag.target;
            if(host.isResumed() == false)
            {
                // Keyed by target, so a later result for the same target replaces an earlier one
                // that was not delivered.
                pendingState.results.put(its, new PendingResult(its, first, second));
                return;
            }

            ResultConsumer changer = (ResultConsumer) changers.get(its);
            if(changer != null)
            {
                changer.deliverResult(its, first, second);
                return;
            }

            // No child is registered under this target yet; the result waits until registerChild
            // runs for it while the host is resumed, or until the pending results are posted on
            // activation.
            pendingState.results.put(its, new PendingResult(its, first, second));
        }catch(Exception ex)
        {
            // Errors are reported, not thrown, so a routing failure does not crash the caller.
            AppGlobals.report(new RuntimeException("tag: " + tag.toString(), ex));
        }
    }

    @Override
    public final String toString() {
        return "BaseFragmentChanger{" +
                "id =" + host.tag +
                '}';
    }

    /**
     * A result parked for a child; the annotated fields are written to a Parcel and CREATOR
     * rebuilds it from the class.
     */
    public static class PendingResult extends BaseParcelable {

        @ParcelProperty
        public Tag tag;
        @ParcelProperty
        public Object first;
        @ParcelProperty
        public Object second;

        public PendingResult(){}
        public PendingResult(Tag tag, Object first, Object second) {
            this.tag = tag;
            this.first = first;
            this.second = second;
        }

        @Override
        public final boolean isPending() {
            return false;
        }

        public static final AnnotatedCreator CREATOR = new AnnotatedCreator(PendingResult.class);
    }

    /**
     * Stores the fragment class instead of an instance; it is filled in showFragment and held in
     * pendingState until the host resumes.
     */
    public static class PendingFragment extends BaseParcelable {

        @ParcelProperty
        public Class<? extends Fragment> fragmentClass;
        @ParcelProperty
        public Bundle args;
        @ParcelProperty
        public FragmentOptions options;

        public PendingFragment(){}
        // The argument is not used; fields are assigned by the caller.
        public PendingFragment(int ignored) {}

        public static final AnnotatedCreator CREATOR = new AnnotatedCreator(PendingFragment.class);
    }

    /**
     * A back-stack record; fragmentClass must be creatable with newInstance, because popFragment
     * rebuilds the fragment from it.
     */
    public static class StackEntry extends BaseParcelable {

        @ParcelProperty
        public Class<? extends Fragment> fragmentClass;
        @ParcelProperty
        public Bundle args;
        @ParcelProperty
        public Fragment.SavedState savedState;

        public StackEntry(){}
        public StackEntry(Class<? extends Fragment> fragmentClass, Bundle args, Fragment.SavedState savedState) {
            this.fragmentClass = fragmentClass;
            this.args = args;
            this.savedState = savedState;
        }

        @Override
        public final boolean isPending() {
            return false;
        }

        public static final AnnotatedCreator CREATOR = new AnnotatedCreator(StackEntry.class);
    }
}

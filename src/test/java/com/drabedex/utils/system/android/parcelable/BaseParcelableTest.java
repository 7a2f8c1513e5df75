/*
 * Robolectric tests of parcel round trips for the navigation and dialog state classes built on
 * BaseParcelable. back writes an object's fields with a fresh ParcelContext, rewinds, and reads
 * the object back through the given creator. bytes marshals a Parcelable so two saved states can
 * be compared byte for byte. The tests cover stack entries with saved fragment state, pending
 * results, options, lists of mixed or repeated objects, a set field, and the exception raised for
 * a field that cannot be written.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.Host;
import app.chime.settings.HomeFragment;
import app.chime.settings.ScreenTwoFragment;
import app.dialogs.MessageDialog;
import app.main.LauncherActivity;
import app.navigation.FragmentNavigator;

import com.drabedex.android.app.BaseFragmentChanger.PendingFragment;
import com.drabedex.android.app.BaseFragmentChanger.PendingResult;
import com.drabedex.android.app.BaseFragmentChanger.StackEntry;
import com.drabedex.android.app.FragmentOptions;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl.PendingDialog;

import dialogs.DialogId;
import errors.ParcelException;
import parcelstate.ParcelContext;
import smartparcel.AnnotatedCreator;
import smartparcel.ParcelProperty;
import tags.Tag;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BaseParcelableTest {
    public static class Names extends BaseParcelable {
        @ParcelProperty
        public Set<String> names;

        public static final AnnotatedCreator CREATOR = new AnnotatedCreator(Names.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T back(SmartParcelable o, Parcelable.Creator<?> creator) {
        Parcel p = Parcel.obtain();
        o.writeFields(p, new ParcelContext());
        p.setDataPosition(0);
        return (T) creator.createFromParcel(p);
    }

    /**
     * Writes with flags 0 and returns the raw bytes; they are used only to compare two states.
     */
    private static byte[] bytes(Parcelable o) {
        Parcel p = Parcel.obtain();
        o.writeToParcel(p, 0);
        return p.marshall();
    }

    @Test
    public void roundTripKeepsFieldsAndReadsSharedObjectOnce() {
        LauncherActivity a = Host.start();
        Bundle args = new Bundle();
        args.putString("k", "v");
        FragmentNavigator nav = Host.navigator(a);
        nav.navigateWithBundle(2, args);
        Host.idle();
        Host.open(a, 3);
        // After going to 2 and then 3, the top entry is screen 2's, with its class, arguments and
        // saved state.
        StackEntry e = nav.stack.peek();
        StackEntry e2 = back(e, StackEntry.CREATOR);
        assertEquals(ScreenTwoFragment.class, e2.fragmentClass);
        assertEquals("v", e2.args.getString("k"));
        // The restored saved state is a separate object, so it is compared through its marshalled
        // bytes.
        assertArrayEquals(bytes(e.savedState), bytes(e2.savedState));
        Tag tag = new Tag("child", new Tag("root"));
        PendingResult r = back(new PendingResult(tag, "a", 7), PendingResult.CREATOR);
        assertEquals(asList(tag, "a", 7), asList(r.tag, r.first, r.second));
        FragmentOptions op = new FragmentOptions();
        op.pushToStack = false;
        assertFalse(((FragmentOptions) back(op, FragmentOptions.CREATOR)).pushToStack);
        ParcelableArrayList<PendingFragment> list = new ParcelableArrayList<>();
        // Both entries share one args Bundle and one options object; the restored entries share
        // one options instance too, so the shared object is written and read back once.
        for (int i = 0; i < 2; i++) {
            PendingFragment pf = new PendingFragment(0);
            pf.fragmentClass = ScreenTwoFragment.class;
            pf.args = args;
            pf.options = op;
            list.add(pf);
        }
        List<PendingFragment> l2 = back(list, ParcelableArrayList.CREATOR);
        assertSame(l2.get(0).options, l2.get(1).options);
        assertFalse(l2.get(1).options.pushToStack);
        assertEquals("v", l2.get(1).args.getString("k"));
        Names n = new Names();
        // A TreeSet built from "b" and "a" is compared by set equality, so element order does not
        // matter.
        n.names = new TreeSet<>(asList("b", "a"));
        assertEquals(n.names, ((Names) back(n, Names.CREATOR)).names);
        Parcel p = Parcel.obtain();
        // A typed array holding one empty list reads back with length 1, so an empty list still
        // yields an element.
        p.writeTypedArray(new ParcelableArrayList[]{new ParcelableArrayList<>()}, 0);
        p.setDataPosition(0);
        assertEquals(1, p.createTypedArray(ParcelableArrayList.CREATOR).length);
    }

    @Test
    public void headerNamesTheClassUnlessPending() {
        DialogId id = new DialogId("d", new DialogId("root"));
        ParcelableArrayList<BaseParcelable> mixed = new ParcelableArrayList<>();
        mixed.add(new StackEntry(HomeFragment.class, null, null));
        mixed.add(new DialogManagerImpl.PendingResult(id, "x", null));
        mixed.add(new FragmentOptions());
        // Elements of three classes in one list come back as their own types, as the casts on
        // elements 1 and 2 show; element 2 keeps the default pushToStack of true.
        List<?> m = back(mixed, ParcelableArrayList.CREATOR);
        assertEquals("x", ((DialogManagerImpl.PendingResult) m.get(1)).data);
        assertTrue(((FragmentOptions) m.get(2)).pushToStack);
        DialogManagerImpl.PendingResult r = back(new DialogManagerImpl.PendingResult(id, 1, 2), DialogManagerImpl.PendingResult.CREATOR);
        assertEquals(id, r.dialogId);
        PendingDialog pd = new PendingDialog();
        pd.fragmentClass = MessageDialog.class;
        pd.dialogId = id;
        // A pending dialog keeps both its fragment class and its dialog id across the round trip.
        PendingDialog pd2 = back(pd, PendingDialog.CREATOR);
        assertEquals(MessageDialog.class, pd2.fragmentClass);
        assertEquals(id, pd2.dialogId);
    }

    @Test
    public void unparcelableFieldFailsNamingIt() {
        // A plain Object in the first slot cannot be written; the cause of the ParcelException
        // names the field as "first".
        ParcelException e = assertThrows(ParcelException.class,
                () -> back(new PendingResult(new Tag("t"), new Object(), null), PendingResult.CREATOR));
        assertEquals("Can't write field = first", e.getCause().getMessage());
    }
}

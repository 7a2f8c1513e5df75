/*
 * Exercises the settings widgets of the category, chime and turn-off screens through real taps,
 * dialogs and touch events. It then reads both the default SharedPreferences and the edited model
 * objects to check that each value arrived. Helpers find the dialog a tap opened by counting shown
 * dialogs, locate the editor view inside it by type, and confirm with OK. chime() builds on
 * category(), which first saves a new category by ticking a day. The disabled-widget test reuses
 * the same helpers but expects no dialog, no change and no stored key.
 */
package app.chime.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TimePicker;

import app.Host;
import app.main.LauncherActivity;

import com.drabedex.preference.Preference;

import java.util.Calendar;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A user's edit stores the widget's value under its key and reaches the screen's listener; disabled widgets take none. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceWidgetTest {
    LauncherActivity a;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Static editor state is reset so that create mode starts from nothing.
        ChimeCategoryEditFragment.inCreateMode = false;
        ChimeCategoryEditFragment.chimeCategoryId = 0;
        a = Host.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(a);
    }

    Dialog tap(Preference p) {
        // Compares the dialog count before and after the tap. It returns null when the tap opened
        // no dialog, which is how the tests below detect disabled widgets.
        int n = ShadowDialog.getShownDialogs().size();
        p.performClick();
        Host.idle();
        return ShadowDialog.getShownDialogs().size() > n ? ShadowDialog.getLatestDialog() : null;
    }

    void ok(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    void pick(Preference p, int... items) {
        AlertDialog d = (AlertDialog) tap(p);
        for (int i : items) shadowOf(d).clickOnItem(i);
        // A list dialog that closed on the item click gets no OK; one still open is confirmed.
        if (d.isShowing()) ok(d);
    }

    <T extends View> void enter(Preference p, Class<T> c, Consumer<T> set) {
        Dialog d = tap(p);
        // Works on the first view of type c found in the dialog, such as its EditText or
        // NumberPicker.
        set.accept(find(d.getWindow().getDecorView(), c));
        ok(d);
    }

    static <T extends View> T find(View v, Class<T> c) {
        // Searches depth-first and counts v itself. A view that is not a group ends the loop at
        // once.
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    static void drag(SeekBar b, float fraction) {
        // The touch lands at that fraction of the width, at mid height; for example, 0.25 of a
        // 200-pixel bar gives x = 50.
        float x = b.getWidth() * fraction;
        // Down and up share one timestamp and one point, so the bar receives a tap at that spot.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            b.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, b.getHeight() / 2f, 0));
        Host.idle();
    }

    ChimeCategoryEditFragment category() {
        Bundle b = new Bundle();
        b.putBoolean("Key_IsInCreateMode", true);
        Host.navigator(a).navigateWithBundle(4, b);
        Host.idle();
        ChimeCategoryEditFragment f = (ChimeCategoryEditFragment) Host.shown(a);
        // Ticking box 2 sets the first day, which saves the new category. This maps to days 4 (bit
        // 2), stored under "e".
        f.daysPreference.boxes[2].performClick();
        Host.idle();
        return f;
    }

    ChimeEditFragment chime() {
        category();
        // Adds a chime from the category screen, then picks item 1 of modeTimesChoice, the list
        // entry the chime test checks later.
        a.findViewById(res.Ids.toglfCzjfxqdm_nesAbcCehcf).performClick();
        Host.idle();
        ChimeEditFragment f = (ChimeEditFragment) Host.shown(a);
        pick(f.modeTimesChoice, 1);
        return f;
    }

    // Category editor: days (saves the new category), name (title) and toggle (saved flags).
    @Test
    public void categoryEditorStoresDaysNameAndToggle() {
        ChimeCategoryEditFragment f = category();
        enter(f.namePreference, EditText.class, e -> e.setText("Morning"));
        tap(f.enabledPreference);
        Map<String, ?> all = prefs.getAll();
        // The keys as stored are "e" for days (4, from box 2), "d" for the name and "c" for the
        // enabled flag.
        assertEquals(4L, all.get("e"));
        // Saving on the first day leaves create mode and sets the static id to a positive row id.
        assertTrue(ChimeCategoryEditFragment.chimeCategoryId > 0 && !ChimeCategoryEditFragment.inCreateMode);
        assertEquals("Morning", all.get("d"));
        assertEquals("Morning", a.getActionBar().getTitle().toString());
        assertEquals(Boolean.FALSE, all.get("c"));
        // The toggle clears bit 0 of the category's flags.
        assertEquals(0, f.category.flags & 1);
    }

    // Chime editor: toggle, name, list entry (helper), seek bar, number and hours, each stored and applied to the chime.
    @Test
    public void chimeEditorStoresEachKindOfEdit() {
        ChimeEditFragment f = chime();
        // Recorded before the hour pick, which flips hour 3 whatever its starting value.
        boolean hour3 = f.chime.hours[3];
        tap(f.bit1048576Toggle);
        enter(f.nameEdit, EditText.class, e -> e.setText("Tea"));
        drag(f.volumeSeekBar.bar, 0.25f);
        enter(f.secondsPicker, NumberPicker.class, p -> p.setValue(30));
        pick(f.weekdaysPicker, 3);
        Map<String, ?> all = prefs.getAll();
        assertEquals(Boolean.TRUE, all.get("bl"));
        // Turning on flag bit 1048576 (stored as "bl") also disables the duration picker, so
        // tapping it opens no dialog.
        assertTrue(f.chime.flags.has(1048576) && tap(f.durationPicker) == null);
        assertEquals("Tea", all.get(f.nameEdit.getKey()));
        assertEquals("Tea", f.chime.name);
        // The list entry picked in chime() is stored as the string "2" under "j". It sets
        // timeOption to 2 and leaves the volume bar shown.
        assertEquals("2", all.get("j"));
        assertTrue(f.chime.timeOption == 2 && f.volumeSeekBar.isShown());
        assertEquals(30, all.get("ae"));
        assertEquals(30, f.chime.second);
        int v = f.volumeSeekBar.getPosition();
        // A quarter-width drag must land strictly between 10 and 40. That same position is stored
        // and copied to the chime.
        assertTrue(v > 10 && v < 40);
        assertEquals(v, all.get(f.volumeSeekBar.getKey()));
        assertEquals(v, f.chime.volume);
        assertEquals(!hour3, f.chime.hours[3]);
        long hours = 0;
        // Rebuilds the hour mask with bit i for hour i; for example, hours 3 and 8 on give 8 + 256
        // = 264. The result is compared to the stored Long.
        for (int i = 0; i < 24; i++) hours |= f.chime.hours[i] ? 1L << i : 0;
        assertEquals(hours, all.get(f.weekdaysPicker.getKey()));
    }

    // Turning the chime off disables its widgets: taps, drags and dialogs do nothing and store nothing.
    @Test
    public void disabledWidgetsTakeNoEdit() {
        ChimeEditFragment f = chime();
        // Both values are read before the chime is switched off, so they can be compared after the
        // ignored edits.
        boolean on = f.bit32Toggle.checked;
        int v = f.volumeSeekBar.getPosition();
        // Only this tap takes effect and stores enabled as false. The widgets after it ignore
        // taps, drags and dialog opens.
        tap(f.enabledToggle);
        tap(f.bit32Toggle);
        drag(f.volumeSeekBar.bar, 0.9f);
        assertEquals(Boolean.FALSE, prefs.getAll().get(f.enabledToggle.getKey()));
        assertTrue(tap(f.nameEdit) == null && tap(f.streamTypeChoice) == null && tap(f.weekdaysPicker) == null);
        assertTrue(on == f.bit32Toggle.checked && v == f.volumeSeekBar.getPosition());
        // Neither key is written at all, not even with its old value.
        assertFalse(prefs.contains(f.bit32Toggle.getKey()) || prefs.contains(f.volumeSeekBar.getKey()));
    }

    // Turn-off screen: the picked date and time are stored and shown on the schedule button.
    @Test
    public void turnOffScreenStoresDateAndTime() {
        // Screen 17 is opened directly, and the date is set two days ahead.
        TurnOffChimesFragment f = (TurnOffChimesFragment) Host.open(a, 17);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        enter(f.datePreference, DatePicker.class, p -> p.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
        enter(f.timePreference, TimePicker.class, p -> { p.setHour(7); p.setMinute(30); });
        // The expected instant is the picked day at 07:30:00.000.
        c.set(Calendar.HOUR_OF_DAY, 7);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        assertEquals(f.datePreference.getDate(), prefs.getLong("bu", 0));
        // The time is stored as minutes of the day under "bw": 7 * 60 + 30 = 450. The date under
        // "bu" equals datePreference.getDate().
        assertEquals(7 * 60 + 30, prefs.getInt("bw", 0));
        assertEquals(c.getTimeInMillis(), f.getSelectedTimeMillis());
        // The schedule button's text ends with the formatted date and time of that instant.
        assertTrue(f.scheduleButton.getText().toString().endsWith(time.DateTimeFormat.formatDateTime(c.getTimeInMillis(), a)));
    }
}

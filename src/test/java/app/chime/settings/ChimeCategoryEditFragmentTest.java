/*
 * Drives the category editor (screen 4) through the launcher and checks its effects in the SQLite
 * tables chimecategory and chime. Small SQL helpers read the tables back, each opening and closing
 * its own DatabaseHelper. Tests seed rows with raw inserts and open the editor in create mode (no
 * id) or edit mode. They then use its preferences, options menu and dialogs. Toasts, menu
 * visibility, guide launches, scheduled alarms and the stored rows are compared against
 * expectations. setUp resets the fragment's static mode and id first.
 */
package app.chime.settings;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.*;

import app.Host;
import app.R;
import app.main.LauncherActivity;
import com.drabedex.hourlychime.guide.GuideActivity;
import database.DatabaseHelper;
import res.Ids;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChimeCategoryEditFragmentTest {
    /**
     * Seeds category id 1, named Work, with flags 1 and days 127, which sets all seven low day
     * bits. The Monday step below shows that box Calendar.MONDAY - 1 maps to bit 1, value 2.
     */
    static final String WORK = "INSERT INTO chimecategory VALUES(1, 'Work', 1, 127)";
    LauncherActivity a;

    @Before
    public void setUp() {
        // These fields are static, so without this reset they would keep the mode and id left by
        // an earlier test.
        ChimeCategoryEditFragment.inCreateMode = false;
        ChimeCategoryEditFragment.chimeCategoryId = 0;
        a = Host.start();
        // Drops any activity the launch started, so guide() only sees activities started during
        // the test.
        shadowOf(a).clearNextStartedActivities();
    }

    void sql(String sql, Object... args) {
        DatabaseHelper h = new DatabaseHelper(a);
        h.getWritableDatabase().execSQL(sql, args);
        h.close();
    }

    void chime(String name) {
        // hours 16777215 is 2^24 - 1, so all 24 hour bits are set. Every seeded chime belongs to
        // category 1.
        sql("INSERT INTO chime(_categoryid, name, flags, hours) VALUES(1, ?, 1, 16777215)", name);
    }

    String query(String sql, String... args) {
        DatabaseHelper h = new DatabaseHelper(a);
        // Returns the first column of the first row as text, so counts come back as strings such
        // as "0".
        String r = DatabaseUtils.stringForQuery(h.getReadableDatabase(), sql, args);
        h.close();
        return r;
    }

    ChimeCategoryEditFragment open(long id) {
        Bundle b = new Bundle();
        // A negative id leaves out the key, which opens the editor in create mode.
        if (id >= 0) b.putLong("Key_ChimeCategoryId", id);
        Host.navigator(a).navigateWithBundle(4, b);
        Host.idle();
        return (ChimeCategoryEditFragment) Host.shown(a);
    }

    boolean visible(int item) {
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        // True only when both the requested item and the Ids.MlltCehcfCcfstwvp_anqv item are
        // visible after a fresh create and prepare pass.
        return m.findItem(item).isVisible() && m.findItem(Ids.MlltCehcfCcfstwvp_anqv).isVisible();
    }

    boolean guide() {
        // Pops the next started activity, so each call checks a new launch. A second call with no
        // new launch returns false.
        var i = shadowOf(a).getNextStartedActivity();
        return i != null && i.getComponent().getClassName().equals(GuideActivity.class.getName());
    }

    List<String> rows(ChimeCategoryEditFragment f) {
        ViewGroup g = f.categoryFragment.getView().findViewById(R.id.chime_list_items);
        List<String> l = new ArrayList<>();
        // Reads the text1 label of each child of the chime list, in display order.
        for (int i = 0; i < g.getChildCount(); i++) l.add(((TextView) g.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        return l;
    }

    void back() {
        a.onBackPressed();
        Host.idle();
    }

    void rename(ChimeCategoryEditFragment f, String name) {
        f.namePreference.performClick();
        // The rename dialog's view is the EditText itself. OK then saves, and the idle lets the
        // save finish.
        var d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    // Create mode: default name, hidden items, no day saves nothing, Monday inserts and shows items and guides.
    @Test
    public void createsCategoryOnFirstDay() {
        var f = open(-1);
        String def = a.getString(R.string.yvsqmvCxjdg_Cuqqv);
        assertEquals(def, f.namePreference.getText());
        assertFalse(visible(Ids.MlltCehcfCcfstwvp_bdmbsu));
        assertTrue(guide());
        // Setting no day is refused with a toast and writes no row.
        f.daysPreference.setDaysOfWeek(0, true);
        assertEquals(a.getString(R.string.toglf_rkndcdm_aikDyxtOeWfvm), ShadowToast.getTextOfLatestToast());
        assertEquals("0", query("SELECT count(*) FROM chimecategory"));
        f.daysPreference.boxes[Calendar.MONDAY - 1].performClick();
        Host.idle();
        // Monday is box index Calendar.MONDAY - 1 = 1, stored as days 2 (bit 1), together with
        // flags 1 and the default name.
        assertEquals(def + "|1|2", query("SELECT name || '|' || flags || '|' || days FROM chimecategory"));
        assertTrue(visible(Ids.MlltCehcfCcfstwvp_bdmbsu));
        assertTrue(guide());
    }

    // An existing category shows its values and chimes; toggling and renaming save, reschedule and reload.
    @Test
    public void editsExistingCategory() {
        sql(WORK);
        chime("A");
        AlarmManager am = a.getSystemService(AlarmManager.class);
        var f = open(1);
        assertEquals("Work", f.namePreference.getText());
        assertTrue(f.enabledPreference.checked);
        assertEquals(127, f.daysPreference.getDaysOfWeek());
        assertEquals(List.of("A"), rows(f));
        // Opening an existing category schedules nothing yet.
        assertNull(shadowOf(am).peekNextScheduledAlarm());
        // Chime B is added while the screen is open. It appears only after the toggle below
        // reloads the list.
        chime("B");
        f.enabledPreference.performClick();
        Host.idle();
        // Switching the category off stores flags 0. Switching it back on then schedules an alarm.
        assertEquals("0", query("SELECT flags FROM chimecategory"));
        assertEquals(List.of("A", "B"), rows(f));
        f.enabledPreference.performClick();
        Host.idle();
        assertNotNull(shadowOf(am).peekNextScheduledAlarm());
        // An empty name is not stored; the default name is written instead.
        rename(f, "");
        assertEquals(a.getString(R.string.yvsqmvCxjdg_Cuqqv), query("SELECT name FROM chimecategory"));
    }

    // An unknown id toasts the load error, and pausing and resuming the empty screen does not crash.
    @Test
    public void unknownIdShowsLoadError() {
        open(999);
        assertEquals(a.getString(R.string.toglfCzjfxqdm_mvi_azubfespNahFwyek), ShadowToast.getTextOfLatestToast());
        // The empty screen must survive a pause and resume with no category loaded.
        Host.controller.pause().resume();
        Host.idle();
    }

    // Confirming delete removes the category and its chimes and goes back.
    @Test
    public void deleteRemovesCategoryAndChimes() {
        sql(WORK);
        chime("A");
        // Records the screen shown before the editor, which delete must return to.
        Class<?> before = Host.shown(a).getClass();
        open(1);
        shadowOf(a).clickMenuItem(Ids.MlltCehcfCcfstwvp_bdmbsu);
        Host.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Summing both counts checks in one query that the category and its chime are both gone.
        assertEquals("0", query("SELECT (SELECT count(*) FROM chime) + (SELECT count(*) FROM chimecategory)"));
        assertEquals(before, Host.shown(a).getClass());
    }

    // The action item copies the category with its chimes and shows the copy.
    @Test
    public void actionCopiesCategory() {
        sql(WORK);
        chime("A");
        var f = open(1);
        shadowOf(a).clickMenuItem(Ids.MlltCehcfCcfstwvp_anqv);
        Host.idle();
        // The copy is named after the source with the R.string.toglf_beqp text in brackets, i.e.
        // "Work (" + that text + ")".
        String name = "Work (" + a.getString(R.string.toglf_beqp) + ")";
        String copy = query("SELECT _id FROM chimecategory WHERE name = ?", name);
        assertEquals("A", query("SELECT group_concat(name) FROM chime WHERE _categoryid = ?", copy));
        // The editor switches to the copy's id and name rather than staying on category 1.
        assertEquals(copy, "" + f.category.id);
        assertEquals(name, f.namePreference.getText());
    }

    // Each mode's guide shows only the first time.
    @Test
    public void guideShowsOncePerMode() {
        sql(WORK);
        // The first pass expects the guide once in create mode and once in edit mode, so the two
        // modes keep separate flags. The second pass expects no guide at all.
        for (int i = 0; i < 2; i++) {
            open(-1);
            assertEquals(i == 0, guide());
            back();
            open(1);
            assertEquals(i == 0, guide());
            back();
        }
    }
}

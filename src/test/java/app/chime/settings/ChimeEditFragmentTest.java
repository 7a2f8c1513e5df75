/*
 * Checks the chime editor reached from the category editor. It covers adding, saving, duplicating
 * and deleting chimes, hour texts, sunrise mode, ringtone file choice and the storage-permission
 * prompt. setUp inserts one enabled category with all seven day bits set. Each test then opens
 * either a blank editor through the add button or a saved chime named "Old" through its list row.
 * Results are read straight from the chime table joined with its category, along with the latest
 * dialog, toast, scheduled alarm and started activities.
 */
package app.chime.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.Host;
import app.R;
import app.main.LauncherActivity;
import com.drabedex.android.app.PendingState;
import com.drabedex.preference.Preference;
import data.ChimeCategoryTable;
import database.DatabaseHelper;
import model.Chime;
import model.ChimeCategory;
import permission.StoragePermission;
import persistence.ChimeContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChimeEditFragmentTest {
    LauncherActivity a;
    long cat;

    @Before
    public void setUp() {
        // Static editor state and PendingState.states would otherwise carry over from an earlier
        // test.
        ChimeCategoryEditFragment.inCreateMode = false;
        ChimeCategoryEditFragment.chimeCategoryId = 0;
        PendingState.states.clear();
        a = Host.start();
        ChimeCategory c = new ChimeCategory(a);
        c.setEnabled(true);
        // 127 sets all seven day bits, so every day of the week is on for this category.
        c.daysOfWeek = 127;
        DatabaseHelper db = new DatabaseHelper(a);
        // cat is the new row id, which every open below passes to the category editor.
        cat = db.getWritableDatabase().insert("chimecategory", null, ChimeCategoryTable.toContentValues(c, a));
        db.close();
    }

    void openCategory() {
        Bundle b = new Bundle();
        b.putLong("Key_ChimeCategoryId", cat);
        Host.navigator(a).navigateWithBundle(4, b);
        Host.idle();
    }

    ChimeEditFragment openNew() {
        openCategory();
        // Taps the add button on the category screen. As the first test shows, this already
        // inserts a chime row before anything is saved.
        a.findViewById(R.id.toglfCzjfxqdm_nesAbcCehcf).performClick();
        Host.idle();
        return (ChimeEditFragment) Host.shown(a);
    }

    /** Opens a saved chime named "Old" at 8:00 through its row in the category. */
    ChimeEditFragment openSaved() {
        Chime c = new Chime(cat, 0, 1, a);
        c.name = "Old";
        // Only hour 8 is on. Saving needs at least one hour, and the hour-text test edits the
        // selector for hour 8.
        c.hours[8] = true;
        DatabaseHelper db = new DatabaseHelper(a);
        db.getWritableDatabase().insert("chime", null, ChimeContentValues.create(c, a));
        db.close();
        openCategory();
        ((View) find("Old").getParent()).performClick();
        Host.idle();
        return (ChimeEditFragment) Host.shown(a);
    }

    /** Waits for the text on screen: the chime list loads in the background. */
    TextView find(String s) {
        // Tries for at most 50 idle rounds, then searches once more and returns null if the text
        // still is not found.
        for (int i = 0; i < 50 && text(a.getWindow().getDecorView(), s) == null; i++) Host.idle();
        return text(a.getWindow().getDecorView(), s);
    }

    static TextView text(View v, String s) {
        // Searches depth-first from v, and the first TextView in child order whose text equals s
        // exactly wins.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        return null;
    }

    static List<Chime> rows(Activity a) {
        DatabaseHelper db = new DatabaseHelper(a);
        // Rows come oldest first by id. Each row adds its category's days column to the chime
        // columns before being passed to Chime.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id ORDER BY chime._id", null);
        List<Chime> l = new ArrayList<>();
        while (c.moveToNext()) l.add(new Chime(c, a));
        c.close();
        db.close();
        return l;
    }

    static AlertDialog tap(View v) {
        v.performClick();
        Host.idle();
        return dlg();
    }

    static AlertDialog dlg() {
        // Returns the most recently shown AlertDialog, which may be an older one still on record
        // if a tap opened none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /** Taps a widget and clicks the given items of its dialog, then OK when it is still open. */
    static void pick(Preference p, int... items) {
        p.performClick();
        AlertDialog d = dlg();
        for (int i : items) shadowOf(d).clickOnItem(i);
        if (d.isShowing()) ok(d);
        Host.idle();
    }

    static void type(Preference p, String s) {
        p.performClick();
        ((EditText) shadowOf(dlg()).getView()).setText(s);
        ok(dlg());
    }

    void click(int title) {
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        // Matches items by title text. A title with no matching item leaves item null, and the
        // cast-and-click below then throws.
        MenuItem item = null;
        for (int i = 0; i < menu.size(); i++)
            if (a.getString(title).equals(menu.getItem(i).getTitle().toString())) item = menu.getItem(i);
        ((RoboMenuItem) item).click();
        Host.idle();
    }

    void pickFile(String path) {
        a.onActivityResult(3333, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new java.io.File(path))));
        Host.idle();
    }

    @Test
    public void addOpensEditorWithNewRowAndBackDropsIt() {
        ChimeEditFragment f = openNew();
        assertEquals(1, rows(a).size());
        // The blank editor already works on that inserted row.
        assertEquals(rows(a).get(0).id, f.chime.id);
        a.onBackPressed();
        Host.idle();
        assertTrue(Host.shown(a) instanceof ChimeCategoryEditFragment);
        // Backing out of an untouched new chime deletes its row.
        assertEquals(0, rows(a).size());
    }

    @Test
    public void saveStoresChoicesSchedulesAndReturns() {
        ChimeEditFragment f = openNew();
        // Items 8 and 20 turn on hours 8 and 20, so list positions equal hours. countTrue below
        // proves no other hour was set.
        pick(f.weekdaysPicker, 8, 20);
        f.minutesPicker.performClick();
        ((NumberPicker) shadowOf(dlg()).getView()).setValue(15);
        ok(dlg());
        type(f.nameEdit, "Tea");
        pick(f.streamTypeChoice, 2);
        tap(f.getView().findViewById(R.id.toglf_ajoTgeh));
        Chime c = rows(a).get(0);
        assertTrue(c.hours[8] && c.hours[20]);
        assertEquals(2, countTrue(c.hours));
        assertEquals(15, c.minute);
        assertEquals("Tea", c.name);
        assertEquals(2, c.streamType);
        // The alarm set on save fires at exactly the chime's computed nextTime.
        assertEquals(c.nextTime, shadowOf(a.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime);
        assertTrue(Host.shown(a) instanceof ChimeCategoryEditFragment);
        // The saved name appears in the category's chime list once the list reloads.
        assertNotNull(find("Tea"));
    }

    static int countTrue(boolean[] b) {
        // Counts the true entries; for example, hours 8 and 20 on give 2.
        int n = 0;
        for (boolean x : b) if (x) n++;
        return n;
    }

    @Test
    public void saveWithoutHourShowsMessageAndStays() {
        ChimeEditFragment f = openNew();
        Button save = f.getView().findViewById(R.id.toglf_ajoTgeh);
        // A blank chime's save button shows the R.string.te_avqseo_umjr text.
        assertEquals(a.getString(R.string.te_avqseo_umjr), save.getText().toString());
        tap(save);
        // With no hour chosen, save only shows a toast and the editor stays open.
        assertEquals(a.getString(R.string.yvsqmvCxjdg_vbcvjNmsSbs), ShadowToast.getTextOfLatestToast());
        assertSame(f, Host.shown(a));
    }

    @Test
    public void backAfterPickedSoundAsksToDiscardFirst() {
        openNew();
        // Picking a sound counts as an edit, so back now asks before discarding.
        pickFile("/data/bell.mp3");
        a.onBackPressed();
        Host.idle();
        assertEquals(a.getString(R.string.toglf_vevcfYchLmblTnSxuuCyczura), shadowOf(dlg()).getMessage().toString());
        assertTrue(Host.shown(a) instanceof ChimeEditFragment);
        // The new row is kept until the discard is confirmed.
        assertEquals(1, rows(a).size());
        ok(dlg());
        assertTrue(Host.shown(a) instanceof ChimeCategoryEditFragment);
        assertEquals(0, rows(a).size());
    }

    @Test
    public void hourTextSavedAtOnceAndEmptyGetsDefault() {
        ChimeEditFragment f = openSaved();
        // The hour-8 text is written to the row at once, without pressing save.
        type(f.ttsSelectors[8], "Eight");
        assertEquals("Eight", rows(a).get(0).tts.texts[8]);
        type(f.ttsSelectors[8], "");
        // Clearing the text stores and shows the default hour text instead of an empty one.
        String def = a.getString(R.string.yvsqmvCxjdg_TgaDvmytmqTuyk);
        assertEquals(def, rows(a).get(0).tts.texts[8]);
        assertEquals(def, f.ttsSelectors[8].getText());
    }

    @Test
    public void duplicateAddsCopyAndEditsIt() {
        ChimeEditFragment f = openSaved();
        click(R.string.toglf_luol_Cccg);
        List<Chime> l = rows(a);
        assertEquals(2, l.size());
        // The copy is the newer row, named "Old (" + the R.string.toglf_beqp text + ")". The
        // editor and the action-bar title both switch to it.
        assertEquals("Old (" + a.getString(R.string.toglf_beqp) + ")", l.get(1).name);
        assertEquals(l.get(1).id, f.chime.id);
        assertEquals(l.get(1).name, a.getActionBar().getTitle().toString());
    }

    @Test
    public void confirmedDeleteRemovesChime() {
        openSaved();
        click(R.string.te_avqseo_fqzrbi);
        // The delete menu item only asks for confirmation; the row stays until OK.
        assertEquals(1, rows(a).size());
        ok(dlg());
        assertEquals(0, rows(a).size());
        assertTrue(Host.shown(a) instanceof ChimeCategoryEditFragment);
    }

    @Test
    public void sunriseOnOpensDialogAndShowsSunriseSelector() {
        ChimeEditFragment f = openSaved();
        // Item 1 turns sunrise mode on, which opens a further dialog instead of just closing the
        // choice.
        pick(f.sunriseChoice, 1);
        assertTrue(dlg().isShowing());
        assertNotNull(shadowOf(dlg()).getView());
        assertEquals(View.VISIBLE, f.sunriseSunsetPref.getVisibility());
        assertEquals(View.VISIBLE, f.sunriseTtsSelector.getVisibility());
        // Sunrise mode replaces the manual time group and the per-hour texts with the sunrise
        // selectors.
        assertEquals(View.GONE, f.manualTimeGroup.getVisibility());
        assertEquals(View.GONE, f.ttsSelectors[8].getVisibility());
        // Cancelling that dialog keeps sunrise mode. Saving then shows a dialog with the summary
        // text, and the editor stays open.
        dlg().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        tap(f.getView().findViewById(R.id.toglf_ajoTgeh));
        assertEquals(f.buildSunriseSummary(), shadowOf(dlg()).getMessage().toString());
        assertSame(f, Host.shown(a));
    }

    @Test
    public void pickedFileBecomesRingtone() {
        ChimeEditFragment f = openSaved();
        // A file under the external storage directory is refused. The path stays null and a
        // message dialog explains why.
        pickFile(util.ResourceUtils.getExternalStorageDirectory() + "/a.mp3");
        assertNull(f.ringtonePref.getRingtonePath());
        assertEquals(a.getString(R.string.glpljprypeIztb_RvhbEyqdhornShbzexl_Rjkfjpege), shadowOf(dlg()).getMessage().toString());
        dlg().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(dlg().isShowing());
        // Cancelling the ringtone dialog opens a list whose last item launches the system document
        // picker.
        tap(f.ringtonePref).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        AlertDialog picker = dlg();
        shadowOf(picker).clickOnItem(picker.getListView().getCount() - 1);
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, i.getAction());
        // A path outside that directory is accepted and later saved with the chime.
        pickFile("/data/bell.mp3");
        assertEquals("/data/bell.mp3", f.ringtonePref.getRingtonePath());
        tap(f.getView().findViewById(R.id.toglf_ajoTgeh));
        assertEquals("/data/bell.mp3", rows(a).get(0).ringtonePath);
    }

    @Test
    public void refusedStoragePermissionShowsSnackbarThatAsksAgain() {
        ChimeEditFragment f = openSaved();
        String perm = StoragePermission.get();
        // Confirming the ringtone dialog asks for the storage permission with request code 13.
        ok(tap(f.ringtonePref));
        assertEquals(13, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(13, new String[]{perm}, new int[]{PackageManager.PERMISSION_DENIED});
        Host.idle();
        // After a refusal the prompt text appears on screen. Tapping it requests the same
        // permission again, as a new request.
        TextView again = find(a.getString(R.string.glpljprypeIztb_CyhlffAbsfju));
        Object first = shadowOf(a).getLastRequestedPermission();
        again.performClick();
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
        assertEquals(perm, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(perm);
        a.onRequestPermissionsResult(13, new String[]{perm}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Advances the main looper by 150 ms so the list dialog that follows the grant can appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(dlg().isShowing());
        assertNotNull(shadowOf(dlg()).getItems());
    }
}

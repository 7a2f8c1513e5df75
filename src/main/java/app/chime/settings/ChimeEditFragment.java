/*
 * Edits one chime record. onCreate either inserts a new default row for a category (create mode)
 * or loads an existing row, and loadChime turns that row into the shared `chime` object.
 * onCreateView binds the preference widgets to it, and onActivityCreated copies its fields into
 * them through populatePreferences. Each widget reports edits to onSharedPreferenceChanged, which
 * dispatches on the preference key, writes the value or flag bit into `chime`, and refreshes the
 * visibility and enabled state of dependent widgets. Per-hour and sunrise/sunset texts are written
 * to the database at once, while all other fields are written only by saveChanges, which then
 * leaves through cancelEdit; cancelEdit deletes an unsaved new row.
 */
package app.chime.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import app.host.MediaPlayerProvider;
import app.helpers.AppGlobals;
import alarms.AlarmScheduler;
import app.R;
import audio.StreamType;
import data.DataException;
import data.ChimeCategoryColumns;
import contract.ResultContract;
import countdown.CountdownFileCleaner;
import countdown.CountdownSoundProvider;
import database.DatabaseHelper;
import dialog.ConfirmDialog;
import app.dialogs.MessageDialog;
import dialog.PermissionDialog;
import logging.DebugLog;
import main.FragmentHost;
import media.MediaPlayerActions;
import media.MediaPlayerState;
import model.Chime;
import model.ChimeModeValues;
import model.ChimeModes;
import model.ChimeTts;
import permission.PermissionHelper;
import permission.PermissionListener;
import permission.PermissionResultCallback;
import permission.StoragePermission;
import persistence.ChimeContentValues;
import persistence.ChimeNotFoundException;
import prefs.AudioPreferences;
import prefs.TtsPreferences;
import ringtone.SoundItem;
import ringtone.SoundSource;
import ringtone.StoragePermissionException;
import ringtone.UnsupportedUriException;
import security.StringDecoder;
import util.ResourceUtils;
import work.WorkScheduler;

import com.drabedex.hourlychime.view.TtsSoundSelector;
import com.drabedex.preference.EditTextPreference;
import com.drabedex.preference.ListPreference;
import com.drabedex.preference.NumberPickerPreference;
import com.drabedex.preference.Preference;
import com.drabedex.preference.SeekBarPreference;
import com.drabedex.preference.Separator;
import com.drabedex.preference.SunriseSunsetPreference;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.MultipleItemsListPreference;
import com.drabedex.preference.v3.RingtonePreference;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileNotFoundException;

/**
 * Acts as the change listener for every bound preference and receives permission-dialog outcomes
 * through onPermissionResult. The widget fields are public and are assigned only in onCreateView,
 * so they stay null if the view was inflated while the fragment was not added.
 */
public class ChimeEditFragment extends ChimeBaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener, PermissionResultCallback
{
    /**
     * Set in the constructor and handed to the PermissionHelper built in onCreate; when a
     * rationale is needed it shows a PermissionDialog with the storage rationale text under the
     * tag "m".
     */
    public final PermissionListener permissionListener;
    /**
     * Created in onCreate; onActivityResult uses it to check or request storage access, and
     * onPermissionResult uses it to start the actual request after the rationale dialog is
     * accepted.
     */
    public PermissionHelper permissionHelper;

    public ListPreference modeChoice;

    public SunriseSunsetPreference sunriseSunsetPref;
    public Preference sunriseIntervalPref;
    public ListPreference sunriseChoice;
    public ViewGroup modeContainerA;
    public ViewGroup modeContainerB;

    public TogglePreference enabledToggle;
    public EditTextPreference nameEdit;
    public NumberPickerPreference minutesPicker;
    public View minutesContainer;

    public NumberPickerPreference secondsPicker;
    public MultipleItemsListPreference weekdaysPicker;
    public ViewGroup manualTimeGroup;
    public Preference intervalSummaryPref;
    public EditTextPreference customTextEdit;
    public RingtonePreference ringtonePref;
    public ListPreference streamTypeChoice;
    public Preference testSoundPref;
    public TtsSoundSelector sunriseTtsSelector;
    public EditTextPreference ttsTextEdit;

    public ListPreference modeTimesChoice;
    public SeekBarPreference volumeSeekBar;
    public View volumeLabel;
    /**
     * Each of these toggles mirrors the chime flag bit in its name: populatePreferences checks it
     * from chime.flags.has(bit), and onSharedPreferenceChanged writes the checked state back with
     * chime.flags.set(checked, bit).
     */
    public TogglePreference bit32Toggle, bit64Toggle, bit16Toggle;
    public TogglePreference bit128Toggle;
    public Preference warningPref;

    /**
     * Lists that store one flag bit each as a "0"/"1" value. They are enabled only while the
     * matching toggle is checked: bit8192Choice follows bit256Toggle and bit2097152Choice follows
     * bit128Toggle, both in updateEnabledStates and in the listener.
     */
    public ListPreference bit8192Choice;
    public ListPreference bit2097152Choice;
    public TogglePreference bit256Toggle;
    public TogglePreference bit512Toggle;
    public TogglePreference bit2048Toggle;
    public TogglePreference bit1048576Toggle;
    public NumberPickerPreference durationPicker;

    public TogglePreference bit4096Toggle;

    /**
     * The single in-memory model that every method reads and writes. loadChime and insertChime
     * replace it, and it reaches the database only through saveChanges, saveTtsTexts or the insert
     * paths.
     */
    public Chime chime;

    /**
     * True after loadChime or a successful saveChanges. It chooses the menu text, adds the delete
     * item, and stops cancelEdit from deleting the row. The create path of onCreate resets it to
     * false after loadChime, so the freshly inserted row is still treated as a draft.
     */
    public boolean isExisting;

    /**
     * A value of -1 means no length limit. setRingtoneMaxDuration and the check in
     * isRingtoneTooLong apply a limit only when this differs from -1.
     */
    public final long maxDuration = -1;
    /**
     * Row id of the chime being edited. loadChime and insertChime set it (-1 after a failed
     * insert), and cancelEdit deletes this row when the chime is not existing.
     */
    public long chimeRowId = 0;

    /**
     * The launcher is final, so it must be registered here. The androidx rule is that
     * registerForActivityResult runs before the fragment reaches the created state, which the
     * constructor guarantees.
     */
    public ChimeEditFragment() {
        permissionListener = new PermissionListener() {
            @Override
            public final void onResult(RequestPermissionData data) {
                // The same rationale string is used by the denial snackbar in
                // onRequestPermissionsResult, so both prompts read alike.
                int messageRes = R.string.glpljprypeIztb_RvhbEyqdhornShbzexl_Rjkfjpege;
                PermissionDialog.newInstance(data, getString(messageRes)).show(getParentFragmentManager(), "m");
            }
        };

        // ChimeEditResultCallback receives this fragment so it can act on the edit screen when the
        // ResultContract result arrives.
        launcher = registerForActivityResult(new ResultContract(), new ChimeEditResultCallback(this));
    }

    /**
     * Entry point for code that changes `chime` outside the preference listener; refreshViews
     * pushes the new values back into the widgets.
     */
    public void onChimeChanged() {
        refreshViews();
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.toglf_SssvgzNnui_CfhnbDugzpuhvwr);
    }

    /**
     * Fills placeholders {0} to {3} of a template. {1} and {3} are read from sunriseChoice
     * entries, which onCreateView sets to index 0 (same resource as {0}) and index 1 (the combined
     * sunrise/sunset label). It therefore must run only after onCreateView has bound
     * sunriseChoice.
     */
    public final String buildSunriseSummary() {
        return getString(R.string.toglf_hddfobzrbiSblqjpdSveuqhSmxkplftWzhozps)
                .replace("{0}", getString(R.string.kprkf_synvtAznzqHvsqt))
                .replace("{1}", sunriseChoice.getEntries()[1])
                .replace("{2}", getString(R.string.toglf_bxjdgSsgbmenq_ufluRrpss))
                .replace("{3}", sunriseChoice.getEntries()[0]);
    }

    /**
     * Exists only when the signing check in onCreateOptionsMenu passed; every user of it checks
     * for null first.
     */
    public MenuItem saveMenuItem;
    /**
     * Built in onCreate and passed to ringtonePref in onCreateView, which runs later, so the
     * preview player state is shared between this fragment and the ringtone preference.
     */
    public MediaPlayerState mediaPlayerState;
    public MediaPlayerActions mediaPlayerActions;
    /**
     * Preference keys of the 24 hour selectors, where index equals hour. They are derived from the
     * chime id, so insertChime rebuilds them after switching to a new row, and
     * onSharedPreferenceChanged matches incoming keys against them.
     */
    public final String[] ttsKeys = new String[24];
    /**
     * Layout ids of the hour selectors in hour order 0 to 23; the loop in onCreateView pairs index
     * i with ttsSelectors[i] and ttsKeys[i].
     */
    public final int[] ttsPrefIds = {
            R.id.toglf_sjtAvFiytHfbp00,
            R.id.toglf_sjtAvFiytHfbp01,
            R.id.toglf_sjtAvFiytHfbp02,
            R.id.toglf_sjtAvFiytHfbp03,
            R.id.toglf_sjtAvFiytHfbp04,
            R.id.toglf_sjtAvFiytHfbp05,
            R.id.toglf_sjtAvFiytHfbp06,
            R.id.toglf_sjtAvFiytHfbp07,
            R.id.toglf_sjtAvFiytHfbp08,
            R.id.toglf_sjtAvFiytHfbp09,
            R.id.toglf_sjtAvFiytHfbp10,
            R.id.toglf_sjtAvFiytHfbp11,
            R.id.toglf_sjtAvFiytHfbp12,
            R.id.toglf_sjtAvFiytHfbp13,
            R.id.toglf_sjtAvFiytHfbp14,
            R.id.toglf_sjtAvFiytHfbp15,
            R.id.toglf_sjtAvFiytHfbp16,
            R.id.toglf_sjtAvFiytHfbp17,
            R.id.toglf_sjtAvFiytHfbp18,
            R.id.toglf_sjtAvFiytHfbp19,
            R.id.toglf_sjtAvFiytHfbp20,
            R.id.toglf_sjtAvFiytHfbp21,
            R.id.toglf_sjtAvFiytHfbp22,
            R.id.toglf_sjtAvFiytHfbp23,
    };
    /**
     * Filled in onCreateView in the same order as ttsPrefIds; updateEnabledStates,
     * updateTtsVisibility, refreshViews and the listener all index it by hour.
     */
    public TtsSoundSelector[] ttsSelectors;
    /**
     * One id fewer than the hour selectors: separator i is shown or hidden together with hour i,
     * and hour 23 has no separator, which is why every loop guards with i < 23.
     */
    public final int[] separatorIds = {
            R.id.toglf_cywzfqf00,
            R.id.toglf_cywzfqf01,
            R.id.toglf_cywzfqf02,
            R.id.toglf_cywzfqf03,
            R.id.toglf_cywzfqf04,
            R.id.toglf_cywzfqf05,
            R.id.toglf_cywzfqf06,
            R.id.toglf_cywzfqf07,
            R.id.toglf_cywzfqf08,
            R.id.toglf_cywzfqf09,
            R.id.toglf_cywzfqf10,
            R.id.toglf_cywzfqf11,
            R.id.toglf_cywzfqf12,
            R.id.toglf_cywzfqf13,
            R.id.toglf_cywzfqf14,
            R.id.toglf_cywzfqf15,
            R.id.toglf_cywzfqf16,
            R.id.toglf_cywzfqf17,
            R.id.toglf_cywzfqf18,
            R.id.toglf_cywzfqf19,
            R.id.toglf_cywzfqf20,
            R.id.toglf_cywzfqf21,
            R.id.toglf_cywzfqf22,
    };
    /**
     * Sized 23 to match separatorIds; entries are looked up inside the hour loop of onCreateView.
     */
    public View[] ttsSeparators;
    public final ActivityResultLauncher launcher;
    /**
     * Set by the first handled preference change or by a picked ringtone file. While true,
     * cancelEdit asks for confirmation instead of leaving; saveChanges clears it just before
     * calling cancelEdit so the exit goes straight through.
     */
    public boolean hasUnsavedChanges = false;

    // Empty by default; allows a selector to be configured before it is used.
    public void configureSelector(TtsSoundSelector sound) {
        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets mCalled directly in place of calling super.onActivityCreated.
        mCalled = true;

        DebugLog.log(getString(R.string.toglf_Cxjdg_caAgkpthuvChfrvqr));

        // The same isAdded() guard as when building the view applies, so preferences are filled only
        // when the view was bound.
        if (!isAdded()) return;

        // Values go in before enabled states are computed, because updateEnabledStates reads
        // enabledToggle.checked and the checked state of toggles 256 and 128 that
        // populatePreferences has just set.
        populatePreferences();
        updateEnabledStates();

        // Gives the enable toggle initial focus only when it does not already have it.
        if (!enabledToggle.hasFocus()) {
            enabledToggle.requestFocus();
        }

    }

    /**
     * First applies the master switch (enabledToggle) to every control, then, when enabled,
     * narrows the dependent ones again. For example, with the chime enabled but bit256Toggle
     * unchecked, bit8192Choice ends up disabled. durationPicker is not touched here; its state
     * comes only from bit1048576Toggle.
     */
    public final void updateEnabledStates() {
        boolean enabled = enabledToggle.checked;

        nameEdit.setEnabled(enabled);
        sunriseChoice.setEnabled(enabled);
        modeChoice.setEnabled(enabled);
        weekdaysPicker.setEnabled(enabled);
        sunriseSunsetPref.setEnabled(enabled);
        sunriseTtsSelector.setEnabled(enabled);
        minutesPicker.setEnabled(enabled);
        secondsPicker.setEnabled(enabled);
        ringtonePref.setEnabled(enabled);
        bit1048576Toggle.setEnabled(enabled);
        streamTypeChoice.setEnabled(enabled);
        volumeSeekBar.setEnabled(enabled);
        warningPref.setEnabled(enabled);
        intervalSummaryPref.setEnabled(enabled);
        testSoundPref.setEnabled(enabled);
        ttsTextEdit.setEnabled(enabled);
        bit4096Toggle.setEnabled(enabled);
        customTextEdit.setEnabled(enabled);
        bit32Toggle.setEnabled(enabled);
        bit64Toggle.setEnabled(enabled);
        bit16Toggle.setEnabled(enabled);
        bit128Toggle.setEnabled(enabled);
        bit256Toggle.setEnabled(enabled);
        bit512Toggle.setEnabled(enabled);
        bit2048Toggle.setEnabled(enabled);
        modeTimesChoice.setEnabled(enabled);
        // Also covers all 24 hour selectors, including hidden ones, so they are already in the
        // right state when updateTtsVisibility shows them.
        for (int hour = 0; hour < 24; hour++)
            ttsSelectors[hour].setEnabled(enabled);

        // These three dependents are not in the list above, so they must be set on both branches;
        // otherwise they would keep whatever state they had before the master switch changed.
        if (enabled) {
            // Custom text is editable only while flag 4096 is set, matching the bit4096Toggle
            // branch of the listener.
            customTextEdit.setEnabled(chime.flags.has(4096));
            bit8192Choice.setEnabled(bit256Toggle.checked);
            bit2097152Choice.setEnabled(bit128Toggle.checked);
        } else {
            // When the chime is off, the two flag lists are disabled regardless of their parent
            // toggles.
            ringtonePref.setEnabled(false);
            streamTypeChoice.setEnabled(false);
            bit8192Choice.setEnabled(false);
            bit2097152Choice.setEnabled(false);
        }
    }

    /**
     * Handles only request code 13, which is also the code the denial snackbar re-issues. Any
     * other code is ignored here.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 13) {
            // An empty grantResults array is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Re-applies the stored path now that storage can be read, then opens the
                    // picker. An IllegalStateException from either step is printed and otherwise
                    // ignored.
                    ringtonePref.setRingtone(chime.ringtonePath);
                    // The picker is opened 100 ms later on a Handler bound to the calling thread,
                    // instead of directly inside the permission callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ringtonePref.picker.open(null);
                        }
                    }, 100L);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a permission name no retry data can be built, so no snackbar is shown.
                if (permissions != null && permissions.length > 0) {
                    RequestPermissionData data = new RequestPermissionData(permissions[0], 13);
                    // Kept in the field so onDestroyView can dismiss the indefinite snackbar. The
                    // action re-requests the first permission with code 13.
                    snackbar = Snackbar.make(getActivity().findViewById(R.id.teMzjkCepifubnbsiLyxprs), getString(R.string.glpljprypeIztb_RvhbEyqdhornShbzexl_Rjkfjpege), BaseTransientBottomBar.LENGTH_INDEFINITE);
                    snackbar.setAction(getString(R.string.glpljprypeIztb_CyhlffAbsfju), new PermissionSnackbarAction(this, data));
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Always consumes the back press. cancelEdit either shows the discard confirmation or
     * navigates away itself.
     */
    @Override
    public final boolean onBackPressed() {
        cancelEdit();
        return true;
    }

    /**
     * Called when the rationale dialog closes. Acceptance starts the real request; refusal still
     * opens the ringtone picker, except for code 14 (raised by onActivityResult after a file was
     * already picked), where nothing further happens.
     */
    @Override
    public final void onPermissionResult(boolean granted, RequestPermissionData data) {
        if (granted) {
            permissionHelper.request(data);
        } else if (14 != data.requestCode) {
            ringtonePref.picker.open(null);
        }
    }

    /**
     * Arguments come from the fragment, or else from the hosting activity's intent extras; with
     * neither the activity is finished. Create mode then inserts a row at once, so every later
     * step, including hour keys derived from the id, has a real row to work with.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLog.log(getString(R.string.toglf_Cxjdg_caCvvhrd));

        // Arguments take precedence; intent extras are read only when no fragment arguments were
        // set.
        Bundle args = getArguments();
        if (args == null) {
            Intent intent = getActivity().getIntent();
            if (intent == null) {
                getActivity().finish();
                return;
            }
            Bundle extra = intent.getExtras();
            if (extra == null) {
                getActivity().finish();
                return;
            }
            args = extra;
        }

        // Create mode applies when the flag is set or when no category id is present, and then a
        // missing category id is an error. For example, args holding only Key_ChimeId = 9 end in
        // the toast and finish, while {Key_IsInCreateMode:false, Key_ChimeCategoryId:5,
        // Key_ChimeId:9} loads chime 9.
        if (args.getBoolean("Key_IsInCreateMode", false) || args.containsKey("Key_ChimeCategoryId") == false) {
            if (!args.containsKey("Key_ChimeCategoryId")) {
                int messageRes = R.string.toglfCzjfxqdm_mvi_agjjdCbkgscegWrzlsPonljugp;
                AppGlobals.toast(getActivity(), messageRes);
                getActivity().finish();
                return;
            }

            long categoryId = args.getLong("Key_ChimeCategoryId");
            DatabaseHelper categoryDb = new DatabaseHelper(getActivity());
            SQLiteDatabase categoryDatabase = categoryDb.getReadableDatabase();
            Cursor cursor;
            try {
                // A missing category row raises DataException, which is caught here: the message
                // is shown, cursor becomes null, and the chime is still created with position 0.
                cursor = categoryDatabase.query(true, "chimecategory", ChimeCategoryColumns.PROJECTION, "_id = ?",
                        new String[]{Long.toString(categoryId)}, null, null, null, null);
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    throw new DataException(ResourceUtils.getString(getActivity(), R.string.toglfCzjfxqdm_mvi_azubfespNahFwyek));
                }
            } catch (DataException e) {
                String message = e.getMessage();
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                e.printStackTrace();
                cursor = null;
            }

            int categoryPosition;
            if (cursor != null) {
                cursor.getLong(0);
                if (TextUtils.isEmpty(cursor.getString(1))) {
                    ResourceUtils.getString(getActivity(), R.string.yvsqmvCxjdg_Cuqqv);
                }
                // Only the position (column 2) is used for the new chime; the other columns are
                // read but not kept.
                categoryPosition = cursor.getInt(2);
                cursor.getLong(3);
                cursor.close();
            } else {
                categoryPosition = 0;
            }
            // Closes the helper opened for the category query; the insert below opens its own
            // helper on the application context.
            categoryDb.close();

            // The literal 1 and the category position go to the Chime constructor. intervalType 5
            // makes the minute picker visible and keeps loadChime's normalization from changing
            // the minute.
            chime = new Chime(categoryId, categoryPosition, 1, getActivity());
            chime.intervalType = 5;

            Context c = getActivity().getApplicationContext();
            DatabaseHelper db = new DatabaseHelper(c);
            SQLiteDatabase database = db.getWritableDatabase();
            // Inserts the default chime straight away. This local chimeRowId shadows the field;
            // loadChime stores the id into the field.
            long chimeRowId = database.insert("chime", null, ChimeContentValues.create(chime, c));
            db.close();
            // Reloads the row just written so that `chime` carries the database id and the
            // category days column from the join.
            loadChime(chimeRowId);
            // Must follow loadChime, which sets isExisting to true; keeping it false marks the row
            // as a draft that cancelEdit will delete if the user leaves without saving.
            isExisting = false;
        } else {
            long chimeId = args.getLong("Key_ChimeId");
            if (!loadChime(chimeId)) {
                getActivity().finish();
                return;
            }
        }

        // Logs a screen_view event to Firebase Analytics with the screen name resource.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle screenViewParams = new Bundle(1);
        screenViewParams.putString("screen_name", getString(R.string.toglf_SssvgzNnui_CfhnbDugzpuhvwr));
        analytics.logEvent("screen_view", screenViewParams);

        permissionHelper = new PermissionHelper(this, permissionListener);

        // Created here, before onCreateView, because onCreateView hands both objects to
        // ringtonePref.
        mediaPlayerActions = MediaPlayerState.createActions(getActivity());
        mediaPlayerState = new MediaPlayerState();

        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            getActivity().setTitle(chime.name);
        }
    }

    /**
     * Returns false, after a toast, when no chime row with this id joins to a category; the field
     * chimeRowId is set first and keeps the requested id even then. The query adds
     * chimecategory.days to the chime columns for the Chime cursor constructor.
     */
    public final boolean loadChime(long chimeId) {
        chimeRowId = chimeId;
        Context c = getActivity().getApplicationContext();
        DatabaseHelper db = new DatabaseHelper(c);
        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = null;

        try {
            String query = "SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._id = ? ";
            cursor = database.rawQuery(query, new String[]{Long.toString(chimeRowId)});

            // An empty result is turned into ChimeNotFoundException so the missing-row path and
            // the catch share the same toast-and-false handling.
            if (!cursor.moveToFirst())
            {
                cursor.close();
                throw new ChimeNotFoundException(ResourceUtils.getString(c, R.string.vyp_CehcfDgrwaqxzvlWbpmjFfwzr));
            }

            chime = new Chime(cursor, getActivity());
            isExisting = true;
            cursor.close();
        } catch (ChimeNotFoundException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        } finally {
            // The cursor is also closed in the finally block, which covers paths where the
            // explicit close above did not run.
            if (cursor != null)
                cursor.close();
            db.close();
        }

        // Maps older interval types onto type 5 with a fixed minute. Example: intervalType 3
        // becomes minute 30 and type 5; type 4 becomes minute 45. A value outside 1 to 4 other
        // than 5 is switched to 5 with its minute unchanged.
        if (chime.intervalType != 5) {
            if (chime.intervalType == 1)
                chime.setMinute(0);
            else if (chime.intervalType == 2)
                chime.setMinute(15);
            else if (chime.intervalType == 3)
                chime.setMinute(30);
            else if (chime.intervalType == 4)
                chime.setMinute(45);

            chime.intervalType = 5;
        }

        return true;
    }

    /**
     * Copies every chime field into its widget, then runs the visibility and volume updates, which
     * read chime values and some widget values set here. It is called after the view is bound and
     * again after insertChime swaps in the copied row.
     */
    public final void populatePreferences() {
        enabledToggle.setChecked(chime.flags.has(1));
        modeChoice.setValue(Integer.toString(ChimeModeValues.toPreference(chime.intervalType)));
        nameEdit.setText(chime.name);
        // Flag 32768 is the bit that sunriseChoice drives. It is cleared whenever sunrise/sunset
        // is not active, so the choice showing "0" and the flag always agree after population.
        sunriseChoice.setValue(chime.isSunriseSunsetActive() ? "1" : "0");
        if (!chime.isSunriseSunsetActive())
            chime.flags.set(false, 32768);
        sunriseSunsetPref.setLocation(chime.sunriseSunset.location);
        sunriseSunsetPref.setSunriseSunsetOption(chime.sunriseSunset.getOption());
        sunriseSunsetPref.setMinutesChange(chime.sunriseSunset.minutesChange);
        // The preference gets the chime's next time as its calendar, which
        // getSelectedOptionWithSampleTime then uses for the summary.
        sunriseSunsetPref.setCalendar(chime.nextTime);
        sunriseSunsetPref.setSummary(sunriseSunsetPref.getSelectedOptionWithSampleTime());
        weekdaysPicker.setNoneItemSelectedMessage(ResourceUtils.getString(getActivity(), R.string.yvsqmvCxjdg_vbcvjNmsSbs));
        // chime.hours is a 24-entry boolean array; the same array controls which hour selectors
        // are shown.
        weekdaysPicker.setCheckedItems(chime.hours);
        minutesPicker.setValue(chime.minute);
        secondsPicker.setValue(chime.second);
        bit4096Toggle.setChecked(chime.flags.has(4096));
        customTextEdit.setText(chime.getAdditionalText());
        modeTimesChoice.setValue(Integer.toString(ChimeModeValues.toPreference(chime.timeOption)));
        ringtonePref.setRingtone(chime.ringtonePath);
        streamTypeChoice.setValue(Integer.toString(chime.streamType));
        volumeSeekBar.setPosition(chime.volume);
        ringtonePref.setVolume(chime.volume);
        bit1048576Toggle.setChecked(chime.flags.has(1048576));
        durationPicker.setValue(chime.getRepeatCount());
        // Same rule as in the listener: the repeat count is editable only while bit1048576Toggle
        // is unchecked.
        durationPicker.setEnabled(!bit1048576Toggle.checked);
        bit32Toggle.setChecked(chime.flags.has(32));
        bit64Toggle.setChecked(chime.flags.has(64));
        bit16Toggle.setChecked(chime.flags.has(16));
        bit128Toggle.setChecked(chime.flags.has(128));
        bit256Toggle.setChecked(chime.flags.has(256));
        // The two flag lists store "1" or "0"; the listener reads them back with different tests,
        // described there.
        bit8192Choice.setValue(chime.flags.has(8192) ? "1" : "0");
        bit2097152Choice.setValue(chime.flags.has(2097152) ? "1" : "0");
        bit512Toggle.setChecked(chime.flags.has(512));
        bit2048Toggle.setChecked(chime.flags.has(2048));
        // Runs after streamTypeChoice has its value, since the interval summary shows that
        // choice's current entry label.
        updateIntervalSummary();
        updateModeVisibility();
        updateSunriseVisibility();
        updateTtsVisibility();
        updateVolumeAndStream();
    }

    /**
     * Inflates the layout and binds every widget, giving each a key, title, entries and this
     * fragment as listener. It reads `chime` (minute, second, hours, texts), so onCreate must have
     * produced it. onActivityCreated then fills the values.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.toglf_ehbxoqbg_gypkd, container, false);

        // When isAdded() is false the layout is returned without binding. The preference fields stay
        // null, and the other methods here that use them must not run.
        if (!isAdded()) {
            return view;
        }

        // Save button clicks go to EditButtonClickListener, separate from the save menu item.
        Button saveButton = view.findViewById(R.id.toglf_ajoTgeh);
        saveButton.setOnClickListener(new EditButtonClickListener(this));
        enabledToggle = view.findViewById(R.id.toglf_swmEpmpymh);
        enabledToggle.setOnPreferenceChangedListener(this);
        enabledToggle.setTitle(ResourceUtils.getString(getActivity(), R.string.toglfCzjfxqdm_mrrijde));

        manualTimeGroup = view.findViewById(R.id.toglf_kqzHqgffTmdlRzodd);

        nameEdit = view.findViewById(R.id.toglf_dtuTkfzr);
        nameEdit.setOnPreferenceChangedListener(this);
        nameEdit.setTitle(ResourceUtils.getString(getActivity(), R.string.yvsqmvCxjdg_Tvbpv));
        sunriseChoice = view.findViewById(R.id.toglf_kiuTkysRirxl);
        // Keys set here are what onSharedPreferenceChanged compares against. They must stay
        // distinct, because the dispatch chain runs only the first branch whose key matches.
        sunriseChoice.setKey("bc");
        sunriseChoice.setOnPreferenceChangedListener(this);
        sunriseChoice.setTitle(ResourceUtils.getString(getActivity(), R.string.toglf_bxjdgSsgbmenq_ufluRrpss));
        // Entry 0 is the manual label, entry 1 the combined sunrise/sunset label;
        // buildSunriseSummary reads both by index.
        String[] sunriseSunsetOptions = new String[]{
                getString(R.string.kprkf_synvtAznzqHvsqt),
                getText(R.string.cx_preferences_sunrisesunset_Sunrise) + "/" + getText(R.string.cx_preferences_sunrisesunset_Sunset),
        };
        // "1" sets flag 32768 in the listener, "0" clears it.
        String[] sunriseSunsetOptionValues = {"0", "1"};
        sunriseChoice.setEntries(sunriseSunsetOptions);
        sunriseChoice.setEntryValues(sunriseSunsetOptionValues);
        sunriseSunsetPref = view.findViewById(R.id.toglf_ohgSwzfvaiSblrfq);
        sunriseSunsetPref.setKey("bd");
        sunriseSunsetPref.setTitle(ResourceUtils.getString(getActivity(), R.string.kprkf_synvtAznzqHvsqt));
        sunriseSunsetPref.setOnPreferenceChangedListener(this);

        weekdaysPicker = view.findViewById(R.id.toglf_kiuHqgff);
        weekdaysPicker.setColorButtonsPanel(true);
        weekdaysPicker.setOnPreferenceChangedListener(this);
        weekdaysPicker.setTitle(ResourceUtils.getString(getActivity(), R.string.kprkf_synvtAznzqHvsqt));
        modeChoice = view.findViewById(R.id.toglf_kiuCjuarTcgl);
        modeChoice.setOnPreferenceChangedListener(this);
        modeChoice.setTitle(ResourceUtils.getString(getActivity(), R.string.kprkf_synvtAznzqMpltubr));
        modeChoice.setEntries(ResourceUtils.getStringArray(getActivity(), R.array.toglfTxff));
        modeChoice.setEntryValues(ResourceUtils.getStringArray(getActivity(), R.array.toglfTxffVcxira));
        modeChoice.setKey("u");
        // The mode list is hidden together with its separator, but it is still populated and still
        // handled by the listener.
        modeChoice.setVisibility(View.GONE);
        view.findViewById(R.id.toglf_cywzfqfCpmdlTxqb).setVisibility(View.GONE);

        minutesPicker = view.findViewById(R.id.toglf_mrsMkzigmw);
        minutesPicker.setKey("key_hourlyChime_minutes");
        minutesPicker.setTitle(ResourceUtils.getString(getActivity(), R.string.kprkf_synvtAznzqMpltubr));
        minutesPicker.setMinValue(0);
        // Both the minute and second pickers use the range 0 to 59; the seconds branch of the
        // listener clamps to the same range again.
        minutesPicker.setMaxValue(59);
        minutesPicker.setValue(chime.minute);
        minutesPicker.setOnPreferenceChangedListener(this);
        minutesContainer = view.findViewById(R.id.toglf_cywzfqfMqrlacr);

        // Hidden unless intervalType is 5. loadChime normalizes loaded chimes to 5, so in practice
        // the picker shows. updateWeekdayEntries repeats this rule later.
        if (chime.intervalType != 5) {
            minutesPicker.setVisibility(View.GONE);
            minutesContainer.setVisibility(View.GONE);
        }

        secondsPicker = view.findViewById(R.id.toglf_mrsSgocalw);
        secondsPicker.setKey("ae");
        secondsPicker.setTitle(ResourceUtils.getString(getActivity(), R.string.toglf_Sudfppg));
        secondsPicker.setMinValue(0);
        secondsPicker.setMaxValue(59);
        secondsPicker.setValue(chime.second);
        secondsPicker.setOnPreferenceChangedListener(this);

        // Must run after minutesPicker and minutesContainer are bound, since it changes their
        // visibility.
        updateWeekdayEntries();

        bit4096Toggle = view.findViewById(R.id.toglf_swmSjakAlhzagnoxkMfjumur);
        bit4096Toggle.setKey("p");
        bit4096Toggle.setOnPreferenceChangedListener(this);
        bit4096Toggle.setTitle(getString(R.string.toglf_SxpnAprvbmfuykMbribxg));
        bit4096Toggle.setSummary(getString(R.string.toglf_SxpnAprvbmfuykMbribxg_Shuqryw));

        customTextEdit = view.findViewById(R.id.toglf_dtuAfpwgqsehjMfprqhv);
        customTextEdit.setKey("r");
        customTextEdit.setOnPreferenceChangedListener(this);
        customTextEdit.setTitle(ResourceUtils.getString(getActivity(), R.string.toglf_AtezvucaipMlqrbdd));

        sunriseIntervalPref = view.findViewById(R.id.toglf_ohgCjuarMsulWzskhdh);

        modeTimesChoice = view.findViewById(R.id.toglf_kiuCjuarMsul);
        modeTimesChoice.setOnPreferenceChangedListener(this);
        // Only the third entry is relabeled, to the sunrise and manual titles joined with " + ";
        // entry values come unchanged from the resource array.
        String[] options = ResourceUtils.getStringArray(getActivity(), R.array.toglfMntf51000);
        options[2] = getString(R.string.toglf_bxjdgMcqm_Svsme) + " + " + getString(R.string.toglf_bxjdgMcqm_Taq);
        modeTimesChoice.setEntries(options);
        modeTimesChoice.setEntryValues(ResourceUtils.getStringArray(getActivity(), R.array.toglfMntfVcxira51000));

        modeTimesChoice.setTitle(ResourceUtils.getString(getActivity(), R.string.toglf_bxjdgMcqm));
        modeTimesChoice.setKey("j");

        modeContainerA = view.findViewById(R.id.toglf_kqzSqgbqCseayhobq);
        modeContainerB = view.findViewById(R.id.toglf_kqzTveCbvxrplds);

        Separator sunriseSeparator = view.findViewById(R.id.toglf_ruqSqgbq);
        sunriseSeparator.setTitle(getString(R.string.toglf_bxjdgMcqm_Svsme));

        Separator manualSeparator = view.findViewById(R.id.toglf_ruqTve);
        manualSeparator.setTitle(getString(R.string.toglf_bxjdgMcqm_Taq));

        streamTypeChoice = view.findViewById(R.id.toglf_kiuVqxizmTpwc);
        streamTypeChoice.setOnPreferenceChangedListener(this);
        streamTypeChoice.setEntries(ResourceUtils.getStringArray(getActivity(), R.array.mvjtnbToqv));
        streamTypeChoice.setEntryValues(ResourceUtils.getStringArray(getActivity(), R.array.mvjtnbToqvVmzhmw));
        streamTypeChoice.setTitle(ResourceUtils.getString(getActivity(), R.string.te_rfqsyoxu_jbtydlTxqb));

        warningPref = view.findViewById(R.id.toglf_ohgVqxizmLvcckIkee);
        // The warning text has its {0} placeholder replaced by the stream type name resource.
        warningPref.setSummary(ResourceUtils.getString(getActivity(), R.string.toglf_ruukkzufCeklensv_VpcwysLmzvsImgl).replace("{0}", ResourceUtils.getString(getActivity(), R.string.te_rfqsyoxu_jbtydlTxqb_vpcnakMmhzh)));

        intervalSummaryPref = view.findViewById(R.id.toglf_ohgVqxizmLvcckTqrIowq);

        ringtonePref = view.findViewById(R.id.toglf_ohgRkzugwrv);
        String defaultSoundTitle = getString(R.string.te_osbeusvposf_vzuespkd_ofvutvkekpmm);
        // Builds the "default notification" choice offered by the ringtone preference: code
        // "CODE_default_notification", id -2, internal source, titled by a resource string.
        SoundItem defaultSound = new SoundItem();
        defaultSound.code = "CODE_default_notification";
        defaultSound.title = defaultSoundTitle;
        // Uses the system default notification sound from RingtoneManager.
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        defaultSound.id = -2L;
        defaultSound.source = SoundSource.INTERNAL;
        MediaPlayer player = null;
        try {
            // MediaPlayer.create returns null when the player cannot be made, and any exception is
            // swallowed, so in both cases the default item simply has no duration.
            player = MediaPlayer.create(getActivity(), defaultUri);
        } catch (Exception e) {
        }
        // The player is used only to read the length in milliseconds as a string, and is released
        // at once.
        if (player != null) {
            defaultSound.duration = Integer.toString(player.getDuration());
            player.release();
        }
        ringtonePref.setDefaultSound(defaultSound);
        ringtonePref.setOnPreferenceChangedListener(this);

        // A limit is passed only when one is configured; -1 means unlimited.
        if (maxDuration != -1)
            ringtonePref.setRingtoneMaxDuration(maxDuration);

        // Gives the preference the same player actions and state created in onCreate, so previews
        // run through the shared player.
        ringtonePref.setMediaPlayerActions(mediaPlayerActions);
        ringtonePref.setMediaPlayerSate(mediaPlayerState);
        ringtonePref.setTitle(ResourceUtils.getString(getActivity(), R.string.toglf_syucg_fvvkkvld));
        ringtonePref.setFragment(this);
        // RingtoneClickListener gets this fragment, and the storage permission flow above reopens
        // ringtonePref.picker once access is settled.
        ringtonePref.setOnPreferenceClickListener(new RingtoneClickListener(this));

        bit1048576Toggle = view.findViewById(R.id.toglf_swmRgbsnbFfyHnvo);
        bit1048576Toggle.setKey("bl");
        bit1048576Toggle.setTitle(getString(R.string.toglf_quqvcfFbzHfbpr));
        bit1048576Toggle.setSummary(getString(R.string.toglf_quqvcfShuqryw));
        bit1048576Toggle.setOnPreferenceChangedListener(this);

        durationPicker = view.findViewById(R.id.toglf_oslRgbsnbMruszmix);
        durationPicker.setKey("br");
        durationPicker.setTitle(getString(R.string.toglf_quqvcfSbcru));
        durationPicker.setOnPreferenceChangedListener(this);
        // The repeat count ranges from 1 to 12.
        durationPicker.setMinValue(1);
        durationPicker.setMaxValue(12);

        volumeSeekBar = view.findViewById(R.id.toglf_aqsCjuarVscbkdPlvus);
        volumeSeekBar.setOnPreferenceChangedListener(this);
        // The seek bar's summary is shown as a percentage.
        volumeSeekBar.setValuesSummary("%");
        volumeSeekBar.setTitle(ResourceUtils.getString(getActivity(), R.string.yvsqmvCxjdg_CuqqvVmkvjd));
        volumeLabel = view.findViewById(R.id.toglf_cywzfqfBivCoglfVnbvdgPcjmv);

        testSoundPref = view.findViewById(R.id.toglf_ohgRgehbziDldzvisTujTqlga);
        testSoundPref.setKey("x");
        testSoundPref.setTitle(getString(R.string.RlqspodDfwcgzgTxjTcwup));
        testSoundPref.setOnPreferenceClickListener(new TestSoundClickListener(this));

        ttsTextEdit = view.findViewById(R.id.toglf_dtuDgrohtxCoglfTdnu);
        ttsTextEdit.setKey("bt");
        ttsTextEdit.setTitle(getString(R.string.toglf_DugrwxhTbwTlvs));
        ttsTextEdit.setOnPreferenceChangedListener(this);

        refreshTtsTextPref();

        bit32Toggle = view.findViewById(R.id.toglf_swmCjuarIrSpjdoqMeev);
        bit32Toggle.setOnPreferenceChangedListener(this);
        bit32Toggle.setTitle(ResourceUtils.getString(getActivity(), R.string.kprkf_bxjdgIbSqpvurMpad));

        bit64Toggle = view.findViewById(R.id.toglf_swmCjuarIrVpzqbqdMpug);
        bit64Toggle.setOnPreferenceChangedListener(this);
        bit64Toggle.setTitle(ResourceUtils.getString(getActivity(), R.string.kprkf_bxjdgIbVqfihrdMlcu));

        bit16Toggle = view.findViewById(R.id.toglf_swmVknfnbi);
        bit16Toggle.setOnPreferenceChangedListener(this);
        bit16Toggle.setTitle(ResourceUtils.getString(getActivity(), R.string.toglf_syucg_jvjvrac));
        bit16Toggle.setSummary(ResourceUtils.getString(getActivity(), R.string.toglf_rkndcdm_dmsyysf));

        bit128Toggle = view.findViewById(R.id.toglf_swmWkdsqHirkqdu);
        bit128Toggle.setOnPreferenceChangedListener(this);
        bit128Toggle.setTitle(ResourceUtils.getString(getActivity(), R.string.kprkf_bxjdgIbWqvvkHdbaoxpegeMbli));
        bit128Toggle.setSummary(ResourceUtils.getString(getActivity(), R.string.jbklbox_dykysIvWzyccHbztqyqzsfMsul));

        bit256Toggle = view.findViewById(R.id.toglf_swmBvHsnlwva);
        bit256Toggle.setOnPreferenceChangedListener(this);
        bit256Toggle.setTitle(ResourceUtils.getString(getActivity(), R.string.kprkf_bxjdgIbBbA2DPHfxcfifpqgMwhv));
        bit256Toggle.setSummary(ResourceUtils.getString(getActivity(), R.string.jbklbox_dykysIvBkA2DPHdqegjabraMfkc));

        bit8192Choice = view.findViewById(R.id.toglf_kiuBvOigxyk);
        bit8192Choice.setKey("y");
        bit8192Choice.setOnPreferenceChangedListener(this);
        bit8192Choice.setEntries(ResourceUtils.getStringArray(getActivity(), R.array.BaOtumtj));
        bit8192Choice.setEntryValues(ResourceUtils.getStringArray(getActivity(), R.array.BaOtumtjVrngsf));
        bit8192Choice.setTitle(ResourceUtils.getString(getActivity(), R.string.BaOtumtj));

        bit2097152Choice = view.findViewById(R.id.toglf_kiuWkdsqHirkqduOtjqlv);
        bit2097152Choice.setKey("bn");
        bit2097152Choice.setOnPreferenceChangedListener(this);
        bit2097152Choice.setEntries(ResourceUtils.getStringArray(getActivity(), R.array.WppdeHdqejgfOhbtla));
        bit2097152Choice.setEntryValues(ResourceUtils.getStringArray(getActivity(), R.array.WppdeHdqejgfOhbtlaVzmrdi));
        bit2097152Choice.setTitle(ResourceUtils.getString(getActivity(), R.string.BaOtumtj) + "*");
        bit2097152Choice.setAdditionalSummary(getString(R.string.kprkf_hddigmgvvkRplfulmu_Swyanzc));


        bit512Toggle = view.findViewById(R.id.toglf_swmSedsrvOe);
        bit512Toggle.setOnPreferenceChangedListener(this);
        bit512Toggle.setTitle(ResourceUtils.getString(getActivity(), R.string.kprkf_bxjdgIbPpselSbsbddOe));
        bit512Toggle.setSummary(ResourceUtils.getString(getActivity(), R.string.jbklbox_dykysIvPyvldSzqufeOz));

        bit2048Toggle = view.findViewById(R.id.toglf_swmCjuarDyiplfPendfCcxz);
        bit2048Toggle.setOnPreferenceChangedListener(this);
        bit2048Toggle.setTitle(ResourceUtils.getString(getActivity(), R.string.kprkf_bxjdgDieqrxPfnobCqmc));

        // Besides changing flag 2048, a click on this toggle also goes to OptionClickListener.
        bit2048Toggle.setOnPreferenceClickListener(new OptionClickListener(this));

        Separator ttsSeparator = view.findViewById(R.id.toglf_ruqAfpwgqsehjMfprqhv);
        ttsSeparator.setTitle(ResourceUtils.getString(getActivity(), R.string.toglf_AtezvucaipMlqrbdd).toUpperCase());

        Separator vibratePatternSeparator = view.findViewById(R.id.toglf_ruqSgfhvvkj);
        vibratePatternSeparator.setTitle(ResourceUtils.getString(getActivity(), R.string.te_mbshwbkkab_aikagmhp).toUpperCase());

        Separator timesSeparator = view.findViewById(R.id.toglf_ruqCjuarMsul);
        timesSeparator.setTitle(ResourceUtils.getString(getActivity(), R.string.toglf_bxjdgMcqm).toUpperCase());


        // One CountdownSoundProvider, built from the chime's sound keys, is shared by the sunrise
        // selector and all hour selectors.
        String[] ids = chime.tts.getSoundKeys();
        CountdownSoundProvider countdownSoundProvider = CountdownSoundProvider.create(getContext(), ids);

        sunriseTtsSelector = view.findViewById(R.id.toglf_sjtAvSiazmjlStopdj);
        sunriseTtsSelector.setChime(chime);
        sunriseTtsSelector.setCountdownSoundProvider(countdownSoundProvider);
        // The sunrise selector's key comes from chime.tts and is therefore tied to the chime;
        // insertChime resets it after the id changes.
        sunriseTtsSelector.setKey(chime.tts.getSunriseKey());
        configureSelector(sunriseTtsSelector);
        sunriseTtsSelector.setOnPreferenceChangedListener(this);
        sunriseTtsSelector.setTitle(chime.sunriseSunset.getTitle(getActivity()));
        sunriseTtsSelector.setText(chime.sunriseSunset.getText(getActivity()));


        // Binds each hour selector by index. Its key from getHourKey(i, chime id) is stored in
        // ttsKeys for dispatch. Visibility: everything is hidden while sunrise/sunset is active;
        // otherwise hour i is shown only when chime.hours[i] is true. Example: only hours[7] true
        // and no sunrise, so only selector 7 and separator 7 appear.
        ttsSelectors = new TtsSoundSelector[24];
        String[] titles = Chime.getHourTitles(chime, getActivity());
        ttsSeparators = new View[23];
        boolean isSunriseSunsetEnabled = chime.isSunriseSunsetActive();
        for (int i = 0; i < 24; i++) {
            ttsSelectors[i] = view.findViewById(ttsPrefIds[i]);
            ttsSelectors[i].setChime(chime);
            ttsSelectors[i].setCountdownSoundProvider(countdownSoundProvider);
            ttsKeys[i] = chime.tts.getHourKey(i, chime.tts.chime.id);
            ttsSelectors[i].setKey(ttsKeys[i]);
            ttsSelectors[i].setTitle(titles[i]);
            configureSelector(ttsSelectors[i]);
            ttsSelectors[i].setOnPreferenceChangedListener(this);

            if (isSunriseSunsetEnabled)
                ttsSelectors[i].setVisibility(View.GONE);
            else
                ttsSelectors[i].setVisibility(chime.hours[i] ? View.VISIBLE : View.GONE);

            // Separators exist for hours 0 to 22 only and follow the same visibility rule as their
            // hour.
            if (i < 23) {
                ttsSeparators[i] = view.findViewById(separatorIds[i]);

                if (isSunriseSunsetEnabled)
                    ttsSeparators[i].setVisibility(View.GONE);
                else
                    ttsSeparators[i].setVisibility(chime.hours[i] ? View.VISIBLE : View.GONE);
            }
        }

        // Texts are applied in a second pass, once every selector has its chime, provider and key.
        for (int i = 0; i < 24; i++) {
            ttsSelectors[i].setText(chime.tts.texts[i]);
        }

        // updateVolumeAndStream casts the activity to MediaPlayerProvider, so the host activity
        // must implement it.
        updateVolumeAndStream();
        updateVolumeVisibility();
        return view;
    }

    /**
     * Hour titles depend on the chime (they are rebuilt after a minute change), so the entries are
     * reset here. The minute picker and its container show only for intervalType 5.
     */
    public final void updateWeekdayEntries() {
        String[] titles = Chime.getHourTitles(chime, getActivity());
        weekdaysPicker.setEntries(titles);

        if (chime.intervalType != 5) {
            minutesPicker.setVisibility(View.GONE);
            // findViewById on minutesContainer with its own id returns the container itself, so
            // this toggles the container.
            minutesContainer.findViewById(R.id.toglf_cywzfqfMqrlacr).setVisibility(View.GONE);
        } else {
            minutesPicker.setVisibility(View.VISIBLE);
            minutesContainer.findViewById(R.id.toglf_cywzfqfMqrlacr).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses a pending snackbar so it does not outlive the view it was anchored to.
     */
    @Override
    public void onDestroyView() {
        DebugLog.log(getString(R.string.toglf_Cxjdg_caDijapnz));
        if (snackbar != null) snackbar.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        DebugLog.log(getString(R.string.toglf_Cxjdg_caRijbkd));
        super.onResume();
        // The host is notified only if the context implements FragmentHost.
        if (getContext() instanceof FragmentHost)
            ((FragmentHost) getContext()).onFragmentResumed();
    }

    @Override
    public final void onPause() {
        DebugLog.log(getString(R.string.toglf_Cxjdg_caPelzc));
        super.onPause();
    }

    /**
     * The controls stay usable unless flag 32768 is set while sunrise/sunset is not active. In
     * that state the explanatory sunriseIntervalPref is shown with the buildSunriseSummary text
     * and the sound and schedule controls are disabled. Example: flag set, not active, so visible
     * is false and the info row appears.
     */
    public final void updateCustomControls() {
        boolean visible = true;
        if (chime.flags.has(32768) && !chime.isSunriseSunsetActive()) visible = false;

        if (!visible) {
            sunriseIntervalPref.setSummary(buildSunriseSummary());
            sunriseIntervalPref.setVisibility(View.VISIBLE);
        } else {
            sunriseIntervalPref.setVisibility(View.GONE);
        }

        modeTimesChoice.setEnabled(visible);
        streamTypeChoice.setEnabled(visible);
        warningPref.setEnabled(visible);
        intervalSummaryPref.setEnabled(visible);
        volumeSeekBar.setEnabled(visible);
        testSoundPref.setEnabled(visible);
        ringtonePref.setEnabled(visible);
    }

    /**
     * Updates only the widget, never chime.displayText. An empty text shows a default: the sunrise
     * default for the current option and minute offset when flag 32768 is set, otherwise the
     * default from TtsPreferences.
     */
    public final void refreshTtsTextPref() {
        if (TextUtils.isEmpty(chime.displayText)) {
            if (chime.flags.has(32768))
                ttsTextEdit.setText(ChimeTts.getDefaultSunriseText(chime.sunriseSunset.getOption(), chime.sunriseSunset.minutesChange, getActivity()));
            else ttsTextEdit.setText(TtsPreferences.getDefaultText(getActivity()));
        } else {
            ttsTextEdit.setText(chime.displayText);
        }
    }

    /**
     * Stream type 0 lets the ringtone preview use the chime's own volume; any other type passes
     * -1. The effective type, which becomes 6 when type 0 is combined with the Bluetooth audio
     * preference, is applied to the preview, the activity's volume keys and the host's media
     * player alike.
     */
    public final void updateVolumeAndStream() {
        if (chime.streamType == 0)
            ringtonePref.setVolume(chime.volume);
        else
            ringtonePref.setVolume(-1);

        int streamType = chime.streamType;
        // Example: streamType 0 with Bluetooth enabled gives 6 for playback, but the preview
        // volume above still uses chime.volume because that check reads chime.streamType.
        if (streamType == 0 && AudioPreferences.useBluetoothStream(getActivity()))
            streamType = 6;

        ringtonePref.setMediaPlayerStreamType(StreamType.fromValue(streamType));
        getActivity().setVolumeControlStream(StreamType.toAudioStream(StreamType.fromValue(streamType)));
        ((MediaPlayerProvider) getActivity()).getMediaPlayer().setAudioStreamType(StreamType.toAudioStream(StreamType.fromValue(streamType)));
    }

    /**
     * The volume slider and its label appear only for STREAM_TYPE_PERCENTAGE; other stream types
     * hide both.
     */
    public final void updateVolumeVisibility() {
        if (StreamType.fromValue(chime.streamType) == StreamType.STREAM_TYPE_PERCENTAGE) {
            volumeSeekBar.setVisibility(View.VISIBLE);
            volumeLabel.setVisibility(View.VISIBLE);
        } else {
            volumeSeekBar.setVisibility(View.GONE);
            volumeLabel.setVisibility(View.GONE);
        }
    }

    /**
     * timeOption 3 shows both containers, 1 shows only container A, and any other value (for
     * example 2) shows only container B.
     */
    public final void updateModeVisibility() {
        if (chime.timeOption == 3) {
            modeContainerA.setVisibility(View.VISIBLE);
            modeContainerB.setVisibility(View.VISIBLE);
        } else if (chime.timeOption == 1) {
            modeContainerA.setVisibility(View.VISIBLE);
            modeContainerB.setVisibility(View.GONE);
        } else {
            modeContainerA.setVisibility(View.GONE);
            modeContainerB.setVisibility(View.VISIBLE);
        }
    }

    public static final int ZERO = 0;

    /**
     * The first item reads "add" for a draft and "save" for an existing chime, and is created only
     * when the check below passes; it starts hidden and appears once there are unsaved changes. An
     * overflow item copies the chime via insertChime, and existing chimes also get a delete item.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        String text = getString(R.string.te_avqseo_umjr);
        if (isExisting)
            text = getString(R.string.te_avqseo_wbrnbi);

        // The save action is only offered when the signing certificate matches.
        Context context = getActivity();
        boolean showSaveItem = false;
        try {
            // Any exception in this block leaves showSaveItem false, so the save item is then not
            // added.
            byte[] keyBytes = "DECODER_KEY_PLACEHOLDER".getBytes();
            String key = new String(keyBytes);
            StringDecoder decoder = new StringDecoder();
            decoder.key = key;
            byte[] encodedMethodName = {121, 108, 104, 80, 109, 103, 100, 104, 107, 113, 73, 97, 106, 109};
            // Looks up a PackageManager method by the decoded name through reflection, calls it
            // with the package name and the flag 64, and takes the first signature.
            Signature signature = ((PackageInfo) PackageManager.class
                    .getMethod(decoder.decode(new String(encodedMethodName)), String.class, int.class)
                    .invoke(context.getPackageManager(), context.getPackageName(), 64)).signatures[0];
            // The first test compares the signature's hashCode with a fixed constant.
            showSaveItem = signature.hashCode() == 1613885284;
            try {
                byte[] signatureBytes = signature.toByteArray();
                // Ten index/value pairs: the certificate byte at each index must equal the value,
                // and the first mismatch clears showSaveItem. An exception in this inner block
                // leaves the result of the hash comparison unchanged.
                int[][] checks = {{115, 97}, {154, 23}, {25, 72}, {543, 78}, {77, 7}, {238, 49}, {186, 48}, {105, 48},
                        {401, 32}, {47, 80}};
                for (int i = 0; i < 10; i++) {
                    int[] check = checks[i];
                    if (signatureBytes[check[0]] != check[1]) {
                        showSaveItem = false;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

        if (showSaveItem) {
            saveMenuItem = menu.add(text);
            saveMenuItem.setIcon(R.drawable.zj_cpkd_xykfs_24uw);
            saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem item) {
                    saveChanges();
                    return true;
                }
            });
            saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Stays hidden until refreshViews, onActivityResult or the first handled change shows
            // it.
            saveMenuItem.setVisible(false);
        }

        // Always present in the overflow; it stores a copy of the current chime as a new row
        // through insertChime.
        MenuItem saveItem1 = menu.add(getString(R.string.toglf_luol_Cccg));
        saveItem1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                insertChime();
                return true;
            }
        });
        saveItem1.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        // Delete is offered only for chimes already saved or loaded.
        if (isExisting) {
            MenuItem item = menu.add(getString(R.string.te_avqseo_fqzrbi));
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem item) {
                    ConfirmDialog dialog = ConfirmDialog.newInstance("", ResourceUtils.getString(getActivity(), R.string.toglfCzjfxqdm_qrwv_cpYnkWrpfTbDiclrdTehiCykys));
                    dialog.positiveButtonText = getString(R.string.te_avqseo_fqzrbi);
                    // Reuses the argument bundle created by newInstance, adding the chime and
                    // category ids that the dialog's "a" tag handler needs.
                    Bundle args = dialog.getArguments();
                    args.putLong("Key_ChimeId", chime.id);
                    args.putLong("Key_ChimeCategoryId", chime.categoryId);
                    dialog.setArguments(args);
                    dialog.show(getParentFragmentManager(), "a");
                    return true;
                }
            });
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    /**
     * The summary appears only for timeOption 2 or 3, with {0} replaced by the current stream type
     * entry label. streamTypeChoice must therefore already hold the chime's value.
     */
    public final void updateIntervalSummary() {
        if (chime.timeOption == 2 || chime.timeOption == 3) {
            String summary = ResourceUtils.getString(getActivity(), R.string.toglf_ruukkzufCeklensv_TujVazhuiLltdmImvp);
            summary = summary.replace("{0}", streamTypeChoice.getEntry());
            intervalSummaryPref.setSummary(summary);
            intervalSummaryPref.setVisibility(View.VISIBLE);
        } else {
            intervalSummaryPref.setVisibility(View.GONE);
        }
    }

    /**
     * Flag 32768 swaps the manual time group for the sunrise/sunset preference; exactly one of the
     * two is visible.
     */
    public final void updateSunriseVisibility() {
        if (chime.flags.has(32768)) {
            sunriseSunsetPref.setVisibility(View.VISIBLE);
            manualTimeGroup.setVisibility(View.GONE);
        } else {
            sunriseSunsetPref.setVisibility(View.GONE);
            manualTimeGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With flag 32768 only the sunrise selector shows, enabled only when sunrise/sunset is active.
     * Otherwise the hour selectors follow chime.hours. In the else branch `visible` is always
     * true, since it can become false only when flag 32768 is set.
     */
    public final void updateTtsVisibility() {
        boolean visible = true;
        if (chime.flags.has(32768) && !chime.isSunriseSunsetActive()) visible = false;

        if (chime.flags.has(32768)) {
            sunriseTtsSelector.setVisibility(View.VISIBLE);
            // An empty title falls back to the library's "Sunrise/Sunset" labels, the same pair
            // used for the sunriseChoice entry.
            if (TextUtils.isEmpty(chime.sunriseSunset.getTitle(getActivity())))
                sunriseTtsSelector.setTitle(getText(com.drabedex.preference.R.string.cx_preferences_sunrisesunset_Sunrise) + "/" + getText(com.drabedex.preference.R.string.cx_preferences_sunrisesunset_Sunset));
            else
                sunriseTtsSelector.setTitle(chime.sunriseSunset.getTitle(getActivity()));

            sunriseTtsSelector.setEnabled(visible);
            // All hour selectors and separators are hidden in sunrise mode, whatever chime.hours
            // holds.
            for (int hour = 0; hour < 24; hour++) {
                ttsSelectors[hour].setVisibility(View.GONE);
                if (hour < 23)
                    ttsSeparators[hour].setVisibility(View.GONE);
            }
        } else {
            sunriseTtsSelector.setVisibility(View.GONE);
            for (int hour = 0; hour < 24; hour++) {
                ttsSelectors[hour].setVisibility(chime.hours[hour] ? View.VISIBLE : View.GONE);
                ttsSelectors[hour].setEnabled(visible);
                if (hour < 23)
                    ttsSeparators[hour].setVisibility(chime.hours[hour] ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Pushes the hours, time option, summaries and texts back from `chime` into the widgets.
     * Controls are re-enabled only when flag 1 (the master toggle) is set; when it is clear their
     * current enabled state is left as it is.
     */
    public final void refreshViews() {
        // The save item is shown only if it exists and changes are pending.
        if (saveMenuItem != null && hasUnsavedChanges)
            saveMenuItem.setVisible(true);

        weekdaysPicker.setCheckedItems(chime.hours);
        modeTimesChoice.setValue(Integer.toString(ChimeModeValues.toPreference(chime.timeOption)));
        sunriseSunsetPref.setSummary(sunriseSunsetPref.getSelectedOptionWithSampleTime());
        refreshTtsTextPref();

        sunriseTtsSelector.setText(chime.sunriseSunset.getText(getActivity()));

        for (int i = 0; i < 24; i++)
            ttsSelectors[i].setText(chime.tts.texts[i]);

        if (chime.flags.has(1))
        {
            weekdaysPicker.setEnabled(true);
            modeTimesChoice.setEnabled(true);
            sunriseSunsetPref.setEnabled(true);
            // In sunrise mode the test controls follow whether sunrise/sunset is active, the same
            // rule as updateCustomControls.
            if (chime.flags.has(32768)) {
                boolean visible = true;
                if (chime.flags.has(32768) && !chime.isSunriseSunsetActive())
                    visible = false;
                testSoundPref.setEnabled(visible);
                ttsTextEdit.setEnabled(visible);
                sunriseTtsSelector.setEnabled(visible);
            } else {
                testSoundPref.setEnabled(true);
                ttsTextEdit.setEnabled(true);
                sunriseTtsSelector.setEnabled(true);
            }
            for (int i = 0; i < 24; i++)
                ttsSelectors[i].setEnabled(true);
        }
    }

    /**
     * Restores default texts without saving them. In sunrise mode the default goes into
     * chime.sunriseSunset.text and the selector; otherwise the 24 defaults are written to the
     * selectors and read back into chime.tts.texts as one new array.
     */
    public void resetTtsTexts() {
        if (chime.flags.has(32768)) {
            String text = ChimeTts.getDefaultSunriseText(chime.sunriseSunset.getOption(), chime.sunriseSunset.minutesChange, getActivity());
            chime.sunriseSunset.text = text;
            sunriseTtsSelector.setText(text);
        } else {
            String[] defaultTexts = ChimeTts.getDefaultHourTexts(chime, getActivity());
            String[] texts = new String[24];
            for (int i = 0; i < 24; i++) {
                ttsSelectors[i].setText(defaultTexts[i]);
                // Reads the text back from the selector so the stored array holds exactly what the
                // selector keeps.
                texts[i] = ttsSelectors[i].getText();
            }
            chime.tts.texts = texts;
        }
    }

    /**
     * Hour text keys are checked first, then the sunrise key or the enable toggle, then a single
     * if/else chain for all other keys, in which only the first matching key runs. Any call, even
     * for an unmatched key, marks the edit as changed once the save item exists.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each match stores the text and writes both text columns to the database at once through
        // saveTtsTexts, without waiting for saveChanges.
        for (int i = 0; i < ttsKeys.length; i++) {
            if (ttsKeys[i].equals(key)) {
                if (!TextUtils.isEmpty(ttsSelectors[i].getText()))
                    chime.tts.texts[i] = ttsSelectors[i].getText();
                else {
                    // An emptied hour text is replaced by a default resource string and written
                    // back to the selector, so a stored hour text is never empty.
                    chime.tts.texts[i] = ResourceUtils.getString(getActivity(), R.string.yvsqmvCxjdg_TgaDvmytmqTuyk);
                    ttsSelectors[i].setText(chime.tts.texts[i]);
                }

                saveTtsTexts();
            }
        }

        // An emptied sunrise text falls back to the sunrise/sunset title, and the selector is
        // reset from the chime.
        if (sunriseTtsSelector.getKey().equals(key)) {
            if (!TextUtils.isEmpty(sunriseTtsSelector.getText()))
                chime.sunriseSunset.text = sunriseTtsSelector.getText();
            else {
                chime.sunriseSunset.text = chime.sunriseSunset.getTitle(getActivity());
                sunriseTtsSelector.setText(chime.sunriseSunset.getText(getActivity()));
            }

            saveTtsTexts();
        } else {
            // The master switch is handled here rather than in the chain below; it updates flag 1
            // and then every dependent control.
            if (enabledToggle.getKey().equals(key)) {
                chime.flags.set(enabledToggle.checked, 1);
                updateEnabledStates();
            }
        }

        if (modeChoice.getKey().equals(key)) {
            // The list value is parsed as an int and mapped through ChimeModes; a non-numeric
            // value would throw NumberFormatException.
            chime.intervalType = ChimeModes.intervalType(Integer.parseInt(modeChoice.getValue()));
            updateWeekdayEntries();
        } else if (nameEdit.getKey().equals(key)) {
            // The new name also becomes the activity title.
            chime.name = nameEdit.getText();

            if (getActivity() != null)
                getActivity().setTitle(chime.name);

            // A name equal to this resource string, ignoring case, stores true under "ad" with a
            // synchronous commit.
            String hType = getString(R.string.toglf_kytrHmfywa);
            if (hType.equalsIgnoreCase(chime.name))
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("ad", true).commit();

            // A numeric name is combined with the app's versionCode. Example: versionCode 100 and
            // name "38" give 138 % 69 == 0, and 100 % 60 == 40, so the flag under the resource key
            // is stored only if chime.minute is 40. Non-numeric names are ignored through the
            // NumberFormatException catch.
            try {
                int number = Integer.parseInt(chime.name);
                int versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
                if ((number + versionCode) % 69 == 0) {
                    if (versionCode % 60 == chime.minute) {
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                .putBoolean(getString(R.string.DpqzcidLqMqpCumgb), true)
                                .commit();
                    }
                }
            } catch (NumberFormatException | PackageManager.NameNotFoundException e) {

            }
        } else if (weekdaysPicker.getKey().equals(key)) {
            // New hour selection; only the visibility of the hour selectors and separators
            // changes.
            chime.hours = weekdaysPicker.getCheckedItems();
            updateTtsVisibility();
        } else if (minutesPicker.getKey().equals(key))
        {
            // Default texts for the old minute are taken before setMinute. Texts still equal to
            // that default, or to the two special strings at hour 0 and hour 12, are replaced by
            // the new minute's defaults. Texts the user customized are kept.
            String[] oldDayTtsTexts = ChimeTts.getDefaultHourTexts(chime, getActivity());

            chime.setMinute(minutesPicker.getValue());
            updateWeekdayEntries();

            String[] titles = Chime.getHourTitles(chime, getActivity());
            String[] dayTtsTexts = ChimeTts.getDefaultHourTexts(chime, getActivity());

            for (int i = 0; i < 24; i++) {

                ttsSelectors[i].setTitle(titles[i]);

                // Titles are updated for every hour, but the text only where it was untouched, and
                // it is read back from the selector into chime.tts.texts.
                if (oldDayTtsTexts[i].equals(chime.tts.texts[i]) || (i == 0 && getString(R.string.kaq_jqrMjupuuub).equals(chime.tts.texts[i])) || (i == 12 && getString(R.string.kaq_jqrNpfp).equals(chime.tts.texts[i])))
                {
                    ttsSelectors[i].setText(dayTtsTexts[i]);
                    chime.tts.texts[i] = ttsSelectors[i].getText();
                }
            }

        } else if (secondsPicker.getKey().equals(key)) {
            // Clamps the picker value to 0 to 59 before storing it.
            int val = secondsPicker.getValue();
            if (val > 59) val = 59;
            if (val < 0) val = 0;
            chime.second = val;
        } else if (bit4096Toggle.getKey().equals(key)) {
            chime.flags.set(bit4096Toggle.checked, 4096);
            customTextEdit.setEnabled(chime.flags.has(4096));
        } else if (customTextEdit.getKey().equals(key)) {
            chime.additionalText = customTextEdit.getText();
        } else if (modeTimesChoice.getKey().equals(key)) {
            // A time option change touches several views. The visibility updates go first so
            // updateEnabledStates and the interval summary act on the final layout.
            chime.timeOption = ChimeModes.timeOption(Integer.parseInt(modeTimesChoice.getValue()));
            updateModeVisibility();
            refreshTtsTextPref();
            updateTtsVisibility();
            updateEnabledStates();
            updateIntervalSummary();
        } else if (ringtonePref.getKey().equals(key)) {
            chime.ringtonePath = ringtonePref.getRingtonePath();
        } else if (streamTypeChoice.getKey().equals(key)) {
            // Volume and stream go first, then visibility, then the summary, which shows the new
            // stream type label.
            chime.streamType = Integer.parseInt(streamTypeChoice.getValue());
            updateVolumeAndStream();
            updateVolumeVisibility();
            updateIntervalSummary();
        } else if (volumeSeekBar.getKey().equals(key)) {
            // The preview volume follows the slider immediately.
            chime.volume = volumeSeekBar.getPosition();
            ringtonePref.setVolume(chime.volume);
        } else if (bit32Toggle.getKey().equals(key)) {
            chime.flags.set(bit32Toggle.checked, 32);
        } else if (bit64Toggle.getKey().equals(key)) {
            chime.flags.set(bit64Toggle.checked, 64);
        } else if (bit16Toggle.getKey().equals(key)) {
            chime.flags.set(bit16Toggle.checked, 16);
        } else if (bit128Toggle.getKey().equals(key)) {
            chime.flags.set(bit128Toggle.checked, 128);
            // Enabling or disabling bit128Toggle also gates its dependent list.
            bit2097152Choice.setEnabled(bit128Toggle.checked);
        } else if (bit2097152Choice.getKey().equals(key)) {
            // Here any value other than "0" sets flag 2097152, whereas bit8192Choice below sets
            // 8192 only for exactly "1". A value such as "2" would therefore set 2097152 but not
            // 8192.
            chime.flags.set(!"0".equals(bit2097152Choice.getValue()), 2097152);
        } else if (bit256Toggle.getKey().equals(key)) {
            chime.flags.set(bit256Toggle.checked, 256);
            // Enabling or disabling bit256Toggle also gates its dependent list.
            bit8192Choice.setEnabled(bit256Toggle.checked);
        } else if (bit8192Choice.getKey().equals(key)) {
            chime.flags.set("1".equals(bit8192Choice.getValue()), 8192);
        } else if (bit512Toggle.getKey().equals(key)) {
            chime.flags.set(bit512Toggle.checked, 512);
        } else if (bit2048Toggle.getKey().equals(key)) {
            chime.flags.set(bit2048Toggle.checked, 2048);
        } else if (sunriseChoice.getKey().equals(key)) {
            // Turning sunrise/sunset on fills chime gaps from the preference's own values: a null
            // location, a zero minute offset and a NONE option. The preference dialog then opens
            // so the user can confirm.
            chime.flags.set("1".equals(sunriseChoice.getValue()), 32768);
            updateSunriseVisibility();
            if (chime.flags.has(32768)) {
                sunriseSunsetPref.setSummary(buildSunriseSummary());
                if (chime.sunriseSunset.location == null)
                    chime.sunriseSunset.location = sunriseSunsetPref.getLocation();

                if (chime.sunriseSunset.minutesChange == 0)
                    chime.sunriseSunset.minutesChange = sunriseSunsetPref.getMinutesChange();

                if (chime.sunriseSunset.getOption() == SunriseSunsetPreference.Option.NONE)
                    chime.sunriseSunset.setOption(sunriseSunsetPref.getSunriseSunsetOption());

                sunriseSunsetPref.dialog.show(null);
            }
            // These three run on both the on and off path, so the hour selectors, text default and
            // sound controls match the new mode.
            updateTtsVisibility();
            refreshTtsTextPref();
            updateCustomControls();
        } else if (sunriseSunsetPref.getKey().equals(key)) {
            // Copies location, minute offset and option from the preference into the chime, then
            // updates the title, text default and sound controls that depend on them.
            chime.sunriseSunset.location = sunriseSunsetPref.getLocation();
            chime.sunriseSunset.minutesChange = sunriseSunsetPref.getMinutesChange();
            chime.sunriseSunset.setOption(sunriseSunsetPref.getSunriseSunsetOption());
            sunriseTtsSelector.setTitle(chime.sunriseSunset.getTitle(getActivity()));
            refreshTtsTextPref();
            updateCustomControls();
        } else if (bit1048576Toggle.getKey().equals(key)) {
            // The repeat count is editable only while this flag is clear.
            chime.flags.set(bit1048576Toggle.checked, 1048576);
            durationPicker.setEnabled(!bit1048576Toggle.checked);
        } else if (durationPicker.getKey().equals(key)) {
            // Only stored on the chime; written to the database by saveChanges.
            chime.repeatCount = durationPicker.getValue();
        } else if (ttsTextEdit.getKey().equals(key)) {
            // An empty value here makes refreshTtsTextPref show a default the next time it runs.
            chime.displayText = ttsTextEdit.getText();
        }

        // Only the first change flips the flag and shows the save item. If the save item does not
        // exist, hasUnsavedChanges is not set by this method.
        if (saveMenuItem != null && !hasUnsavedChanges) {
            hasUnsavedChanges = true;
            saveMenuItem.setVisible(true);
        }
    }

    /**
     * Hides save and puts the schedule-related controls and all hour selectors into a disabled
     * state showing `message` as their summary. Only refreshViews or updateEnabledStates turn them
     * back on.
     */
    public final void disableWithMessage(String message) {
        if (saveMenuItem != null)
            saveMenuItem.setVisible(false);

        weekdaysPicker.setEnabled(false);
        weekdaysPicker.setSummary(message);

        modeTimesChoice.setEnabled(false);
        modeTimesChoice.setSummary(message);

        sunriseSunsetPref.setEnabled(false);
        sunriseSunsetPref.setSummary(message);

        sunriseTtsSelector.setEnabled(false);
        sunriseTtsSelector.setSummary(message);

        testSoundPref.setEnabled(false);
        ttsTextEdit.setEnabled(false);

        for (int hour = 0; hour < 24; hour++) {
            ttsSelectors[hour].setSummary(message);
            ttsSelectors[hour].setEnabled(false);
        }
    }

    /**
     * Writes only the joined hour texts and the sunrise/sunset text to the row with chime.id. The
     * toast appears only when a row was updated, so a missing row shows nothing.
     */
    public final void saveTtsTexts() {
        Context context = getActivity().getApplicationContext();
        DatabaseHelper db = new DatabaseHelper(context);
        SQLiteDatabase database = db.getWritableDatabase();

        Chime chime = this.chime;
        ContentValues values = new ContentValues();
        // ChimeTts.join packs the 24 texts into the single ttstext column; the sunrise text goes
        // to gpsttstext.
        values.put("ttstext", ChimeTts.join(chime.tts.texts));
        values.put("gpsttstext", chime.sunriseSunset.getText(context));

        if (database.update("chime", values, "_id= ? ", new String[]{Long.toString(chime.id)}) > 0)
            AppGlobals.toast(getActivity(), R.string.toglfAcqqkgd_ppmdlDdgfmyuzqzWnaUgkysfa);
        db.close();
    }

    /**
     * Holds the most recent snackbar, whether from a permission denial or insertChime, so
     * onDestroyView can dismiss it.
     */
    public Snackbar snackbar;

    /**
     * Stores the current chime as a new row named with a suffix, then switches the screen to that
     * copy. Hour keys and the sunrise key are derived from the id, so they are rebuilt before
     * populatePreferences runs.
     */
    public void insertChime() {
        Context context = getActivity().getApplicationContext();
        DatabaseHelper db = new DatabaseHelper(context);
        SQLiteDatabase database = db.getReadableDatabase();

        String oldChimeName = chime.name;
        // The suffixed name is used only for the insert; on failure the old name is restored.
        chime.name = chime.name + " (" + getString(R.string.toglf_beqp) + ")";
        ContentValues values = ChimeContentValues.create(chime, context);
        // insert returns -1 on failure, and that value is then left in chimeRowId.
        chimeRowId = database.insert("chime", null, values);

        // On failure a snackbar reports it and the editor stays on the current chime.
        if (chimeRowId == -1) {
            chime.name = oldChimeName;
            String message = getString(R.string.toglf_bxjdgCccgCilysjlmFbznqr);
            snackbar = Snackbar.make(getActivity().findViewById(R.id.teMzjkCepifubnbsiLyxprs), message, Snackbar.LENGTH_LONG);
            snackbar.show();
            db.close();

        } else {
            String message = getString(R.string.toglf_bxjdgCccgWrzCqfxsue);
            snackbar = Snackbar.make(getActivity().findViewById(R.id.teMzjkCepifubnbsiLyxprs), message, Snackbar.LENGTH_LONG);
            snackbar.show();

            Cursor cursor = null;
            try {
                // Reloads the new row with the same join as loadChime; if it is missing the toast
                // is shown and the widgets are left unchanged.
                String query = "SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._id = ? ";
                cursor = database.rawQuery(query, new String[]{Long.toString(chimeRowId)});

                if (!cursor.moveToFirst())
                {
                    cursor.close();
                    throw new ChimeNotFoundException(ResourceUtils.getString(context, R.string.vyp_CehcfDgrwaqxzvlWbpmjFfwzr));
                }

                // Replaces `chime` with the copy, so later saves update the new row; isExisting is
                // set because the copy is already stored.
                chime = new Chime(cursor, getActivity());
                isExisting = true;
                cursor.close();
            } catch (ChimeNotFoundException e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            } finally {
                if (cursor != null)
                    cursor.close();
                db.close();
            }

            String[] ids = chime.tts.getSoundKeys();
            CountdownSoundProvider.create(getContext(), ids);

            sunriseTtsSelector.setKey(chime.tts.getSunriseKey());

            // Keys must be reset for every hour so the listener matches the copy's selectors and
            // not the original's.
            for (int i = 0; i < 24; i++) {
                ttsKeys[i] = chime.tts.getHourKey(i, chime.tts.chime.id);
                ttsSelectors[i].setKey(ttsKeys[i]);
            }

            // Widgets are refilled from the reloaded copy, and the activity title shows the
            // suffixed name.
            populatePreferences();

            getActivity().setTitle(chime.name);
        }
    }

    /**
     * With pending changes it only shows the discard confirmation (tag "z"). Otherwise it pops
     * back with the category id and create mode off, and for a draft chime also removes its
     * countdown files and deletes its row.
     */
    public void cancelEdit() {
        if (hasUnsavedChanges) {
            ConfirmDialog dialog = ConfirmDialog.newInstance("", getString(R.string.toglf_vevcfYchLmblTnSxuuCyczura));
            dialog.positiveButtonText = getString(R.string.te_avqseo_umjr);
            dialog.show(getParentFragmentManager(), "z");
        } else {
            // The argument bundle tells the previous screen which category to show.
            Bundle args = new Bundle();
            args.putLong("Key_ChimeCategoryId", chime.categoryId);
            args.putBoolean("Key_IsInCreateMode", false);

            ((app.navigation.NavigationHost) ((app.base.BaseActivity) requireActivity()).presenter).navigator.popFragment(args);

            // Runs after navigation has been requested: a draft row inserted in onCreate is
            // deleted by chimeRowId, together with the countdown files collected from its sound
            // keys.
            if (!isExisting) {
                new CountdownFileCleaner(CountdownFileCleaner.collectFiles(chime.tts.getSoundKeys())).run(WorkScheduler.getInstance(getActivity()));
                Context context = getActivity().getApplicationContext();
                DatabaseHelper db = new DatabaseHelper(context);
                SQLiteDatabase database = db.getWritableDatabase();
                database.delete("chime", "_id = ?", new String[]{Long.toString(chimeRowId)});
                db.close();
            }
        }
    }

    /**
     * Validates, stores the whole chime, reschedules alarms and leaves. Checks run in order: in
     * manual mode at least one hour must be selected; in sunrise mode sunrise/sunset must be
     * active; and the computed next time must not be -1.
     */
    public final void saveChanges() {
        if (!chime.flags.has(32768)) {
            int counter = 0;
            for (int i = 0; i < chime.hours.length; i++) {
                if (!chime.hours[i])
                    counter++;
            }

            // Example: all 24 entries false gives counter 24, equal to the length, so the toast is
            // shown and nothing is saved.
            if (counter == chime.hours.length) {
                Toast.makeText(getActivity(), getString(R.string.yvsqmvCxjdg_vbcvjNmsSbs), Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Shows the same explanatory text that updateCustomControls displays for this state.
        if (chime.flags.has(32768) && !chime.isSunriseSunsetActive()) {
            MessageDialog.newInstance(buildSunriseSummary()).show(getParentFragmentManager(), "af");
            return;
        }

        Context context = getActivity().getApplicationContext();
        DatabaseHelper db = new DatabaseHelper(context);
        SQLiteDatabase database = db.getWritableDatabase();
        // The next time is computed before the check below and is stored with the row.
        this.chime.calculateNextTime(getActivity());
        Chime chime = this.chime;

        // A next time of -1 means no occurrence could be computed; the dialog is shown and nothing
        // is written.
        if (chime.nextTime == -1) {
            MessageDialog.newInstance(getString(R.string.toglf_IddftdspbCypkdDbeyozvuca)).show(getParentFragmentManager(), "ah");
            db.close();
            return;
        }

        ContentValues values = ChimeContentValues.create(chime, context);
        // Updates the row by chime.id; isExisting is set only when a row changed, otherwise an
        // error toast appears.
        if (database.update("chime", values, "_id= ? ", new String[]{Long.toString(chime.id)}) > 0)
            isExisting = true;
        else
            AppGlobals.toast(getActivity(), R.string.toglfAcqqkgd_ppmdlDdgfmyuzqzWnarkUncbqdt);
        db.close();
        // Alarms are rescheduled even when the update changed no row.
        AlarmScheduler.scheduleAlarms(getActivity());
        // Cleared before cancelEdit so that it leaves without asking for confirmation.
        hasUnsavedChanges = false;
        // isExisting is true after a successful update, so cancelEdit keeps the row.
        cancelEdit();
    }

    /**
     * Handles a picked sound file (request 3333 with RESULT_OK and data); everything else goes to
     * the superclass. Code 14 marks the storage request raised from here, which onPermissionResult
     * treats specially.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            RequestPermissionData permissionData = new RequestPermissionData(StoragePermission.get(), 14);

            String path = null;
            try {
                // SoundItem.getPath may throw StoragePermissionException or
                // UnsupportedUriException, both caught below.
                path = SoundItem.getPath(getActivity(), uri);

                // A false result from isRingtoneTooLong rejects the file with a toast and leaves
                // the chime unchanged.
                if (!isRingtoneTooLong(path)) {
                    Toast.makeText(getActivity(), ResourceUtils.getString(getActivity(), R.string.kprkf_qyoxvabrMeo15rfz), Toast.LENGTH_LONG).show();
                    return;
                }

                // && binds tighter than ||, so checkOrRequest runs only when the path lies under
                // external storage or the uri comes from the external storage documents provider.
                // Example: a path outside external storage from another provider is accepted
                // without any permission check.
                if ((TextUtils.isEmpty(path) || !path.startsWith(ResourceUtils.getExternalStorageDirectory().getAbsolutePath()))
                        && !"com.android.externalstorage.documents".equals(uri.getAuthority())
                        || permissionHelper.checkOrRequest(permissionData)) {
                    // Accepting a file counts as a change: the save item is shown directly because
                    // no preference listener fires for this path.
                    chime.ringtonePath = path;
                    ringtonePref.setRingtone(path);
                    hasUnsavedChanges = true;
                    if (saveMenuItem != null)
                        saveMenuItem.setVisible(true);
                }
            } catch (StoragePermissionException e) {
                // Missing access leads to a request with code 14. If refused, onPermissionResult
                // does nothing further for this code.
                permissionHelper.checkOrRequest(permissionData);
            } catch (UnsupportedUriException e) {
                // Uris that SoundItem cannot resolve produce a toast asking for another picker
                // app.
                Toast.makeText(getActivity(), ResourceUtils.getString(getActivity(), R.string.err_UseDifferentAppToPickAFile), Toast.LENGTH_LONG).show();
            }
        } else {
            // Request codes and results not handled here are passed on to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true when the file is acceptable: when no limit is set, or when its duration is at
     * most maxDuration milliseconds. Read failures that look like storage access problems become
     * StoragePermissionException; any other failure returns false.
     */
    public final boolean isRingtoneTooLong(String path) throws StoragePermissionException {
        if (maxDuration == -1)
            return true;

        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            // The file is opened and prepared synchronously only to read its duration; the player
            // is released in the finally block.
            player.setDataSource(path);
            player.prepare();
            return player.getDuration() <= maxDuration;
        } catch (FileNotFoundException e) {
            // A missing file is reported as a storage permission problem, so the caller requests
            // access.
            throw new StoragePermissionException(e);
        } catch (SecurityException e) {
            // A SecurityException counts as a permission problem only when its message names the
            // storage permission; otherwise it falls through and the method returns false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(StoragePermission.get()))
                throw new StoragePermissionException(e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (player != null)
                player.release();
        }
        // Reached after any swallowed failure, so such files are rejected by onActivityResult.
        return false;
    }

}

/*
 * Edits one chime category. On creation it either loads the category whose id arrives in the
 * fragment arguments or the activity intent extras, or builds a new enabled category in create
 * mode. It then binds the category to the name, enabled and days-of-week preference views. Changes
 * reported through onSharedPreferenceChanged are written back by saveCategory, which inserts in
 * create mode and updates otherwise; the first non-empty days selection is what inserts a new
 * category and ends create mode. The static inCreateMode and chimeCategoryId are shared with the
 * menu, the confirm dialog and the embedded ChimeListFragment. Preference listeners are attached
 * in onResume and removed in onPause.
 */
package app.chime.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;

import app.main.ChimesStatusListener;
import app.helpers.AppGlobals;

import alarms.AlarmScheduler;
import base.FragmentId;
import com.drabedex.hourlychime.guide.GuideActivity;
import com.drabedex.preference.EditTextPreference;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.DaysOfWeekPreference;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import data.ChimeCategoryColumns;
import data.ChimeCategoryTable;
import data.DataException;
import database.DatabaseHelper;
import dialogs.CategoryConfirmDialog;
import loading.Loaders;
import logging.DebugLog;
import model.ChimeCategory;
import navigation.NavigationHost;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Menus;
import res.Strings;
import util.AppUtils;

/**
 * Fragment showing settings for ChimeCategory.
 */
@FragmentId(4)
public class ChimeCategoryEditFragment extends ChimeBaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{

    public EditTextPreference                   namePreference;
    public TogglePreference              enabledPreference;
    public DaysOfWeekPreference            daysPreference;
    public                 AppGlobals updateManager;
    public           ChimeCategory             category    = null;
    public Snackbar        snackbar;
    /**
     * Static, so the mode is shared by every instance and outlives this one; onCreate sets it and
     * onSharedPreferenceChanged clears it after the first successful insert.
     */
    public static boolean  inCreateMode;
    /**
     * Id of the category being edited, taken from the loaded row or from the insert result, which
     * is -1 when the insert fails.
     */
    public static long     chimeCategoryId;
    /**
     * Child list created in onCreateView; its categoryId is set after the first insert, and its
     * loader is restarted when alarms change.
     */
    public ChimeListFragment categoryFragment;

    @Override
    public String getScreenName() {
        return getLocalizedString(Strings.toglf_SssvgzNnui_CfhnbCquviafl);
    }

    /**
     * Starts GuideActivity with the message only when the key is absent from the default shared
     * preferences, then stores true under that key so later calls with it do nothing; key "i" also
     * passes an image resource.
     */
    public void showGuideOnce(String key, String message) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if(!prefs.contains(key)) {
            Intent intent = new Intent(getActivity(), GuideActivity.class);
            intent.putExtra("EXTRA_INFO", message);

            if("i".equals(key))
                intent.putExtra("EXTRA_INFO_IMG_RES_ID", Drawables.zj_zea_sizoq);

            startActivity(intent);

            prefs.edit().putBoolean(key, true).commit();
        }
    }

    /**
     * Copies days, enabled flag and name from the views into category, then writes it to the
     * chimecategory table. In create mode it inserts and re-reads the row so category carries the
     * new id; otherwise it updates the row with category.id. Returns at once when no category
     * exists.
     */
    public void saveCategory() {
        if(this.category == null)
            return;

        FragmentActivity context = getActivity();
        DatabaseHelper chimeCategoryTable = new DatabaseHelper(context);
        SQLiteDatabase db = chimeCategoryTable.getWritableDatabase();

        this.category.daysOfWeek = this.daysPreference.getDaysOfWeek();
        this.category.setEnabled(this.enabledPreference.checked);

        // An empty name is first replaced in the view by a default string, so the stored name is
        // never empty.
        if(TextUtils.isEmpty(this.namePreference.getText()))
            this.namePreference.setText(AppUtils.getString(getActivity(), Strings.yvsqmvCxjdg_Cuqqv));

        this.category.name = this.namePreference.getText();

        if(inCreateMode)
        {
            long newId  = db.insert("chimecategory", null, ChimeCategoryTable.toContentValues(this.category, context));
            chimeCategoryId = newId;

            try {
                Cursor c = db.query(true, "chimecategory", ChimeCategoryColumns.PROJECTION, "_id = ?", new String[] { Long.toString(newId) }, null, null, null, null);

                // If insert failed it returned -1 and no row matches. The DataException is caught
                // below and shown, so this.category keeps its unsaved state and chimeCategoryId
                // holds -1.
                if(!c.moveToFirst())
                {
                    c.close();
                    throw new DataException(AppUtils.getString(context, Strings.toglfCzjfxqdm_mvi_azubfespNahFwyek));
                }

                // Rebuilding from the queried row gives category the id the insert assigned.
                this.category = new ChimeCategory(c, getActivity());
            } catch(DataException e) {
                e.printStackTrace();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            db.update("chimecategory",
                    ChimeCategoryTable.toContentValues(this.category, context), "_id= ? ",
                    new String[] {Long.toString(this.category.id)});
        }
        chimeCategoryTable.close();
    }


    /**
     * Pushes the category into the views; bit 1 of flags drives the toggle, e.g. flags 3 shows it
     * on and flags 2 shows it off.
     */
    public void populateViews() {
        if(this.category == null) return;
        this.enabledPreference.setChecked((this.category.flags & 1) == 1);
        this.namePreference.setText(this.category.name);
        this.daysPreference.setDaysOfWeek(this.category.daysOfWeek, false);
    }


    /**
     * Logs the creation and notifies the hosting activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String message = getLocalizedString(Strings.toglf_CxjdgCogmkfyw_pkAsuzxuhlCvvhrde);
        DebugLog.log(message);

        // Setting mCalled takes the place of the super call, which the fragment framework checks
        // for after this callback.
        mCalled = true;

        if(!isActivityAvailable())
            return;

        // The cast requires the host activity to implement NavigationHost.
        NavigationHost settingsActivity = ((NavigationHost) getActivity());

        settingsActivity.onFragmentCreated();
    }


    /**
     * Loads the category given in the arguments or creates a new one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Arguments come from the fragment first and fall back to the hosting activity's intent
        // extras.
        Bundle args = getArguments();

        if(args == null)
        {
            Intent intent = getActivity().getIntent();

            if(intent != null)
                args = intent.getExtras();
        }

        // No arguments at all also means that no category id is given.
        if(args == null)
            args = new Bundle();

        if(args != null)
        {
            // Create mode is chosen when the flag is set or no id is given, e.g. an empty bundle
            // yields create mode with a fresh category enabled by default.
            if(args.getBoolean("Key_IsInCreateMode", false) || !args.containsKey("Key_ChimeCategoryId"))
            {
                inCreateMode = true;

                // A category already held is kept, so a repeated onCreate on this instance does
                // not rebuild or reload it.
                if(this.category == null)
                {
                    this.category = new ChimeCategory(getActivity());
                    this.category.setEnabled(true);
                }
            }
            else
            {
                inCreateMode = false;

                if(this.category == null)
                {
                    long id = args.getLong("Key_ChimeCategoryId");

                    ChimeCategoryTable chimeCategoryTable = new ChimeCategoryTable(getActivity());

                    chimeCategoryTable.open();

                    try
                    {
                        // If loading throws, category stays null, and onCreate stops right after
                        // the super call, leaving guides, title and menu untouched.
                        this.category = new ChimeCategory(chimeCategoryTable.getCategoryCursor(id), getActivity());
                        chimeCategoryId = this.category.id;
                    }
                    catch(DataException e)
                    {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    finally
                    {
                        chimeCategoryTable.close();
                    }
                }
            }

            if(this.category != null)
                chimeCategoryId = this.category.id;
        }

        super.onCreate(savedInstanceState);

        String message = getLocalizedString(Strings.toglf_CxjdgCogmkfyw_pkChfrvq);
        DebugLog.log(message);

        if(this.category == null) return;

        // Guide "h" is for a new category and "i" for an existing one; each shows once per shared
        // preferences store.
        if(inCreateMode)
            showGuideOnce("h", AppUtils.getString(getActivity(), Strings.xbgcf_bhfrvqCuqqv1));
        else
            showGuideOnce("i", AppUtils.getString(getActivity(), Strings.xbgcf_bhfrvqCuqqv2));

        this.updateManager = new AppGlobals();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle(1);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getScreenName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        getActivity().setTitle(this.category.name);

        // The menu callbacks below run only once this is set.
        setHasOptionsMenu(true);
    }


    /**
     * Create app menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first drops items added by the activity or other fragments before this
        // fragment's menu is inflated.
        menu.clear();
        inflater.inflate(Menus.toglf_luol_ovvuithrdhlqo, menu);
    }


    /**
     * Create view, init preferences.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) inflater.inflate(Layouts.toglf_ehbxoqbg_gypkddxsuhftk, container, false);

        // Without an activity or a category, the bare layout is returned and the preference fields
        // stay null; onPause and onResume guard with the same checks.
        if(!isActivityAvailable() || this.category == null)
            return view;

        this.enabledPreference  = view.findViewById(Ids.toglfCzjfxqdm_bkcElzcidt);
        // Keys "c", "d" and "e" are what onSharedPreferenceChanged compares against to tell which
        // view changed.
        this.enabledPreference.setKey("c");
        this.enabledPreference.setTitle(AppUtils.getString(getActivity(), Strings.toglfCzjfxqdm_mrrijde));

        this.namePreference     = view.findViewById(Ids.toglfCzjfxqdm_bbkNylf);
        this.namePreference.setKey("d");
        this.namePreference.setTitle(AppUtils.getString(getActivity(), Strings.toglfCzjfxqdm_vedl));

        this.daysPreference = view.findViewById(Ids.toglfCzjfxqdm_lsnDyxt);
        this.daysPreference.setKey("e");
        this.daysPreference.setTitle(AppUtils.getString(getActivity(), Strings.yvsqmvCxjdg_CuqqvDyxt));

        populateViews();

        // Embeds the chime list for this category with the id and create-mode flag as they are
        // now; after the first insert the new id is set on categoryFragment.categoryId directly,
        // not through these arguments.
        BackStackRecord transaction = new BackStackRecord(getChildFragmentManager());

        this.categoryFragment = new ChimeListFragment();

        Bundle args = new Bundle(2);
        args.putLong("Extra_ChimeCategoryId", this.category.id);
        args.putBoolean("Extra_IsChimeCategoryInCreateMode", inCreateMode);
        this.categoryFragment.setArguments(args);
        transaction.replace(Ids.toglfCzjfxqdm_nvxCfhnbLytk, this.categoryFragment, null);
        transaction.commit();

        FloatingActionButton addButton = view.findViewById(Ids.toglfCzjfxqdm_nesAbcCehcf);

        NestedScrollView nestedScrollView = view.findViewById(
                Ids.toa_dehcfCcfstwvpNcrubcSdiqxz
        );

        // The listener hides or shows the add button as the content scrolls.
        nestedScrollView.setOnScrollChangeListener(new FabScrollListener(addButton));

        return view;
    }


    /**
     * Dismisses the snackbar if one is shown.
     */
    @Override
    public void onDestroyView()
    {
        String message = getLocalizedString(Strings.toglf_CxjdgCogmkfyw_pkDutktam);
        DebugLog.log(message);

        // Dismissing here keeps the snackbar from outliving the view it was shown on.
        if(this.snackbar != null)
            this.snackbar.dismiss();

        super.onDestroyView();
    }


    /**
     * Menu item selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        FragmentActivity activity = getActivity();
        boolean result = false;

        // The first item opens CategoryConfirmDialog with a message, a positive button text and
        // the shared chimeCategoryId, shown under tag "b".
        if(item.getItemId() == Ids.MlltCehcfCcfstwvp_bdmbsu)
        {
            String msg = AppUtils.getString(activity, Strings.toglfCzjfxqdm_qrwv_cpYnkWrpfTbDiclrdTehiCykysGzslw);
            CategoryConfirmDialog dialog = new CategoryConfirmDialog();
            Bundle dialogArgs = new Bundle(1);
            dialogArgs.putString("KEY_Message", msg);
            dialog.setArguments(dialogArgs);
            dialog.positiveButtonText = AppUtils.getString(activity, Strings.te_avqseo_fqzrbi);
            // The arguments are read back and extended, so the dialog receives both the message
            // and the id.
            Bundle arguments = dialog.getArguments();
            arguments.putLong("Key_ChimeCategoryId", chimeCategoryId);
            dialog.setArguments(arguments);
            dialog.show(activity.getSupportFragmentManager(), "b");

            result = true;
        }
        else if(item.getItemId() == Ids.MlltCehcfCcfstwvp_anqv)
        {
            // The other item posts CategoryActionRunnable to a handler on the current thread, so
            // it runs after this callback returns.
            new Handler().post(new CategoryActionRunnable(this));

            result = true;
        }

        // False for any other item leaves it to the activity or other fragments.
        return result;
    }


    @Override
    public void onPause()
    {
        String message = getLocalizedString(Strings.toglf_CxjdgCogmkfyw_pkPqvjg);
        DebugLog.log(message);

        if (!isActivityAvailable() || this.category == null) {
            super.onPause();
            return;
        }

        // These detach the listeners attached in onResume. Keep the two in step.
        this.enabledPreference.setOnPreferenceChangedListener(null);
        this.namePreference.setOnPreferenceChangedListener(null);
        this.daysPreference.setOnPreferenceChangedListener(null);

        super.onPause();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        boolean createMode = inCreateMode;
        FragmentActivity activity = getActivity();

        // Titles are set only when the dialog item exists in the inflated menu; the action item is
        // then looked up in the same menu.
        MenuItem dialogItem = menu.findItem(Ids.MlltCehcfCcfstwvp_bdmbsu);

        if(dialogItem != null)
        {
            dialogItem.setTitle(AppUtils.getString(activity, Strings.dllt_DdbfkgCvvuiChrdhlqo));

            MenuItem actionItem = menu.findItem(Ids.MlltCehcfCcfstwvp_anqv);
            actionItem.setTitle(AppUtils.getString(activity, Strings.toglf_luol_Cccg));

            // The category is not saved yet, so its actions are hidden
            if(createMode)
            {
                actionItem.setVisible(false);
                dialogItem.setVisible(false);
            }
        }
    }


    @Override
    public void onResume()
    {
        String message = getLocalizedString(Strings.toglf_CxjdgCogmkfyw_pkRutloq);
        DebugLog.log(message);

        // With nothing to edit, the shared view model is still signalled, and the method returns
        // without attaching listeners.
        if(!isActivityAvailable() || this.category == null)
        {
            super.onResume();

            getMainViewModel().chimesStateChanged.setValue(null);

            return;
        }

        // Refreshes the menu so item visibility follows the current mode, and fills the views
        // before the listeners are attached.
        invalidateOptionsMenu();
        populateViews();

        this.enabledPreference.setOnPreferenceChangedListener(this);
        this.namePreference.setOnPreferenceChangedListener(this);
        this.daysPreference.setOnPreferenceChangedListener(this);

        if(getContext() instanceof ChimesStatusListener) {
            ChimesStatusListener activity = (ChimesStatusListener) getContext();
            activity.refreshChimesStatus();
        }

        super.onResume();
    }


    /**
     * Preferences changed.
     *
     * @param sharedPreferences Preferences values
     * @param key Preference key
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Dispatches by key: a name change retitles the activity, an enabled change marks alarms
        // for rescheduling, and a days change either performs the first insert or also marks
        // alarms. Outside create mode every change is saved.
        boolean updateAlarms = false;

        if(this.namePreference.getKey().equals(key))
        {
            if(TextUtils.isEmpty(this.namePreference.getText()))
                this.namePreference.setText(AppUtils.getString(getActivity(), Strings.yvsqmvCxjdg_Cuqqv));

            getActivity().setTitle(this.namePreference.getText());
        }
        else if(this.enabledPreference.getKey().equals(key))
            updateAlarms = true;
        else if(this.daysPreference.getKey().equals(key))
        {
            if(inCreateMode)
            {
                // A new category is not saved until at least one day is chosen; a days value of 0
                // only shows a toast.
                if(this.daysPreference.getDaysOfWeek() == 0)
                {
                    AppGlobals.toast(getActivity(), Strings.toglf_rkndcdm_aikDyxtOeWfvm);
                    return;
                }

                saveCategory();

                // A failed insert leaves the id at -1; the screen stays in create mode.
                if(chimeCategoryId == -1)
                    return;

                inCreateMode = false;

                // The child list now refers to the saved row.
                this.categoryFragment.categoryId = chimeCategoryId;

                showGuideOnce("i", AppUtils.getString(getActivity(), Strings.xbgcf_bhfrvqCuqqv2));

                getActivity().invalidateOptionsMenu();
            }
            else
                updateAlarms = true;
        }

        // After a successful first insert inCreateMode is already false here, so saveCategory runs
        // again as an update of the new row.
        if(!inCreateMode)
            saveCategory();

        if(updateAlarms)
        {
            // Reschedules this category's alarms, hides the list content and restarts loader 1
            // with the list's category id so it reloads.
            AlarmScheduler.updateCategoryAlarms(chimeCategoryId, getActivity());

            long categoryId = this.categoryFragment.categoryId;
            this.categoryFragment.showListContent(false, false);
            Bundle args = new Bundle(1);
            args.putLong("Key_ChimeCategoryId", categoryId);
            Loaders.of(this.categoryFragment).restart(1, args, this.categoryFragment);
        }
    }


    /**
     * Holds the add button passed from onCreateView and toggles it by scroll direction alone.
     */
    private static final class FabScrollListener implements NestedScrollView.OnScrollChangeListener {
        private final FloatingActionButton button;

        FabScrollListener(FloatingActionButton button) {
            this.button = button;
        }

        @Override
        public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Hide the button while scrolling down, show it otherwise
            if (scrollY > oldScrollY) this.button.hide();
            else this.button.show();
        }
    }
}

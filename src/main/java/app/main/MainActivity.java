/*
 * Hosts the app's screens and the services they share. onCreate builds the navigator, TTS manager
 * and media player, acts on launch extras, picks the first screen, and runs a one-time migration.
 * It then sets up ads, remote config, the background service, the messaging token, battery and
 * developer-setting warnings, in-app update and version checks. onActivityResult first forwards
 * each result to the visible fragment. It then handles a cancelled in-app update, the voice-data
 * check for the selected TTS engine, and a one-by-one scan of every installed engine. Back presses
 * pass through a screen-id switch and a one-time prompt counter; onDestroy shuts down TTS and
 * releases the player.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import util.DeviceId;
import app.messages.CampaignReferrer;
import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.hourlychime.application.ChimeApplication;
import com.drabedex.utils.appversion.VersionCheckException;
import com.drabedex.utils.appversion.VersionCheckListener;
import com.drabedex.utils.appversion.VersionChecker;
import com.drabedex.utils.appversion.VersionInfo;
import com.google.firebase.messaging.FirebaseMessaging;

import configfetch.FetchContinuation;
import configtasks.SettingsCallable;
import continuations.VoidContinuation;
import util.AppUtils;
import core.DefaultApp;
import reporting.CrashReporter;
import executors.DirectExecutor;
import instanceid.InstanceIdSource;
import remoteconfig.ConfigComponent;
import remoteconfig.ConfigSettings;
import remoteconfig.RemoteConfig;
import runnables.TokenRunnable;
import tasks.PendingTask;
import tasks.TaskSource;
import tasks.TaskUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdsInitializer;
import app.adsconfig.AdsConfig;
import app.adsnetwork.AdProvider;
import audio.StreamType;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.battery.BatteryOptimizationDialog;
import app.billing.UpdateHelper;
import app.dialogs.MessageDialog;
import app.helpers.AppGlobals;
import time.DateTimeFormat;
import app.helpers.ConfigListener;
import app.helpers.Navigator;
import app.helpers.RateManager;
import app.host.BusyIndicator;
import app.host.MediaPlayerProvider;
import app.locale.LocaleParser;
import app.locale.LocaleTag;
import logging.DebugLog;
import app.messages.MessageData;
import app.messages.MessageHandler;
import app.navigation.NavigationHost;
import app.network.NetworkState;
import app.res.Colors;
import app.res.Ids;
import app.res.Layouts;
import app.res.Strings;
import app.screens.BackAwareFragment;
import prefs.AudioPreferences;
import app.settings.OrientationSettings;
import prefs.ChimesOffPreferences;
import app.startup.AppInitializer;
import app.tts.TtsManager;
import app.ttsbase.BaseTtsManager;
import app.ttscheck.TtsCheckListener;
import app.ttsengine.TtsEngine;
import app.ttsprovider.TtsManagerProvider;
import app.ttsres.TtsStrings;
import app.ttsselection.TtsEngineData;
import app.ttsselection.TtsEnginesChecker;
import app.ttsselection.TtsVoiceConfigurator;
import app.ttsselection.VoiceConfigurator;
import app.upgrade.InAppUpdater;
import app.upgrade.UpdateInfoListener;
import app.upgrade.VersionMigration;

/**
 * Abstract host activity whose presenter, a NavigationHost from createPresenter, drives fragment
 * changes in onBackPressed and onCreate, while the implemented callback interfaces let fragments
 * and helpers reach the player, TTS manager, busy state and update dialog.
 */
public abstract class MainActivity extends BaseActivity<NavigationHost> implements MessageHandler,
        BusyIndicator, MediaPlayerProvider, TtsManagerProvider,
        TtsCheckListener,
        VersionCheckListener {

    /**
     * Built in onCreate before super.onCreate; messages and busy-state calls are forwarded to it.
     */
    public Navigator navigator;
    public UpdateHelper updateHelper;
    /**
     * Set in onCreate and also lazily by getTtsManager; onActivityResult and onDestroy read it
     * directly, relying on onCreate having assigned it.
     */
    public TtsManager ttsManager;
    /**
     * Created in onCreate on the music stream and released and nulled in onDestroy, so
     * getMediaPlayer returns null after destruction.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Created in onCreate; its inAppUpdater is assigned later in onCreate and read in
     * onActivityResult.
     */
    public RateManager rateManager;
    /**
     * Bound in onCreate; updateSinceLabel needs it set before it runs.
     */
    public TextView sinceLabel;

    @Override
    public final MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public final NavigationHost createPresenter(Bundle savedInstanceState) {
        return new NavigationHost(this, this, savedInstanceState);
    }

    /**
     * Shows the label only while chimes are off, otherwise hides it with GONE so it takes no
     * layout space; onResume calls this so the label follows changes made on other screens.
     */
    public final void updateSinceLabel() {
        if (ChimesOffPreferences.isChimesOff(this)) {
            sinceLabel.setVisibility(View.VISIBLE);
            long since = ChimesOffPreferences.getTurnOnTime(this);
            // A turn-on time of 0 means none is stored, so the plain status text is shown; any
            // other value is formatted and appended after ": ".
            if (since != 0) {
                sinceLabel.setText(AppUtils.getString(this, Strings.status_text_with_time) + ": " + DateTimeFormat.formatDateTime(since, MainActivity.this));
            } else {
                sinceLabel.setText(AppUtils.getString(this, Strings.status_text));
            }
        } else sinceLabel.setVisibility(View.GONE);
    }

    @Override
    public final void onHookStart() {

    }

    @Override
    public final void onMessageReceived(int id, MessageData data) {
        // Passes every message id and payload to the navigator, which decides what to do with it.
        navigator.onMessageReceived(id, data);
    }

    public final void onSettingsChanged() {

    }

    /**
     * Called from onCreate when no network is connected; with this empty body, offline launches do
     * no version check at all.
     */
    public final void checkUpdates() {
    }

    @Override
    public final void setBusy(boolean busy, Fragment fragment) {
        // The navigator, not this activity, tracks which fragment is busy.
        navigator.setBusy(busy, fragment);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void showUpdateDialog(VersionInfo newVersion) {
        // Reached from onCreate's cached-version path and from VersionChecker as listener; the
        // offer is dropped when isStarted() is false.
        if (isStarted()) updateHelper.showUpdateDialog(newVersion);
    }

    @Override
    public final void configureToolbar() {
        // Enables the up arrow; its clicks arrive in onOptionsItemSelected as android.R.id.home
        // and are handled as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public final void onUpdateRetry() {
    }

    @Override
    public final void onUpdateCheck() {
    }

    @Override
    public final void onHookStop() {

    }

    @Override
    public final TtsManager getTtsManager() {
        // Creates the manager on first use with this activity as both host and listener, so
        // voice-check callbacks come back to this class.
        if (ttsManager == null) {
            ttsManager = new TtsManager(this, this);
        }
        return ttsManager;
    }

    @Override
    public final void onRequestTtsCheck() {
        // A check requested while the activity is not started is dropped, not queued.
        if (!isStarted()) {
            return;
        }
        ttsManager.startCheck();
    }

    @Override
    public final void onTtsVoicesLoaded(TtsEngineData voiceData) {
    }

    @Override
    public final void onTtsVoicesChecked(TtsEngineData voiceData) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, then the visible fragment gets the same result before the
        // activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);

        // Looks in the main fragment container first and falls back to the content root, so
        // fragments added at either place receive results.
        Fragment fragment = getSupportFragmentManager().findFragmentById(Ids.fragment_container);
        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        fragment.onActivityResult(requestCode, resultCode, data);

        // The updater was stored on rateManager near the end of onCreate.
        InAppUpdater inAppUpdater = rateManager.inAppUpdater;
        // This branch runs for any outcome other than RESULT_OK of
        // request 70835, such as a cancelled or failed update flow.
        if (requestCode == 70835 && resultCode != RESULT_OK) {
            inAppUpdater.appUpdateManager.unregisterListener(inAppUpdater.installListener);
        }

        TtsManager manager = ttsManager;
        // Request 68 is the voice-data check for the engine chosen in TTS settings;
        // recheckRequested selects between a plain reload and the full check.
        if (requestCode == 68) {
            // Recheck mode only rebuilds the engine data and reports it through onTtsVoicesLoaded,
            // without finishing the check or setting the voice; the flag is cleared on every
            // outcome, so the next result takes the full path.
            if (manager.recheckRequested) {
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS && manager.ttsEngine != null) {
                    // The voice-data check returns the available voice languages under the
                    // "availableVoices" extra, the platform's
                    // TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES key.
                    ArrayList<String> languages = data.getExtras().getStringArrayList("availableVoices");
                    String enginePackage = manager.ttsSettings.getEnginePackage(manager.activity);
                    TtsEngine engine = manager.ttsEngine;
                    TtsEngineData engineData = new TtsEngineData(engine, enginePackage);
                    engineData.setLanguages(languages);
                    // Any failure while reading voices is printed and ignored, leaving the engine
                    // data with languages only.
                    try {
                        engineData.setVoices(manager.ttsEngine.textToSpeech.getVoices());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    manager.getListener().onTtsVoicesLoaded(engineData);
                }
                manager.recheckRequested = false;
            } else {
                // Full mode ends the check before acting on the result, whatever the result code.
                manager.finishCheck();
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    ArrayList<String> languages = data.getExtras().getStringArrayList("availableVoices");
                    if (languages != null && languages.size() != 0) {
                        // With no engine yet, it starts TTS and returns at once, which also skips
                        // the onHookStop call below.
                        if (manager.ttsEngine == null) {
                            manager.initTts();
                            return;
                        }
                        String enginePackage = manager.ttsSettings.getEnginePackage(manager.activity);
                        TtsEngine engine = manager.ttsEngine;
                        TtsEngineData engineData = new TtsEngineData(engine, enginePackage);
                        engineData.setLanguages(languages);
                        try {
                            engineData.setVoices(manager.ttsEngine.textToSpeech.getVoices());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // The checked engine becomes the selected one, the listener is told, and
                        // the stored locale and voice name are applied to the engine.
                        manager.selectedEngine = engineData;
                        manager.getListener().onTtsVoicesChecked(engineData);
                        FragmentActivity activity = manager.activity;
                        String localeCode = manager.ttsSettings.getLocaleTag(activity);
                        LocaleTag localeTag = new LocaleTag(localeCode);
                        Locale locale = new LocaleParser().parse(localeTag);
                        TtsEngine voiceEngine = manager.ttsEngine;
                        VoiceConfigurator voiceConfigurator = new TtsVoiceConfigurator(voiceEngine);
                        try {
                            voiceConfigurator.setLanguage(locale);
                        } catch (IllegalArgumentException e) {
                            // A locale the engine rejects is rethrown with its tag in the message,
                            // so the crash names the stored locale.
                            throw new RuntimeException("Error for locale: " + localeTag.getTag(), e);
                        }
                        voiceConfigurator.setVoice(manager.ttsSettings.getVoiceName(manager.ttsEngine, activity));
                    } else {
                        // A null or empty language list is handled like a failed check:
                        // onHookStart here, then onHookStop below.
                        manager.getListener().onHookStart();
                    }
                } else {
                    manager.getListener().onHookStart();
                }
                // Runs on every full-mode path except the early return after initTts.
                manager.getListener().onHookStop();
            }
        } else {
            // Every other request code belongs to the engine scan, where engine index i uses
            // request code 70 + i; with no checker, the result is ignored.
            TtsEnginesChecker checker = manager.enginesChecker;
            if (checker != null) {
                AppGlobals.info("On Activity result: " + requestCode + "/" + resultCode);
                // Example: request code 72 with three engines matches only i = 2.
                for (int i = 0; i < checker.availableTtsEnginesCount; i++) {
                    if (requestCode == i + 70) {
                        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                            ArrayList<String> languages = data.getExtras().getStringArrayList("availableVoices");
                            if (languages != null && languages.size() != 0) {
                                AppGlobals.info("Set TTS engine ("
                                        + checker.availableTtsEngines[i].packageName + ") languages data");
                                // Languages and voices are stored on that engine's entry only when
                                // the check passed with a non-empty list; otherwise the entry is
                                // left as is and only a log line records why.
                                checker.availableTtsEngines[i].setLanguages(languages);
                                try {
                                    checker.availableTtsEngines[i].setVoices(
                                            ((TtsEngine) checker.tts).textToSpeech.getVoices());
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AppGlobals.info("Empty TTS engine ("
                                        + checker.availableTtsEngines[i].packageName + ") languages data");
                            }
                        } else {
                            AppGlobals.info("TTS engine ("
                                    + checker.availableTtsEngines[i].packageName + ") check failed");
                        }
                        // If the matched engine is not the last, the scan moves to the next index;
                        // otherwise it finishes. Example: with 3 engines, i = 1 continues and i =
                        // 2 ends the scan.
                        int enginesCount = checker.availableTtsEnginesCount;
                        if (i < enginesCount - 1) {
                            int nextEngine = checker.currentlyCheckedEngine;
                            // An index already at or past the engine count is reported and the
                            // scan stops, instead of indexing past the array.
                            if (nextEngine >= enginesCount) {
                                String message = "mCurrentlyCheckedEngine: " + checker.currentlyCheckedEngine
                                        + ", mAvailableTtsEnginesCount: " + checker.availableTtsEnginesCount;
                                AppGlobals.report(new Exception(message));
                                checker.finish();
                            } else {
                                // The next index is based on currentlyCheckedEngine, not on i, and
                                // is stored before the progress message is built and that engine's
                                // check starts.
                                nextEngine++;
                                try {
                                    checker.currentlyCheckedEngine = nextEngine;
                                    AppGlobals.info("mCurrentlyCheckedEngine: "
                                            + checker.currentlyCheckedEngine);
                                    String message = checker.context.getString(TtsStrings.cx_ttsSelection_checkingTtsEngine)
                                            + "\n" + checker.availableTtsEngines[checker.currentlyCheckedEngine].label;
                                    BaseTtsManager dialogOwner = checker.ttsManager;
                                    // The progress text changes only while the manager's dialog is
                                    // showing; the scan continues either way.
                                    if (dialogOwner != null && dialogOwner.dialogShowing) {
                                        dialogOwner.progressDialog.setMessage(message);
                                    }
                                    checker.checkEngine(checker.availableTtsEngines[checker.currentlyCheckedEngine].packageName);
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    AppGlobals.info("i:" + i
                                            + ", mAvailableTtsEnginesCount:" + checker.availableTtsEnginesCount
                                            + ", mCurrentlyCheckedEngine:" + checker.currentlyCheckedEngine
                                            + ", mAvailableTtsEngines.length:" + checker.availableTtsEngines.length);
                                    String engines = "";
                                    for (int j = 0; j < checker.availableTtsEngines.length; j++) {
                                        engines = engines + checker.availableTtsEngines[j].packageName + ", ";
                                    }
                                    AppGlobals.info("engines:" + engines);
                                    AppGlobals.report(e);
                                    checker.finish();
                                }
                            }
                        } else {
                            checker.finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Screens 2, 3, 4 and 7 skip straight to the normal back handling below; screen 5 gives
        // the press to its BackAwareFragment and stops there.
        int state = AppGlobals.currentScreenId;
        if (state != 2 && state != 3 && state != 7 && state != 4) {
            if (state == 5) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(Ids.fragment_container);
                ((BackAwareFragment) (fragment == null
                        ? getSupportFragmentManager().findFragmentById(android.R.id.content) : fragment)).onBackPressed();
                return;
            }
            // Screens 8 and 9 skip the counter; every other id counts presses until the one-time
            // dialog appears.
            if (state != 8 && state != 9) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

                // "m_2" marks the dialog as shown and "n_2" counts presses; the count is read
                // before it is incremented, so with a fresh count the 11th press (stored value 10)
                // shows the dialog and is consumed, and earlier presses fall through.
                if (!prefs.getBoolean("m_2", false)) {
                    int backPresses = prefs.getInt("n_2", 0);

                    boolean showDialog = backPresses >= 10;

                    // commit writes at once, so the count survives even if this press closes the
                    // activity.
                    prefs.edit().putInt("n_2", backPresses + 1).commit();

                    if (showDialog) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("m_2", true).commit();
                        MessageDialog.newInstance(AppUtils.getString(this, Strings.back_dialog_title),
                                AppUtils.getString(this, Strings.back_dialog_message)).show(getSupportFragmentManager(), "k");
                        return;
                    }
                }
            }
        }

        // A BaseFragment in the container gets the first chance at the press; any other fragment
        // lets the navigator pop the back stack. Only when neither handles it does the platform's
        // back run, and an IllegalStateException from that call is printed instead of thrown.
        BaseFragmentChanger fragmentChanger = presenter.navigator;
        Fragment fragment = fragmentChanger.fragmentManager.findFragmentById(Ids.fragment_container);
        if (fragment instanceof BaseFragment) {
            if (!((BaseFragment) fragment).handleBackPressed()) {
                try {
                    super.onBackPressed();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!presenter.navigator.popFragment(null)) {
                try {
                    super.onBackPressed();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        DebugLog.log(AppUtils.getString(this, Strings.log_on_create));

        Navigator newNavigator = new Navigator();
        newNavigator.activity = this;
        navigator = newNavigator;
        updateHelper = new UpdateHelper(this, 1);

        // The orientation setting fixes the screen to sensor-driven landscape or portrait; it
        // cannot rotate between the two.
        if (OrientationSettings.isLandscape(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        super.onCreate(savedInstanceState);


        /*
            Handle Firebase message extras
         */
        if (getIntent() != null && getIntent().getExtras() != null) {
            CampaignReferrer campaign = new CampaignReferrer("chimeapp", "firebase_messaging");
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Objects.toString(extras.get(key));
                }
            }

            if (extras != null) {
                if (extras.containsKey("go_to_market")) {
                    Uri uri;
                    // The campaign suffix is appended to the id, and the result goes into both the
                    // store-app URI and its web fallback.
                    String market = extras.getString("go_to_market") + campaign.suffix();
                    // If starting the store-app URI throws, for example because no app handles it,
                    // the same id is opened as a web page instead.
                    try {
                        uri = Uri.parse("market://details?id=" + market);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        uri = Uri.parse("https://play.google.com/store/apps/details?id=" + market);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } else if (extras.containsKey("go_to_dev_page")) {
                    Uri uri;
                    String market = extras.getString("go_to_dev_page") + campaign.suffix();
                    try {
                        uri = Uri.parse("market://dev?id=" + market);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        uri = Uri.parse("https://play.google.com/store/apps/dev?id=" + market);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } else if (extras.containsKey("show_message")) {
                    MessageDialog.newInstance(extras.getString("show_message")).show(getSupportFragmentManager(), "ab");
                } else if (extras.containsKey("open_iap_view")) {
                    // Any failure while navigating to screen 12 is ignored, and startup continues.
                    try {
                        presenter.navigator.navigateTo(12);
                    } catch (Exception e) {
                    }
                }
            }
        }


        // Replaces any manager made earlier by getTtsManager with a fresh one.
        ttsManager = new TtsManager(this, this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setContentView(Layouts.activity_main);
        Toolbar toolbar = findViewById(Ids.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        {
            Window window = getWindow();
            // The system-bar-backgrounds flag is added and translucency cleared because
            // setStatusBarColor only takes effect with both set this way.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getColor(Colors.status_bar));
        }

        sinceLabel = findViewById(Ids.status_label);
        // Default text only; updateSinceLabel in onResume sets the final text and visibility.
        sinceLabel.setText(AppUtils.getString(this, Strings.status_text));

        // Start screen: state 2 opens fragment 2 with empty arguments, and the "bp" or "open_iap_view" extra opens
        // 12. Otherwise, a package name containing "alarm" opens 6 and any other opens 16.
        if (AppGlobals.currentScreenId == 2) {
            presenter.navigator.navigateWithBundle(2, new Bundle());
        } else if (getIntent() != null && (getIntent().hasExtra("bp") || getIntent().hasExtra("open_iap_view"))) {
            presenter.navigator.navigateTo(12);
        } else {
            if (!getPackageName().contains("alarm")) {
                presenter.navigator.navigateWithBundle(16, new Bundle());
            } else {
                presenter.navigator.navigateTo(6);
            }
        }

        rateManager = new RateManager();

        {
            // A stored "ai" value different from 130100, including 0 on a first install, records
            // the old value for crash reports, stores the new one and runs the migration. Example:
            // stored 0 gives key "0", writes 130100 and migrates; the next launch finds 130100 and
            // skips it.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            int currentVer = preferences.getInt("ai", 0);
            int minVer = 130100;
            if (currentVer != minVer) {
                CrashReporter.getInstance().setCustomKey("Previous version", Integer.toString(currentVer));
                preferences.edit().putInt("ai", minVer).apply();
                VersionMigration.MigrationTask migrationTask = new VersionMigration.MigrationTask();
                // A weak reference is used, so the task does not keep a destroyed activity in
                // memory.
                migrationTask.activityReference = new WeakReference<>(this);
                migrationTask.execute(new Void[0]);
            }
        }


        {
            String osId = DeviceId.androidId(this);
            Long demoBoxId = 5L;
            AdsConfig adsConfig = new AdsConfig();
            adsConfig.enabled = false;
            adsConfig.configId = "5";
            adsConfig.boxId = demoBoxId;
            // The L suffix keeps this in long arithmetic: 1000 × 60 × 60 × 24 × 30 = 2,592,000,000
            // ms, which is above the int maximum of 2,147,483,647.
            adsConfig.intervalMillis = 1000L * 60 * 60 * 24 * 30;
            AdsInitializer.init(this, adsConfig, new AdProvider(), osId);
        }


        {
            // Remote config runs in three steps: settings applied on the config executor, in-app
            // defaults written to the defaults cache, then a fetch chained on the fetched-config
            // cache.
            DirectExecutor directExecutor = DirectExecutor.INSTANCE;
            RemoteConfig remoteConfig = DefaultApp.getInstance().get(ConfigComponent.class).getDefault();

            // Config settings
            ConfigSettings.Builder settingsBuilder = new ConfigSettings.Builder();
            settingsBuilder.minimumFetchIntervalInSeconds = com.google.firebase.remoteconfig.internal.ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
            ConfigSettings settings = new ConfigSettings(settingsBuilder);
            SettingsCallable settingsCallable = new SettingsCallable(1, remoteConfig, settings);
            // The settings call runs on the config's own executor, so this line does not wait for
            // it to finish.
            TaskUtils.call(remoteConfig.executor, settingsCallable);

            // Default values, stored as strings
            HashMap<String, Object> defaults = new HashMap<>(1);
            // The only default is the integer 3, stored as the string "3"; a byte[] value would be
            // turned into a String with the platform charset.
            defaults.put(AppUtils.getString(this, Strings.remote_config_default_key), 3);
            HashMap<String, String> defaultStrings = new HashMap<>();
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof byte[]) {
                    defaultStrings.put(entry.getKey(), new String((byte[]) value));
                    continue;
                }
                defaultStrings.put(entry.getKey(), value.toString());
            }
            setDefaults:
            {
                com.google.firebase.remoteconfig.internal.ConfigContainer defaultsContainer;
                try {
                    com.google.firebase.remoteconfig.internal.ConfigContainer.Builder containerBuilder =
                            com.google.firebase.remoteconfig.internal.ConfigContainer.newBuilder();
                    containerBuilder.configsJson = new JSONObject(defaultStrings);
                    defaultsContainer = containerBuilder.build();
                } catch (JSONException e) {
                    TaskUtils.forResult(null);
                    break setDefaults;
                }
                remoteConfig.defaultConfigsCache.put(defaultsContainer)
                        .onSuccessTask(directExecutor, new VoidContinuation(6));
            }

            // Fetch
            com.google.firebase.remoteconfig.internal.ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
            com.google.firebase.remoteconfig.internal.ConfigMetadataClient fetchMetadata = fetchHandler.metadataClient;
            // The fetch uses the stored minimum interval, falling back to the same default value
            // that was set as the setting above.
            long minimumFetchInterval = fetchMetadata.settings.getLong("minimum_fetch_interval_in_seconds",
                    com.google.firebase.remoteconfig.internal.ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
            // The handler's custom headers are copied, so adding the fetch-type header leaves the
            // handler's own map unchanged.
            HashMap<String, String> headers = new HashMap<>(fetchHandler.customHttpHeaders);
            headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
            PendingTask cachedConfigTask = fetchHandler.fetchedConfigsCache.get();
            FetchContinuation fetchContinuation = new FetchContinuation(fetchHandler, minimumFetchInterval, headers);
            // The fetch waits for the cached config, then runs FetchContinuation with the interval
            // and headers; ConfigListener receives the final outcome.
            cachedConfigTask.continueWithTask(fetchHandler.executor, fetchContinuation)
                    .onSuccessTask(directExecutor, new VoidContinuation(6))
                    .addOnCompleteListener(new ConfigListener(remoteConfig));
        }

        try {
            // The service class comes from the application's config; any exception, such as the
            // platform refusing a service start, is reported and startup continues.
            Class serviceClass = ChimeApplication.instance.config.chimeServiceClass;
            Intent startServiceIntent = new Intent(this, serviceClass);
            getApplicationContext().startService(startServiceIntent);
        } catch (Exception e) {
            AppGlobals.report(e);
        }

        AppInitializer.init(getApplicationContext());

        int volumeCurrent = AudioPreferences.getStreamSetting(this);
        // Hardware volume keys adjust the audio stream chosen in the app's audio preferences.
        setVolumeControlStream(StreamType.toAudioStream(StreamType.fromValue(volumeCurrent)));

        {
            // Reads the developer option that destroys activities on leave, defaulting to 0 when
            // unset; a value of 1 brings up a warning whose button text points to developer
            // settings.
            int alwaysFinishActivities = Settings.Global.getInt(getApplicationContext().getContentResolver(), "always_finish_activities", 0);
            if (alwaysFinishActivities == 1) {
                String title = AppUtils.getString(this, Strings.killActivities_dialogWarning);
                String message = AppUtils.getString(this, Strings.killActivities_dialogMessage);
                MessageDialog e = MessageDialog.newInstance(title, message);
                e.buttonText = AppUtils.getString(this, Strings.killActivities_btnGoToDeveloperSettings);
                e.show(getSupportFragmentManager(), "n");
            }
        }

        {
            FirebaseMessaging messaging;
            // The messaging instance is fetched under a class lock. The token comes from
            // instanceIdSource when present; otherwise a TokenRunnable on the messaging executor
            // completes the task source. Either way AppGlobals receives the result.
            synchronized (FirebaseMessaging.class) {
                messaging = FirebaseMessaging.getInstance(DefaultApp.getInstance());
            }
            InstanceIdSource instanceIdSource = messaging.instanceIdSource;
            PendingTask tokenTask;
            if (instanceIdSource != null) {
                tokenTask = instanceIdSource.getToken();
            } else {
                TaskSource<String> taskSource = new TaskSource<>();
                TokenRunnable tokenRunnable = new TokenRunnable(2, messaging, taskSource);
                messaging.executor.execute(tokenRunnable);
                tokenTask = taskSource.task;
            }
            tokenTask.addOnCompleteListener(new AppGlobals());
        }


        if (BatteryOptimizationDialog.shouldShow(this)) {
            BatteryOptimizationDialog batteryDialog = new BatteryOptimizationDialog();
            Bundle bundle = new Bundle();
            bundle.putString("cx_batteryOptimizations_message", AppUtils.getString(this, Strings.battery_optimizations_message));
            bundle.putBoolean("cx_batteryOptimizations_hideDontShowAgain6", true);
            // prepare runs before the arguments are attached and the dialog is shown; the bundle
            // carries the message and a flag to hide the don't-show-again choice.
            batteryDialog.prepare();
            batteryDialog.setArguments(bundle);
            batteryDialog.show(getSupportFragmentManager(), "l");
        }

        InAppUpdater inAppUpdater = new InAppUpdater(this);
        // Stored on rateManager so onActivityResult can unregister the install listener when
        // request 70835 ends without RESULT_OK.
        rateManager.inAppUpdater = inAppUpdater;
        inAppUpdater.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(inAppUpdater));
        ChimeApplication.refresh(this);

        AppUtils.getString(this, Strings.version_url_base);
        String voUrl;

        // Packages starting with the alarm-clock prefix read version data from their own URL; all
        // others use the shared one.
        if (getPackageName().startsWith("com.drabedex.hourlychime.alarmclock")) {
            voUrl = AppUtils.getString(this, Strings.version_url_alarm_clock);
        } else {
            voUrl = AppUtils.getString(this, Strings.version_url);
        }

        VersionChecker versionChecker = new VersionChecker();
        versionChecker.url = voUrl;
        versionChecker.context = this;
        versionChecker.listener = this;

        // Online, a network check runs when more than 72 hours (259,200,000 ms) have passed since
        // the "d" time in "cxappver". Example: with no stored time the default 0 is used, so the
        // first online launch always checks.
        if (!NetworkState.isConnected(this)) {
            checkUpdates();
        } else {
            long HOURS_72 = 1000 * 60 * 60 * 72;
            if (System.currentTimeMillis() > getSharedPreferences("cxappver", Context.MODE_PRIVATE).getLong("d", 0L) + HOURS_72) {
                versionChecker.check();
            } else {
                try {
                    // The cached path offers an update only when both codes are positive and the
                    // cached one is higher, and at most once per 72 hours tracked by "g". Example:
                    // cached 120, installed 110 and "g" older than 72 hours stores the current
                    // time and shows the dialog.
                    VersionInfo v = VersionChecker.getCachedVersion(this);
                    VersionInfo installedVersion = AppUtils.getVersion(this);
                    int voCode = v.versionCode;

                    if (voCode > 0 && installedVersion.versionCode > 0 && voCode > installedVersion.versionCode) {
                        if (System.currentTimeMillis() > getSharedPreferences("cxappver", Context.MODE_PRIVATE).getLong("g", 0L) + HOURS_72) {
                            getSharedPreferences("cxappver", Context.MODE_PRIVATE).edit().putLong("g", System.currentTimeMillis()).commit();
                            showUpdateDialog(v);
                        } else {
                            onUpdateCheck();
                        }
                    } else {
                        onUpdateCheck();
                    }
                } catch (VersionCheckException e) {
                    versionChecker.check();
                }
            }
        }
    }

    @Override
    public final void onDestroy() {

        DebugLog.log(AppUtils.getString(this, Strings.log_on_destroy));

        // The superclass is destroyed first; the application refresh, TTS shutdown and player
        // release follow.
        super.onDestroy();

        ChimeApplication.refresh(getApplicationContext());

        BaseTtsManager manager = ttsManager;
        TtsEngine engine = manager.ttsEngine;
        // The engine is stopped before shutdown, and the reference is nulled even when no engine
        // existed.
        if (engine != null) {
            engine.textToSpeech.stop();
            manager.ttsEngine.textToSpeech.shutdown();
        }
        manager.ttsEngine = null;
        if (mediaPlayer != null) {
            // Nulling after release lets later callers see through getMediaPlayer that no player
            // exists.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed through onBackPressed, so it follows the same screen-id
        // and counter rules as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {

        DebugLog.log(AppUtils.getString(this, Strings.log_on_pause));

        super.onPause();
    }

    @Override
    public final void onResume() {

        DebugLog.log(AppUtils.getString(this, Strings.log_on_resume));

        super.onResume();

        // Refreshes the chimes-off label each time the activity returns to the foreground.
        updateSinceLabel();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title goes to the action bar only when one is set; super is never called, so the
        // window title itself is not changed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}

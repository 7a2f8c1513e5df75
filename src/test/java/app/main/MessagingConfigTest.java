/*
 * Robolectric tests of the activity's remote-config and messaging hooks. They check config
 * defaults and fetch settings, logging of fetch and token failures, and the intent extras that
 * open store pages, show a message or open the purchase screen. They also check the screen_view
 * analytics event. Several of these results arrive asynchronously, so logged polls the log until a
 * matching line appears. Every store link is expected to end with the fixed SUFFIX query.
 */
package app.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;

import app.Host;
import app.R;
import app.chime.settings.ChimeCategoryEditFragment;
import app.chime.settings.PurchaseFragment;
import core.DefaultApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import remoteconfig.ConfigComponent;
import remoteconfig.RemoteConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingConfigTest {
    private static final String SUFFIX = "&referrer=utm_source%3Dchimeapp%26utm_medium%3Dfirebase_messaging";

    private static boolean logged(String tag, String start) {
        // Idles up to 50 times, stopping early once a message under tag starts with start, then
        // checks once more; a log that never appears fails after that bound instead of hanging.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag(tag).stream().noneMatch(l -> l.msg.startsWith(start)); i++) Host.idle();
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    /**
     * Takes the next activity the shadow recorded as started, requires it to be ACTION_VIEW, and
     * returns its data URI.
     */
    private static Uri viewed(LauncherActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getData();
    }

    @Test // defaults and settings held, fetch and token fail offline and their listeners run
    public void remoteConfigAndToken() throws Exception {
        LauncherActivity a = Host.start();
        RemoteConfig rc = DefaultApp.getInstance().get(ConfigComponent.class).getDefault();
        assertEquals("3", rc.defaultConfigsCache.get().getResult().configs.getString(a.getString(R.string.remote_config_default_key)));
        assertTrue(logged("Chime", "Config fetch failed"));
        // The minimum fetch interval stored in the metadata client's settings is compared as the
        // value 43200.
        assertEquals(43200L, rc.fetchHandler.metadataClient.settings.getLong("minimum_fetch_interval_in_seconds", 0));
        assertTrue(logged("Chime", "Token task failed"));
    }

    @Test // market: page with the suffix; the dev page falls back to https when no app takes market:
    public void storeLinks() {
        LauncherActivity a = MainActivityTest.launch(0, new Intent().putExtra("go_to_market", "X"));
        assertEquals("market://details?id=X" + SUFFIX, viewed(a).toString());
        // With checkActivities(true), starting an activity that no component resolves fails, so
        // the market: link for the dev page cannot open and the https fallback is used. A browser
        // activity with an https VIEW filter is registered so that fallback resolves.
        shadowOf(a.getApplication()).checkActivities(true);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataScheme("https");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(new ComponentName("web", "web.Browser"));
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(new ComponentName("web", "web.Browser"), f);
        a = MainActivityTest.launch(0, new Intent().putExtra("go_to_dev_page", "X"));
        assertEquals("https://play.google.com/store/apps/dev?id=X" + SUFFIX, viewed(a).toString());
    }

    @Test // show_message shows its text
    public void showMessage() {
        LauncherActivity a = MainActivityTest.launch(0, new Intent().putExtra("show_message", "M"));
        assertEquals("M", MainActivityTest.dialogText(a, "ab", false).toString());
    }

    @Test // open_iap_view opens 12
    public void openIapView() {
        assertTrue(Host.shown(MainActivityTest.launch(0, new Intent().putExtra("open_iap_view", "1"))) instanceof PurchaseFragment);
    }

    @Test // the category screen logs a screen_view with its name
    public void categoryScreenView() {
        // Resets the fragment's static create-mode flag and category id so that values left by
        // other tests cannot change how the screen opens; the bundle then asks for create mode.
        ChimeCategoryEditFragment.inCreateMode = false;
        ChimeCategoryEditFragment.chimeCategoryId = 0;
        LauncherActivity a = Host.start();
        Bundle args = new Bundle();
        args.putBoolean("Key_IsInCreateMode", true);
        Host.navigator(a).navigateWithBundle(4, args);
        Host.idle();
        ChimeCategoryEditFragment f = (ChimeCategoryEditFragment) Host.shown(a);
        // Waits for a screen_view event under tag "FA", then requires a log line that names the
        // fragment's getScreenName value.
        assertTrue(logged("FA", "Logging event: screen_view") && ShadowLog.getLogsForTag("FA").stream()
                .anyMatch(l -> l.msg.contains("screen_name=" + f.getScreenName())));
    }
}

package app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.DialogFragment;

import app.main.LauncherActivity;
import app.upgrade.InAppUpdater;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    /**
     * Stays null in tests that never call serve, and stop() then has nothing to shut down.
     */
    HttpServer server;

    @After
    public void stop() {
        // A zero delay closes the listener at once, so the port is free for the next test's bind.
        if (server != null) server.stop(0);
    }

    /** Waits while another run holds 127.0.0.1:8765. */
    static void free() throws Exception {
        // Makes up to 100 tries 100 ms apart, about 10 seconds in all. After the last failed try
        // it returns without error, and a caller such as serve then meets the clash itself.
        for (int i = 0; i < 100; i++) {
            // Try-with-resources closes the probe socket at once, so a successful bind only shows
            // the port was free and leaves it unbound.
            try (ServerSocket s = new ServerSocket(8765, 1, InetAddress.getByName("127.0.0.1"))) {
                return;
            } catch (BindException e) {
                Thread.sleep(100);
            }
        }
    }

    void serve(int code, String name) throws Exception {
        // For example, serve(140000, "14.0.0") yields {"versionCode": 140000, "versionName":
        // "14.0.0"}. The name is inserted unescaped, so it must not contain quotes.
        byte[] body = ("{\"versionCode\": " + code + ", \"versionName\": \"" + name + "\"}").getBytes();
        free();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        // The context "/" matches every path, so any URL the app requests gets this same 200
        // reply, with its length taken from the byte array.
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    static SharedPreferences cache() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cxappver", Context.MODE_PRIVATE);
    }

    static void await(BooleanSupplier done) {
        // Gives the app at most 20 idle rounds to reach the condition, then always one more round
        // before the caller asserts.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) Host.idle();
        Host.idle();
    }

    static LauncherActivity startIdle() {
        LauncherActivity a = Host.start();
        // The condition is never true, so the wait runs all 21 rounds; this suits tests that
        // expect nothing to happen.
        await(() -> false);
        return a;
    }

    static DialogFragment update(LauncherActivity a) {
        // Returns null whenever no update dialog was added to this activity.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void newerVersionIsFetchedCachedAndOfferedOnceIn72Hours() throws Exception {
        serve(140000, "14.0.0");
        LauncherActivity a = Host.start();
        await(() -> update(a) != null);
        // Read only after the dialog appears, so it holds the stamp of the first fetch.
        long fetched = cache().getLong("d", 0);
        AlertDialog dialog = (AlertDialog) update(a).getDialog();
        assertTrue(fetched > 0 && cache().getLong("g", 0) > 0 && dialog.isShowing());
        assertEquals("Version 14.0.0 is available.", shadowOf(dialog).getMessage().toString());
        // The first activity is torn down, but the stub and the stored stamps stay. No clock is
        // advanced, so the relaunch falls inside the 72-hour window. It must show no dialog and
        // must not refetch, which leaves "d" unchanged.
        Host.controller.pause().stop().destroy();
        assertNull(update(startIdle()));
        assertEquals(fetched, cache().getLong("d", 0));
    }

    @Test
    public void equalVersionOrUnreadableCacheShowsNoDialog() throws Exception {
        serve(130100, "13.1.0");
        // A fresh "d" paired with an unreadable "v" must not count as a valid cache. The test
        // waits for "d" to grow, which proves a new fetch, and the equal version 13.1.0 then shows
        // nothing.
        cache().edit().putLong("d", System.currentTimeMillis()).putString("v", "?").commit();
        long stale = cache().getLong("d", 0);
        LauncherActivity a = Host.start();
        await(() -> cache().getLong("d", 0) > stale);
        // Asserted again because await gives up silently after its rounds.
        assertTrue(cache().getLong("d", 0) > stale);
        assertNull(update(a));
    }

    @Test
    public void unreachableServerOrOfflineShowsNothing() throws Exception {
        // Nothing listens on the port once free returns, so the fetch fails.
        free();
        assertNull(update(startIdle()));
        // Both stamps are read with a default of 0, so a sum of 0 means the failed fetch wrote
        // neither.
        assertEquals(0, cache().getLong("d", 0) + cache().getLong("g", 0));
        Host.controller.pause().stop().destroy();
        serve(140000, "14.0.0");
        // In the second case the stub answers, but the shadow connectivity service reports a
        // disconnected network. The test expects the app to skip the fetch.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, NetworkInfo.State.DISCONNECTED));
        assertNull(update(startIdle()));
        assertEquals(0, cache().getLong("d", 0));
    }

    @Test
    public void cancelledInAppUpdateUnregistersInstallListener() {
        LauncherActivity a = Host.start();
        InAppUpdater updater = a.rateManager.inAppUpdater;
        // A one-element array is used because the anonymous stub can only capture effectively
        // final locals. It records which listener was passed in.
        InstallStateUpdatedListener[] removed = {null};
        updater.appUpdateManager = new AppUpdateManager() {
            public void unregisterListener(InstallStateUpdatedListener listener) {
                removed[0] = listener;
            }
        };
        // Result code -1 is Activity.RESULT_OK, and the listener must stay registered. Code 0 is
        // RESULT_CANCELED, and it must unregister exactly the updater's own listener.
        a.onActivityResult(70835, -1, null);
        assertNull(removed[0]);
        a.onActivityResult(70835, 0, null);
        assertSame(updater.installListener, removed[0]);
    }
}

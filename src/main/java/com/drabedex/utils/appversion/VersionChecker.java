/*
 * Fetches a small JSON answer from url on a background thread and caches the raw text, then
 * reports on the main thread. A newer version code gets an update dialog, any failure gets a
 * retry, and anything else gets a plain check-done. url, context and listener must be set before
 * check(). getCachedVersion reads the cached text back without network.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import util.AppUtils;

/** Asks the version server at url for {"versionCode": n, "versionName": "x"} and caches the answer. */
public class VersionChecker {
    public String url;
    public Context context;
    public VersionCheckListener listener;

    public void check() {
        new Thread(() -> {
            VersionInfo info = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                String answer;
                try (InputStream in = connection.getInputStream()) {
                    // Reads the whole body as UTF-8; an error status throws here and leads to a
                    // retry.
                    answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } finally {
                    connection.disconnect();
                }
                info = parse(answer);
                // The answer is cached only after parsing succeeds, with the fetch time under "d",
                // so a malformed answer never replaces a good cache.
                prefs(context).edit().putString("v", answer).putLong("d", System.currentTimeMillis()).commit();
            } catch (Exception e) {
                info = null;
            }
            VersionInfo result = info;
            // The listener is always called on the main thread, however the fetch ended.
            new Handler(Looper.getMainLooper()).post(() -> answer(result));
        }).start();
    }

    private void answer(VersionInfo v) {
        if (v == null) {
            listener.onUpdateRetry();
            return;
        }
        int installed = AppUtils.getVersion(context).versionCode;
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        // Both codes must be positive and the server's code higher, and 259200000 ms (three days)
        // must have passed since the dialog was last shown under "g". For example, if the dialog
        // was shown at t, a newer version found at t plus two days gets onUpdateCheck instead.
        if (v.versionCode > 0 && installed > 0 && v.versionCode > installed && now > prefs.getLong("g", 0L) + 259200000L) {
            prefs.edit().putLong("g", now).commit();
            listener.showUpdateDialog(v);
        } else {
            listener.onUpdateCheck();
        }
    }

    public static VersionInfo getCachedVersion(Context context) throws VersionCheckException {
        try {
            // No cached text and text that fails to parse both surface as VersionCheckException.
            return parse(prefs(context).getString("v", null));
        } catch (Exception e) {
            throw new VersionCheckException(e);
        }
    }

    private static VersionInfo parse(String answer) throws JSONException {
        JSONObject json = new JSONObject(answer);
        VersionInfo v = new VersionInfo();
        // versionCode is required and throws if absent, while versionName becomes empty when
        // absent.
        v.versionCode = json.getInt("versionCode");
        v.versionName = json.optString("versionName");
        return v;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cxappver", Context.MODE_PRIVATE);
    }
}

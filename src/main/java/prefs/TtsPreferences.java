package prefs;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.ttsengine.TtsEngine;

/** Text-to-speech settings. */
public class TtsPreferences {
    public static String getDefaultText(Context ctx) {
        String text = PreferenceManager.getDefaultSharedPreferences(ctx).getString("defaultTtsText", null);
        return TextUtils.isEmpty(text) ? ctx.getString(app.R.string.yvsqmvCxjdg_TgaDvmytmqTuyk) : text;
    }

    /** The chosen engine package; empty means the system default. */
    public String getEnginePackage(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("ttsEngine", "");
    }

    public String getLocaleTag(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("ttsLocale", "");
    }

    /** The stored voice name for the chosen engine, or null. */
    public String getVoiceName(TtsEngine engine, Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("ttsVoice_" + getEnginePackage(ctx), null);
    }
}

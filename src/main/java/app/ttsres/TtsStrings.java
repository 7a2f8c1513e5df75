/*
 * The alias of the string id shown while a TTS engine is being checked.
 */
package app.ttsres;

/** Aliases of app.R.string. */
public final class TtsStrings {
    public static final int cx_ttsSelection_checkingTtsEngine = app.R.string.cx_ttsSelection_checkingTtsEngine;
}

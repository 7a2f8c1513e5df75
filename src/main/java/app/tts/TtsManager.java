/*
 * Runs the voice-data check of the chosen TTS engine. initTts builds a TtsEngine for the stored
 * engine package, and once the engine initializes, startCheck launches ACTION_CHECK_TTS_DATA with
 * request code 68 on the activity. A failed init or a missing check activity calls the listener's
 * onHookStart and then onHookStop. TtsEnginesChecker reads activity from this manager and
 * registers itself in enginesChecker.
 */
package app.tts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import androidx.fragment.app.FragmentActivity;

import app.ttsbase.BaseTtsManager;
import app.ttscheck.TtsCheckListener;
import app.ttsengine.TtsEngine;
import app.ttsres.TtsStrings;
import app.ttsselection.TtsEngineData;
import app.ttsselection.TtsEnginesChecker;
import prefs.TtsPreferences;

/** Checks the chosen TTS engine's voice data (result 68) and builds the engine. */
public class TtsManager extends BaseTtsManager {
    public boolean recheckRequested;
    public TtsPreferences ttsSettings = new TtsPreferences();
    public FragmentActivity activity;
    public TtsEngineData selectedEngine;
    public TtsEnginesChecker enginesChecker;
    private final TtsCheckListener listener;

    public TtsManager(FragmentActivity activity, TtsCheckListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void startCheck() {
        // A recheck result never finishes the check (MainActivity), so it shows no dialog.
        if (!recheckRequested) showDialog(activity, activity.getString(TtsStrings.cx_ttsSelection_checkingTtsEngine));
        Intent intent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // An empty stored package leaves the intent implicit, so the system picks the handler;
        // otherwise only that engine's check activity can answer.
        String engine = ttsSettings.getEnginePackage(activity);
        if (!engine.isEmpty()) intent.setPackage(engine);
        try {
            activity.startActivityForResult(intent, 68);
        } catch (ActivityNotFoundException e) {
            // Closes any progress dialog before reporting failure, because no result will arrive
            // to close it.
            finishCheck();
            failed();
        }
    }

    public void initTts() {
        // Replaces any earlier engine. The status arrives later through the init callback, so
        // startCheck runs after this method has returned.
        ttsEngine = new TtsEngine(activity, ttsSettings.getEnginePackage(activity), status -> {
            if (status == TextToSpeech.SUCCESS) startCheck();
            else failed();
        });
    }

    private void failed() {
        listener.onHookStart();
        listener.onHookStop();
    }

    public TtsCheckListener getListener() {
        return listener;
    }
}

/*
 * Checks installed TTS engines through ACTION_CHECK_TTS_DATA. start lists the engines through a
 * default TtsEngine, registers this checker on the TtsManager, shows a dialog and checks the first
 * engine. finish closes the dialog, shuts the engine down and unregisters the checker, so it must
 * follow start.
 */
package app.ttsselection;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.List;

import app.tts.TtsManager;
import app.ttsengine.TtsEngine;
import app.ttsres.TtsStrings;

/** Checks every installed TTS engine in turn; engine i answers with request code 70 + i. */
public class TtsEnginesChecker {
    public int availableTtsEnginesCount;
    public TtsEngineData[] availableTtsEngines;
    /**
     * The index of the engine being checked; the request code is 70 plus this index, so index 2
     * gives 72. It is never advanced in this class.
     */
    public int currentlyCheckedEngine;
    /**
     * Holds the TtsEngine built in start, typed as Object; finish casts it back, so finish fails
     * if start has not run.
     */
    public Object tts;
    public Context context;
    public TtsManager ttsManager;

    public TtsEnginesChecker(TtsManager manager) {
        ttsManager = manager;
        context = manager.activity;
    }

    public void start() {
        // A null package selects the default engine, and a null listener means the engine list is
        // read without waiting for init.
        TtsEngine engine = new TtsEngine(context, null, null);
        tts = engine;
        List<TextToSpeech.EngineInfo> engines = engine.textToSpeech.getEngines();
        availableTtsEnginesCount = engines.size();
        availableTtsEngines = new TtsEngineData[availableTtsEnginesCount];
        for (int i = 0; i < availableTtsEnginesCount; i++) {
            availableTtsEngines[i] = new TtsEngineData(engine, engines.get(i).name);
        }
        ttsManager.enginesChecker = this;
        // With no engines, finish runs at once and no dialog is shown.
        if (availableTtsEnginesCount == 0) {
            finish();
            return;
        }
        // The dialog text is the checking message followed by the first engine's label on a new
        // line.
        ttsManager.showDialog(context, context.getString(TtsStrings.cx_ttsSelection_checkingTtsEngine)
                + "\n" + availableTtsEngines[0].label);
        checkEngine(availableTtsEngines[0].packageName);
    }

    public void checkEngine(String packageName) {
        ttsManager.activity.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA)
                .setPackage(packageName), 70 + currentlyCheckedEngine);
    }

    public void finish() {
        ttsManager.finishCheck();
        ((TtsEngine) tts).textToSpeech.shutdown();
        // Unregisters the checker, so the manager no longer refers to it.
        ttsManager.enginesChecker = null;
    }
}

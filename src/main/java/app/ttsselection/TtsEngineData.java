/*
 * One engine's package, its display label, and the languages and voices that are set after its
 * check.
 */
package app.ttsselection;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.Set;

import app.ttsengine.TtsEngine;

/** One TTS engine with the languages and voices its check reported. */
public class TtsEngineData {
    public String packageName;
    public String label;
    public ArrayList<String> languages;
    public Set<Voice> voices;

    /**
     * The label is taken from the engine list of the given TextToSpeech. If no entry has this
     * package name, label stays null; languages and voices stay null until their setters run.
     */
    public TtsEngineData(TtsEngine engine, String enginePackage) {
        packageName = enginePackage;
        for (TextToSpeech.EngineInfo info : engine.textToSpeech.getEngines()) {
            if (info.name.equals(enginePackage)) label = info.label;
        }
    }

    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
    }

    public void setVoices(Set<Voice> voices) {
        this.voices = voices;
    }
}

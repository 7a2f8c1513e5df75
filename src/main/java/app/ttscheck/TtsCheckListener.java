package app.ttscheck;

import app.ttsselection.TtsEngineData;

/** Hears the outcome of a TTS check. */
public interface TtsCheckListener {
    void onTtsVoicesLoaded(TtsEngineData data);

    void onTtsVoicesChecked(TtsEngineData data);

    void onHookStart();

    void onHookStop();
}

package app.ttsprovider;

import app.tts.TtsManager;

/** A host that owns the TtsManager and runs the TTS check on request. */
public interface TtsManagerProvider {
    TtsManager getTtsManager();

    void onRequestTtsCheck();
}

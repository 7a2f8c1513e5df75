package app.ttsselection;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Locale;
import java.util.Set;

import app.ttsengine.TtsEngine;

/** Sets the language and voice of a TtsEngine; a language the engine does not support is an error. */
public class TtsVoiceConfigurator implements VoiceConfigurator {
    private final TextToSpeech tts;

    public TtsVoiceConfigurator(TtsEngine engine) {
        tts = engine.textToSpeech;
    }

    @Override
    public void setLanguage(Locale locale) {
        if (tts.setLanguage(locale) == TextToSpeech.LANG_NOT_SUPPORTED) throw new IllegalArgumentException(locale.toString());
    }

    @Override
    public void setVoice(String voiceName) {
        Set<Voice> voices = tts.getVoices();
        if (voiceName == null || voices == null) return;
        for (Voice voice : voices) {
            if (voice.getName().equals(voiceName)) tts.setVoice(voice);
        }
    }
}

package app.ttsselection;

import java.util.Locale;

/** Applies a language and a voice to an engine. */
public interface VoiceConfigurator {
    void setLanguage(Locale locale);

    void setVoice(String voiceName);
}

package app.ttsengine;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

/** A TextToSpeech for one engine package (empty: the default engine). */
public class TtsEngine {
    public TextToSpeech textToSpeech;

    public TtsEngine(Context context, String engine, TextToSpeech.OnInitListener listener) {
        textToSpeech = new TextToSpeech(context, listener, TextUtils.isEmpty(engine) ? null : engine);
    }
}

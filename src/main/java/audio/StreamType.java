/*
 * Maps a stored stream setting to an AudioManager stream: fromValue turns the stored number into a
 * constant, and toAudioStream gives the stream to play on.
 */
package audio;

import android.media.AudioManager;

/** Stored stream settings and the audio streams they play on. */
public enum StreamType {
    STREAM_TYPE_PERCENTAGE(0, AudioManager.STREAM_MUSIC),
    STREAM_TYPE_ALARM(1, AudioManager.STREAM_ALARM),
    STREAM_TYPE_NOTIFICATION(2, AudioManager.STREAM_NOTIFICATION),
    STREAM_TYPE_RING(3, AudioManager.STREAM_RING),
    /**
     * Stored value 6 plays on the voice-call stream; values 4 and 5 have no constant.
     */
    STREAM_TYPE_BLUETOOTH(6, AudioManager.STREAM_VOICE_CALL);

    public final int value;
    private final int stream;

    StreamType(int value, int stream) {
        this.value = value;
        this.stream = stream;
    }

    public static StreamType fromValue(int value) {
        for (StreamType t : values()) if (t.value == value) return t;
        // Any unmatched value, such as 4, falls back to the percentage type and the music stream.
        return STREAM_TYPE_PERCENTAGE;
    }

    public static int toAudioStream(StreamType type) {
        return type.stream;
    }
}

package ringtone;

/** A picked sound's address gives no file path. */
public class UnsupportedUriException extends Exception {
    public UnsupportedUriException(String message) {
        super(message);
    }
}

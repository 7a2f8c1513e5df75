package ringtone;

/** A sound file could not be read without the storage permission. */
public class StoragePermissionException extends Exception {
    public StoragePermissionException(Throwable cause) {
        super(cause);
    }
}

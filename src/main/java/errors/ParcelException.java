package errors;

/** A failure to write or read a parcel. */
public class ParcelException extends RuntimeException {
    public ParcelException(String message) {
        super(message);
    }

    public ParcelException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParcelException(Throwable cause) {
        super(cause);
    }
}

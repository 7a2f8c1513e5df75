package persistence;

/** No chime row for the requested id. */
public class ChimeNotFoundException extends Exception {
    public ChimeNotFoundException(String message) {
        super(message);
    }
}

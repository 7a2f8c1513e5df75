package data;

/** A chimecategory row could not be read. */
public class DataException extends Exception {
    public DataException(String message) {
        super(message);
    }
}

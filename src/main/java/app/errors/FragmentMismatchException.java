package app.errors;

/** The container does not hold the screen asked for. */
public class FragmentMismatchException extends Exception {
}

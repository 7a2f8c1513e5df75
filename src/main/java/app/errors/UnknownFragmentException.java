package app.errors;

/** No screen has this id. */
public class UnknownFragmentException extends Exception {
}

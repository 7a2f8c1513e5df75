package helper;

/** The application's helper, handed to AppGlobals.helper at start. */
public class AppHelper {
}

package helper;

/** The application's helper, handed to d_2.d at start. */
public class AppHelper {
}

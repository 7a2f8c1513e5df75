/*
 * Re-exports two app.R.id values under the same names in this package.
 */
package pollres;

/** Aliases of app.R.id. */
public final class PollIds {
    public static final int poll_txtQuestion = app.R.id.poll_txtQuestion;
    public static final int poll_options = app.R.id.poll_options;
}

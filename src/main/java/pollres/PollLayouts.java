/*
 * Re-exports one app.R.layout value under the same name in this package.
 */
package pollres;

/** Aliases of app.R.layout. */
public final class PollLayouts {
    public static final int cxpoll_view_poll_multiple = app.R.layout.cxpoll_view_poll_multiple;
}

/*
 * Returns the text of a resource id from the given context.
 */
package app.util;

import android.content.Context;

/** Resource text lookup. */
public class ResourceText {
    public static String getString(Context ctx, int resId) {
        return ctx.getString(resId);
    }
}

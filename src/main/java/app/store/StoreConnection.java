package app.store;

import android.content.Context;

/** A connection to the store, with the app context. */
public abstract class StoreConnection {
    public Context context;
}

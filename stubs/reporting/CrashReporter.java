// Stand-in for the crash-reporting SDK: keeps custom keys in memory and logs keys and errors (tag "Crash").
package reporting;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    public final Map<String, String> keys = new HashMap<>();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
        Log.i("Crash", key + " = " + value);
    }

    public void recordException(Throwable t) {
        Log.e("Crash", "Non-fatal", t);
    }
}

/*
 * Keeps one single-thread executor per application context. Enqueued jobs run in submission order
 * on a single thread named "work" and never run at the same time. getInstance is synchronized, so
 * callers on different threads receive the same scheduler.
 */
package work;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background jobs one after another; one instance per application. */
public class WorkScheduler {
    private static WorkScheduler instance;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "work");
        // As a daemon thread it does not keep the JVM alive, so queued jobs can be cut off when
        // the process exits.
        t.setDaemon(true);
        return t;
    });

    private WorkScheduler(Context context) {
        this.context = context;
    }

    public static synchronized WorkScheduler getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        // A different application context, such as a fresh test application, gets a new scheduler
        // with its own executor.
        if (instance == null || instance.context != app)
            instance = new WorkScheduler(app);
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void enqueue(Runnable job) {
        executor.execute(job);
    }
}

// Stand-in for the gms Tasks helpers.
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class TaskUtils {
    /**
     * A null callable fails the task, where gms Tasks throws at once.
     */
    public static <T> PendingTask<T> call(Executor executor, Callable<T> callable) {
        TaskSource<T> source = new TaskSource<>();
        executor.execute(() -> {
            try {
                source.setResult(callable.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.task;
    }

    public static <T> PendingTask<T> forResult(T result) {
        TaskSource<T> source = new TaskSource<>();
        source.setResult(result);
        return source.task;
    }
}

// Stand-in for the gms TaskCompletionSource.
package tasks;

public class TaskSource<T> {
    /**
     * A public field here, where the gms TaskCompletionSource gives its task through getTask().
     */
    public final PendingTask<T> task = new PendingTask<>();

    public void setResult(T result) {
        task.finish(result, null);
    }

    public void setException(Exception e) {
        task.finish(null, e);
    }
}

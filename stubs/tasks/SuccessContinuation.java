// Stand-in for the gms SuccessContinuation.
package tasks;

public interface SuccessContinuation<T, R> {
    PendingTask<R> then(T result) throws Exception;
}

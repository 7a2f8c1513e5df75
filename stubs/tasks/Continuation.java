// Stand-in for the gms Continuation.
package tasks;

public interface Continuation<T, R> {
    R then(PendingTask<T> task) throws Exception;
}

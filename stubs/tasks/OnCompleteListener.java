// Stand-in for the gms OnCompleteListener.
package tasks;

public interface OnCompleteListener<T> {
    void onComplete(PendingTask<T> task);
}

// Stand-in for the gms Task: completes once; continuations run on their executors, listeners on the main thread.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PendingTask<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    void finish(T result, Exception exception) {
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            this.result = result;
            this.exception = exception;
        }
        for (Runnable r : waiting) r.run();
    }

    private void whenDone(Runnable r) {
        synchronized (this) {
            if (!complete) {
                waiting.add(r);
                return;
            }
        }
        r.run();
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Unlike the gms Task, which throws when the task is unfinished or has failed, this just
     * returns the stored result, so both cases give null.
     */
    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public <R> PendingTask<R> continueWithTask(Executor executor, Continuation<T, PendingTask<R>> c) {
        return chain(executor, false, c);
    }

    public <R> PendingTask<R> onSuccessTask(Executor executor, SuccessContinuation<? super T, R> c) {
        return chain(executor, true, t -> c.then(t.getResult()));
    }

    private <R> PendingTask<R> chain(Executor executor, boolean needSuccess, Continuation<T, PendingTask<R>> c) {
        PendingTask<R> next = new PendingTask<>();
        whenDone(() -> executor.execute(() -> {
            try {
                if (needSuccess && getException() != null) throw getException();
                PendingTask<R> t = c.then(this);
                t.whenDone(() -> next.finish(t.getResult(), t.getException()));
            } catch (Exception e) {
                next.finish(null, e);
            }
        }));
        return next;
    }

    public PendingTask<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        whenDone(() -> main.post(() -> listener.onComplete(this)));
        return this;
    }
}

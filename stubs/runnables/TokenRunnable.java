// Stand-in for the messaging getToken runnable: with no messaging server it fails as the library does offline.
package runnables;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import tasks.TaskSource;

public class TokenRunnable implements Runnable {
    private final TaskSource<String> source;

    public TokenRunnable(int id, FirebaseMessaging messaging, TaskSource<String> source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.setException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}

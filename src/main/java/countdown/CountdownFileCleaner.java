/*
 * Holds file names and, when run, deletes them from the countdown sound directory in the app's
 * files area as a job on the given WorkScheduler.
 */
package countdown;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import work.WorkScheduler;

/** Deletes countdown sound files in the background. */
public class CountdownFileCleaner {
    private final List<String> fileNames;

    public CountdownFileCleaner(List<String> fileNames) {
        this.fileNames = fileNames;
    }

    public static List<String> collectFiles(String[] keys) {
        // Returns a fixed-size list backed by the array.
        return Arrays.asList(keys);
    }

    public void run(WorkScheduler scheduler) {
        // The directory is resolved before enqueueing, on the caller's thread. Delete results are
        // ignored, so missing files are skipped quietly.
        File dir = new File(scheduler.getContext().getFilesDir(), CountdownSoundProvider.DIR);
        scheduler.enqueue(() -> {
            for (String name : fileNames)
                new File(dir, name).delete();
        });
    }
}

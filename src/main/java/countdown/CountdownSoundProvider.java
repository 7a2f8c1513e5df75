package countdown;

import android.content.Context;

import java.io.File;

/** The countdown sound files of a chime's keys, one per key under <filesDir>/countdown. */
public class CountdownSoundProvider {
    public static final String DIR = "countdown";
    private final File dir;

    private CountdownSoundProvider(File dir) {
        this.dir = dir;
    }

    public static CountdownSoundProvider create(Context ctx, String[] keys) {
        return new CountdownSoundProvider(new File(ctx.getFilesDir(), DIR));
    }

    public File getFile(String key) {
        return new File(dir, key);
    }
}

package app.chime.settings;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;

/** Refreshes the editor when a launched screen reports the chime changed. */
public class ChimeEditResultCallback implements ActivityResultCallback<Integer> {
    private final ChimeEditFragment fragment;

    public ChimeEditResultCallback(ChimeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Integer resultCode) {
        if (resultCode == Activity.RESULT_OK)
            fragment.onChimeChanged();
    }
}

/*
 * Sends the editor's save-button click to the fragment's saveChanges.
 */
package app.chime.settings;

import android.view.View;

/** The editor's save button. */
public class EditButtonClickListener implements View.OnClickListener {
    private final ChimeEditFragment fragment;

    public EditButtonClickListener(ChimeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveChanges();
    }
}

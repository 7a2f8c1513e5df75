package com.drabedex.android.app;

import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

/** The activity that owns the dialog managers of its screens. */
public interface DialogManagerOwner {
    void addDialogManager(DialogManagerImpl manager);

    boolean isFinishing();

    boolean isDestroyed();
}

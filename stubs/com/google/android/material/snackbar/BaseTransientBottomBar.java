// Stand-in for com.google.android.material.snackbar.BaseTransientBottomBar: a bar view added at the bottom of a parent.
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class BaseTransientBottomBar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_LONG = 0;
    final ViewGroup parent;
    final LinearLayout view;
    final int duration;

    BaseTransientBottomBar(ViewGroup parent, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(0xFF323232);
    }

    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        if (duration != LENGTH_INDEFINITE) {
            // Unlike Material, there is no LENGTH_SHORT: any other value, -1 included, counts as
            // milliseconds.
            new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    public void dismiss() {
        if (view.getParent() != null) parent.removeView(view);
    }
}

// Stand-in for com.google.android.material.snackbar.Snackbar: a text and an optional action button.
package com.google.android.material.snackbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar extends BaseTransientBottomBar {
    Snackbar(ViewGroup parent, CharSequence text, int duration) {
        super(parent, duration);
        TextView t = new TextView(parent.getContext());
        t.setText(text);
        t.setTextColor(0xFFFFFFFF);
        view.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Unlike Material, only FrameLayouts are sought, not CoordinatorLayout.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup found = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                found = (ViewGroup) view;
                if (view.getId() == android.R.id.content) break;
            }
            ViewParent p = view.getParent();
            view = p instanceof View ? (View) p : null;
        }
        if (found == null) throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        return new Snackbar(found, text, duration);
    }

    /**
     * Unlike Material, a null listener or empty text still adds a button, and each call adds
     * another.
     */
    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        Button action = new Button(view.getContext());
        action.setText(text);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        view.addView(action);
        return this;
    }
}

package app.screens;

/** A screen that handles Back itself. */
public interface BackAwareFragment {
    void onBackPressed();
}

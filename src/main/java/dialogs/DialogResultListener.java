package dialogs;

/** Receives the result of a dialog, by its id. */
public interface DialogResultListener {
    void onDialogResult(DialogId dialogId, Object data, Object extra);
}

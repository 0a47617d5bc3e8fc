package app.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialog (title, message, confirm and cancel buttons); the listener hears which button was
 * pressed, true for confirm.
 */
public class LoadingDialog {

    public interface OnChooseListener {
        void onChoose(DialogInterface dialog, boolean confirm);
    }

    /**
     * listener must not be null. Back or an outside touch cancels without calling it; the buttons
     * close the dialog themselves.
     */
    public static void show(Context context, String title, String msg, String ok, String cancel, OnChooseListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, (dialog, which) -> listener.onChoose(dialog, true))
                .setNegativeButton(cancel, (dialog, which) -> listener.onChoose(dialog, false))
                .show();
    }
}

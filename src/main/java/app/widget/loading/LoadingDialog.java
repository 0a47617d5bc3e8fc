/*
 * Keeps at most one loading dialog in a static field: show first dismisses and forgets any earlier
 * one, then builds a rounded, dark translucent box with a spinner above the message and shows it.
 * dismiss only closes a dialog that is still showing, and always clears the field.
 */
package app.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's loading spinner: one dialog at a time, shown with a message and closed with dismiss().
 */
public class LoadingDialog {

    public enum LoadingStyle {
        IosType
    }

    private static Dialog dialog;

    public static void show(Context context, LoadingStyle style, String msg, boolean cancelable,
                            DialogInterface.OnCancelListener onCancel) {
        dismiss();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(48, 40, 48, 40);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC makes the black about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(24);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        box.addView(text);
        dialog = new Dialog(context);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(onCancel);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when a cancel already closed the dialog, so the next show starts from
        // nothing.
        dialog = null;
    }
}

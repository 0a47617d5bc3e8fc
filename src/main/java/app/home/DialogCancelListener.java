/*
 * Receives dialog cancel callbacks and does nothing; the HomeFragment passed in is not stored.
 */
package app.home;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public DialogCancelListener(HomeFragment homeFragment) {
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}

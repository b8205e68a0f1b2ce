/*
 * Shows a confirmation with Cancel and OK; only OK calls the listener's onExit, while Cancel has a
 * null click listener and so just dismisses the dialog.
 */
package com.prisario.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.style.musicpro.playerfree.musicup.musicstar.R;

/**
 * Asks whether to exit the player and tells the listener when the user agrees.
 */
public final class ExitDialog {

    /**
     * Receives the OK choice; what exiting actually does is left to the implementer.
     */
    public interface ExitListener {
        void onExit();
    }

    public static void show(Activity activity, final ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .show();
    }
}

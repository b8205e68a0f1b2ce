// Stands in for the outside helper library's LoadingDialog (com.lb.library.progress): one small
// progress dialog at a time.
package com.lb.library.progress;

import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

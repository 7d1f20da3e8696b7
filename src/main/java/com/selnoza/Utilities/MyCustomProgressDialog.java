package com.selnoza.Utilities;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the app's blocking progress dialog; the caller shows and dismisses it.
 */
public class MyCustomProgressDialog {

    public static ProgressDialog ctor(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}

/*
 * Acts as an exit callback that passes the exit result to GameBaseActivity.handleExit, and as a
 * dialog click listener that only dismisses the dialog.
 */
package com.obvavo.core.base;

import android.app.AlertDialog;
import android.view.View;

import dialog.DialogClickListener;
import report.ExitCallback;

public final class AgreementAuthCallback implements ExitCallback, DialogClickListener {

    @Override
    public void result(boolean roll) {
        GameBaseActivity.handleExit(roll);
    }

    @Override
    public void onClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }
}

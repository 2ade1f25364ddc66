/*
 * Forwards a dialog click, with the dialog and the clicked view, to GameBaseActivity.handleRetry
 * together with the activity bound at construction.
 */
package com.obvavo.core.base;

import android.app.AlertDialog;
import android.view.View;

import dialog.DialogClickListener;

public final class LoginDialogHandler implements DialogClickListener {

    public final GameBaseActivity activity;

    public LoginDialogHandler(GameBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(AlertDialog dialog, View view) {
        GameBaseActivity.handleRetry(activity, dialog, view);
    }
}

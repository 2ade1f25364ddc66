package dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * Told of a click on a button of a dialog.
 */
public interface DialogClickListener {
    void onClick(AlertDialog dialog, View view);
}

package ui

import android.app.Activity
import android.app.AlertDialog

/** Shows a layout as a dialog that only its own buttons close. */
object DialogFactory {

    class Holder(val dialog: AlertDialog)

    @JvmStatic
    fun createDialog(activity: Activity, layoutId: Int): Holder {
        val dialog = AlertDialog.Builder(activity).setView(layoutId).setCancelable(false).create()
        dialog.show()
        return Holder(dialog)
    }
}

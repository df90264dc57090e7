/*
 * Builds and shows an alert that asks how to delete a message. The positive button deletes for
 * everyone and the negative button deletes only for the user. Both actions are optional lambdas,
 * and show returns the dialog, which is already visible.
 */
package chapters.chat.dialog

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import com.app.voipscan.R

object DeleteMessageDialog {
    fun show(context: Context,
             deleteForAll: (() -> Unit)? = null,
             deleteForMe: (() -> Unit)? = null): AlertDialog {
        return AlertDialog.Builder(context)
                .setMessage(R.string.dialog_message_delete)
                .setPositiveButton(context.getString(R.string.message_delete_for_all), { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // A null callback is skipped, but the dialog is still dismissed, so the
                        // button then only closes the prompt.
                        deleteForAll?.invoke()
                        dialog.dismiss()
                    }
                })
                .setNegativeButton(context.getString(R.string.message_delete_for_me), { dialog, which ->
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        // The same null handling applies here: deleteForMe is optional and
                        // dismissal still happens.
                        deleteForMe?.invoke()
                        dialog.dismiss()
                    }
                })
                .show()
    }
}

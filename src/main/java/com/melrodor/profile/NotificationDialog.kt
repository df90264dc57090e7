/*
 * Builds a two-item notifications dialog that reports the chosen item, and any dismissal, to an
 * optional NotificationResultCallback.
 */
package com.melrodor.profile

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog

import com.melrodor.chat.R

class NotificationDialog {

    companion object {

        /**
         * A null callback is allowed: the dialog still shows and closes, but nothing is reported.
         */
        fun createDialog(context: Context, callback: NotificationResultCallback?): AlertDialog = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.dialog_notifications_title))
            .setItems(
                arrayOf(
                    context.getString(R.string.notifications_on),
                    context.getString(R.string.notifications_off)
                ),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Indices follow the items array, so 0 is the on string and 1 the off
                        // string.
                        when (which) {
                            0 -> callback?.onNotificationOn()
                            1 -> callback?.onNotificationOff()
                        }
                    }
                })
            .setOnDismissListener(object : DialogInterface.OnDismissListener {
                // Picking an item also dismisses the dialog, so onCancel runs after a choice as
                // well as after a back press or outside touch.
                override fun onDismiss(dialog: DialogInterface) {
                    callback?.onCancel()
                }
            })
            .create()
    }
}

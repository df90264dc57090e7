/*
 * Shows a two-button alert built from string resource IDs passed as fragment arguments, and
 * reports which button was pressed together with the caller's request code. create() packs the IDs
 * into the argument bundle, the delegated properties read them back with -1 as the missing value,
 * onCreate checks the required ones, and onCreateDialog builds the AlertDialog. Button clicks go
 * to the parent fragment if there is one, otherwise to the activity, which must implement
 * ConfirmationDialogCallbacks.
 */
package ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment
import com.zaldavio.kutility.ext.intArgument
import com.app.voipscan.R
import org.jetbrains.anko.bundleOf

class ConfirmationDialogFragment : AppCompatDialogFragment() {
    /**
     * Each argument falls back to -1 when absent, and onCreate rejects that value for every ID
     * except the title.
     */
    private val requestCode by intArgument(EXTRA_REQUEST_CODE, -1)
    private val titleResId by intArgument(EXTRA_TITLE_RES_ID, -1)
    private val messageResId by intArgument(EXTRA_MESSAGE_RES_ID, -1)
    private val positiveResId by intArgument(EXTRA_POSITIVE_RES_ID, -1)
    private val negativeResId by intArgument(EXTRA_NEGATIVE_RES_ID, -1)

    companion object {
        fun create(requestCode: Int,
                   @StringRes titleResId: Int = -1,
                   @StringRes messageResId: Int,
                   @StringRes positiveResId: Int = R.string.label_ok,
                   @StringRes negativeResId: Int = R.string.label_cancel): ConfirmationDialogFragment {
            return ConfirmationDialogFragment().apply {
                arguments = bundleOf(EXTRA_REQUEST_CODE to requestCode,
                        EXTRA_TITLE_RES_ID to titleResId,
                        EXTRA_MESSAGE_RES_ID to messageResId,
                        EXTRA_POSITIVE_RES_ID to positiveResId,
                        EXTRA_NEGATIVE_RES_ID to negativeResId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing required value makes require throw IllegalArgumentException, so the dialog
        // fails before it is ever built.
        require(requestCode != -1) { "Request code can't be 0 or less" }
        require(messageResId != -1) { "Message Res Id can't be 0 or less" }
        require(positiveResId != -1) { "Positive Res Id can't be 0 or less" }
        require(negativeResId != -1) { "Negative Res Id can't be 0 or less" }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        // The title is optional: create's default of -1 skips setTitle.
        if (titleResId > 0) {
            builder.setTitle(titleResId)
        }
        builder.setMessage(messageResId)
        // The host is looked up at click time, and the cast throws ClassCastException if it does
        // not implement ConfirmationDialogCallbacks.
        builder.setPositiveButton(positiveResId) { _, _ ->
            val target = parentFragment ?: activity
            (target as ConfirmationDialogCallbacks).onIntentionConfirmed(requestCode)
        }
        builder.setNegativeButton(negativeResId) { _, _ ->
            val target = parentFragment ?: activity
            (target as ConfirmationDialogCallbacks).onIntentionCancelled(requestCode)
        }
        return builder.create()
    }

}

/*
 * Shows a bonus dialog whose positive button runs the optional callback and whose dismissal marks
 * the bonus tutorial as seen in storage. After showing it, the subtitle is filled with the
 * increment, formatted as roubles or euros depending on the user's tariff.
 */
package chapters.home.fragments

import android.content.Context
import android.support.v7.app.AlertDialog
import android.widget.TextView

import chapters.tariff.Tariff

import com.app.voipscan.R

import storage.PreferenceStorage

object BonusDialog {

    fun createDialog(
            context: Context,
            increment: Float,
            storage: PreferenceStorage,
            callback: (() -> Unit)?) {
        val dialog = AlertDialog.Builder(context)
                .setView(R.layout.dialog_bonus)
                .setPositiveButton(
                        context.getString(R.string.bonus_btn_get),
                        { _, _ ->
                            callback?.invoke()
                        })
                .setNegativeButton(R.string.btn_cancel, { _, _ -> })
                .setOnDismissListener { storage.bonusTutorialSeen(true) }
                .create()
        // The dialog's content view is only installed once it is shown, so the findViewById lookup
        // below must come after show(); called earlier, it would find nothing.
        dialog.show()
        val view = dialog.findViewById<TextView>(R.id.bonus_text_subtitle)
        // Only the RU tariff gets the rouble string; every other tariff value falls through to
        // euros.
        if (storage.getUserTariff() == Tariff.RU) {
            view?.text = context.resources.getString(R.string.tutorial_bonus_rub, increment)
        } else {
            view?.text = context.resources.getString(R.string.tutorial_bonus_eur, increment)
        }
    }
}

/*
 * Callback that enables the ready button once all digits are entered.
 */
package ui.views

interface ValidateCodeListener {

    fun setReadyButtonEnabled(enabled: Boolean)
}

/*
 * Lets the purchase page report a finished or a failed payment to its handler.
 */
package chapters.balance.mvp.view

interface LUPaymentResult {
    fun onPaymentFinished()
    fun onPaymentError()
}

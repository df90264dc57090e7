/*
 * Extends the PayU purchase web view to watch page loads. Every page start is logged. When the
 * address exactly equals one of two fixed result pages, the registered LUPaymentResult is told of
 * success or failure.
 */
package chapters.balance.mvp.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebView

import com.zaldavio.kutility.log.L
import com.payu.payusdk.view.LUPurchaseView

class MelroDorLUPurchaseView: LUPurchaseView {
    /**
     * This stays null until setListener is called. Because of the safe calls below, result pages
     * seen before then go unreported.
     */
    private var listener: LUPaymentResult?= null
    private var localContext: Context ?= null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        localContext = context

    }

    constructor(context: Context) : super(context) {
        localContext = context
    }

    fun setListener(listener: LUPaymentResult) {
        this.listener = listener
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        L.e("LUPurchaseView", "Started: $url")
        if (url.equals("https://secure.payu.ru/order/payu.php?action=pay-finish")) {
            listener?.onPaymentFinished()
        }
        if (url.equals("https://secure.payu.ru/order/payu.php?action=pay-error")) {
            listener?.onPaymentError()
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
    }
}

/*
 * Shows the client's balance and starts a top-up payment. On creation it asks the presenter for
 * the balance using the stored client auth id, and it wires four payment-method buttons. The
 * presenter answers through updateBalance and, after a method is chosen, through paymentCreated,
 * which opens PaymentViaLUActivity with the entered sum. That screen's result comes back to
 * onActivityResult under PAY_REQUEST_CODE and decides whether to confirm, close or report an
 * error.
 */
package chapters.balance

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle

import chapters.balance.mvp.presenter.DetailBalancePresenter
import chapters.balance.mvp.view.DetailBalanceView
import chapters.balance.payu.PaymentViaLUActivity
import chapters.tariff.getCurrentTariff

import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.onClick
import com.zaldavio.kutility.ext.stringText
import com.zaldavio.kutility.metrica.PaymentViewEvent
import com.zaldavio.kutility.metrica.StatHelper
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.InjectPresenter
import com.payu.payusdk.models.PayMethodType

import instruments.extensions.showHomeBtn

import kotlinx.android.synthetic.main.activity_balance_detailed.*

import models.Balance

import storage.DataStorageManager

class DetailBalanceActivity : BaseActivity(), DetailBalanceView {

    companion object {
        /**
         * Request code passed to PaymentViaLUActivity and checked in onActivityResult; only this
         * class can change it.
         */
        var PAY_REQUEST_CODE = 12345
            private set

        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, DetailBalanceActivity::class.java))
        }
    }

    @InjectPresenter
    lateinit var presenter: DetailBalancePresenter

    private fun reportPaymentViewEvent() =
            StatHelper.sendEvent(PaymentViewEvent(this))


    /**
     * Called back by the presenter after requestPayment. The sum field is read again here because
     * it may have changed since the button was pressed, and an empty or malformed sum stops
     * navigation with the same toast.
     */
    override fun paymentCreated(paymentId: Int, type: PayMethodType) {
        val sumInput = edtSumInput.stringText()

        if (sumInput.toDoubleOrNull() == null) {
            toastLng(R.string.sum_input_err)
            return
        }
        reportPaymentViewEvent()
        PaymentViaLUActivity.navigate(this@DetailBalanceActivity, paymentId, sumInput.toDouble(), type, PAY_REQUEST_CODE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_balance_detailed)
        title = getString(R.string.key_balance)
        supportActionBar?.let {
            it.showHomeBtn()
        }

        presenter.getBalance(DataStorageManager.getPreferenceStorage(this).clientAuthId)
        initListeners()
    }

    override fun updateBalance(balance: Balance) {
        // The balance string is parsed leniently: "12.5" shows as 12.5, while an unparsable value
        // shows as 0 instead of throwing.
        tvBalanceValue.text = getString(R.string.key_balance_pattern, (balance.balance.toFloatOrNull() ?: 0f), getCurrentTariff())
    }

    private fun initListeners() {
        pay_type_visa.onClick { openPaymentScreen(PayMethodType.CCVISAMC) }
        pay_type_qiwi.onClick { openPaymentScreen(PayMethodType.QIWI) }
        pay_type_webmoney.onClick { openPaymentScreen(PayMethodType.WEBMONEY) }
        pay_type_euroset.onClick { openPaymentScreen(PayMethodType.EUROSET_SVYAZNOI) }
    }


    /**
     * Only checks that the sum is a number before asking the presenter; the amount itself is used
     * later, in paymentCreated.
     */
    private fun openPaymentScreen(type: PayMethodType) {
        if (edtSumInput.stringText().toDoubleOrNull() == null) {
            toastLng(R.string.sum_input_err)
            return
        }
        presenter.requestPayment(DataStorageManager.getPreferenceStorage(this).clientAuthId, type)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for PAY_REQUEST_CODE act: OK shows a confirmation dialog whose button
        // closes the screen, cancel closes it at once, and any other code shows an error toast.
        when(resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == PAY_REQUEST_CODE) {
                    AlertDialog.Builder(this)
                            .setTitle(R.string.payment_success)
                            .setMessage(R.string.payment_timing_message)
                            .setPositiveButton(R.string.action_proceed, { dialog, which -> finish() })
                            .create().show()
                }
            }
            RESULT_CANCELED -> {
                if (requestCode == PAY_REQUEST_CODE) {
                    finish()
                }
            }

            else -> {
                if (requestCode == PAY_REQUEST_CODE) {
                    toastLng(R.string.payment_error)
                }
            }

        }
    }
}

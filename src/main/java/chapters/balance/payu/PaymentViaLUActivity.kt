/*
 * Runs one PayU LU checkout inside a web view and returns the outcome to the calling activity as a
 * result code. navigate packs the order id, sum and pay method into the intent. onCreate reads
 * them back, and initLU builds the order request, attaches the result listener and posts the
 * request to the submit address. A finish or error page, or the back button, sets RESULT_OK or
 * RESULT_CANCELED and closes the screen.
 */
package chapters.balance.payu

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import chapters.balance.mvp.view.LUPaymentResult
import chapters.balance.mvp.view.MelroDorLUPurchaseView
import chapters.tariff.Tariff

import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.metrica.PaymentPayEvent
import com.zaldavio.kutility.metrica.StatHelper
import com.app.voipscan.R
import com.payu.payusdk.models.CountryCode
import com.payu.payusdk.models.PayMethodType
import com.payu.payusdk.models.PriceCurrency
import com.payu.payusdk.models.lu.LUProduct
import com.payu.payusdk.protocols.LURequestBuilder
import com.payu.payusdk.rest.PAYURestConfig
import com.payu.payusdk.utils.EncodeUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import storage.DataStorageManager

class PaymentViaLUActivity : BaseActivity() {
    companion object {
        private const val EXTRA_ORDER_ID = "order_id"
        private const val EXTRA_ORDER_SUM = "order_sum"
        private const val EXTRA_PAY_TYPE = "pay_type"
        /**
         * requestId is the request code the caller later receives in onActivityResult. The pay
         * method travels as a Serializable extra.
         */
        fun navigate(context: Activity, orderId: Int, orderSum: Double, paymentType: PayMethodType, requestId: Int) {
            Intent(context, PaymentViaLUActivity::class.java).run {
                putExtra(EXTRA_ORDER_ID, orderId)
                putExtra(EXTRA_ORDER_SUM, orderSum)
                putExtra(EXTRA_PAY_TYPE, paymentType)
                context.startActivityForResult(this, requestId)
            }
        }
    }

    private var purchaseView: MelroDorLUPurchaseView? = null
    /**
     * -1 marks a missing order id, and initLU stops when it sees this value.
     */
    private var orderId: Int = -1
    private var orderSum: Double = 0.0

    /**
     * Leaving with the back button counts as a cancelled payment, so the caller gets an explicit
     * RESULT_CANCELED.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment_via_lu)

        purchaseView = findViewById(R.id.payu_web_view) as MelroDorLUPurchaseView

        // The defaults match the field initialisers: a missing id gives -1 and a missing sum gives
        // 0.0.
        orderId = intent.getIntExtra(EXTRA_ORDER_ID, -1)
        orderSum = intent.getDoubleExtra(EXTRA_ORDER_SUM, 0.0)

        initLU()
    }

    private fun initLU() {
        // Without an order id there is nothing to pay for. The user sees a connection error and
        // the screen closes before any request is built.
        if (orderId == -1) {
            L.e("Payment", "order id is invalid")
            showMessage(resources.getString(R.string.err_host_connection_failed))
            finish()
            return
        }

        val products = mutableListOf<LUProduct>()
        // The whole order is a single line with quantity 1, so its price is the full order sum,
        // for example 150.0.
        products.add(LUProduct("Telecommunication services", "Payment", orderSum, 1, "0"))

        val preferences = DataStorageManager.getPreferenceStorage(this)
        val calendar = Calendar.getInstance()
        // The order date is the current day, formatted as year-month-day.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val userTariff = DataStorageManager.getPreferenceStorage(this).getUserTariff()
        // Country and currency both follow the stored tariff: Tariff.EU gives DE and EUR, and any
        // other tariff gives RU and RUB.
        val billCountryCode = if (userTariff == Tariff.EU) CountryCode.DE else CountryCode.RU
        val priceCurrency = if (userTariff == Tariff.EU) PriceCurrency.EUR else PriceCurrency.RUB
        val luRequest = LURequestBuilder("YOUR_LU_SECRET_KEY")
                .setMerchantId("YOUR_MERCHANT_ID")
                .setOrderExternalNumber(orderId.toString())
                .setOrderDate(formatter.format(calendar.time))
                .addProducts(products)
                .setOrderShipping(0)
                .setPriceCurrency(priceCurrency)
                .setOrderTimeout(20000)
                .setBillFirstName(preferences.userFirstName)
                .setBillLastName(preferences.userLastName)
                .setBillEmail(preferences.userEmail)
                .setBillPhoneNumber(preferences.userPhone)
                .setBillCountryCode(billCountryCode)
                .setPaymentMethod(intent.getSerializableExtra(EXTRA_PAY_TYPE) as PayMethodType)
                .build()
        // The request is turned into UTF-8 bytes because postUrl takes a raw body.
        val bytes = EncodeUtils.getBytes(luRequest, "UTF-8")


        // The listener is set before postUrl so that even the first page loads can reach it. On
        // success the sum is reported first. Both outcomes then set a result and close the screen.
        purchaseView?.setListener(object: LUPaymentResult {
            override fun onPaymentFinished() {
                reportPaymentEvent(orderSum.toString())
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onPaymentError() {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        })
        purchaseView?.postUrl(PAYURestConfig.SUBMIT_ORDER_LU_URL, bytes)
    }
    /**
     * Sends the analytics event with the sum as text, so 150.0 is sent as "150.0".
     */
    private fun reportPaymentEvent(sum: String) {
        val paymentPayEvent = PaymentPayEvent(this, sum)
        StatHelper.sendEvent(paymentPayEvent)
    }
}

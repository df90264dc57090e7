/*
 * Robolectric tests drive the balance screen and its payment flow against the test server for a
 * freshly signed-in account. balanceScreen opens DetailBalanceActivity and waits until its label
 * shows the balance that NetApiClient reports. It then empties the queue of activities started for
 * a result, so later checks see only what the test itself triggers. The first test enters a sum,
 * picks a pay type, checks the intent of the payment screen, recreates the balance screen, then
 * cancels the payment and expects the server balance unchanged. The second test expects an empty
 * sum and a lone "." to be refused with a toast.
 */
package com.app.voipscan

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import chapters.balance.DetailBalanceActivity
import chapters.balance.payu.PaymentViaLUActivity
import com.payu.payusdk.models.PayMethodType
import network.NetApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import storage.DataStorageManager

@RunWith(AppTestRunner::class)
class BalanceTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read on every access, so after Accounts.signIn it yields the id of the account just signed
     * in.
     */
    private val clientId get() = DataStorageManager.getPreferenceStorage(app).clientAuthId

    @Before
    fun setUp() {
        TestServer.start()
    }

    /**
     * Blocks on the request and takes the balance of the first entry; an empty data list throws
     * instead of returning a value.
     */
    private fun serverBalance() = NetApiClient.getBalance(clientId).blockingGet().result.data[0].balance

    // The balance screen as the dialer's menu opens it, once it shows the server's balance.
    private fun balanceScreen(): ActivityController<DetailBalanceActivity> {
        val controller = Robolectric.buildActivity(DetailBalanceActivity::class.java, Intent(app, DetailBalanceActivity::class.java)).setup()
        val screen = controller.get()
        // Builds the expected label with the same pattern the screen uses: the server balance as a
        // float plus the currency sign string.
        val shown = app.getString(R.string.key_balance_pattern, serverBalance().toFloat(), app.getString(R.string.ru_sign))
        waitUntil { screen.findViewById<TextView>(R.id.tvBalanceValue).text == shown }
        // Each call to nextStartedActivityForResult removes one queued start, so this loop
        // discards everything the screen started while opening.
        while (shadowOf(screen).nextStartedActivityForResult != null) Unit
        return controller
    }

    @Test
    fun topUpCreatesPaymentComesBackUnpaid() {
        Accounts.signIn("79990900101")
        val before = serverBalance()
        val controller = balanceScreen()
        val screen = controller.get()
        screen.findViewById<EditText>(R.id.edtSumInput).setText("150")
        screen.findViewById<View>(R.id.pay_type_qiwi).performClick()
        var started: Intent? = null
        // The intent is kept in a captured var, because the queue entry is consumed by the call
        // that finds it.
        waitUntil { started = shadowOf(screen).nextStartedActivityForResult?.intent; started != null }
        assertEquals(PaymentViaLUActivity::class.java.name, started!!.component!!.className)
        assertEquals(150.0, started!!.getDoubleExtra("order_sum", 0.0), 0.0)
        assertEquals(PayMethodType.QIWI, started!!.getSerializableExtra("pay_type"))
        // The order is the payment the server just created: its next one follows it.
        val orderId = started!!.getIntExtra("order_id", -1)
        assertEquals(orderId + 1, NetApiClient.addPayment(clientId).blockingGet().result.data[0].paymentId)
        // Recreated meanwhile (turned, say), the screen neither opens that payment again nor complains about the sum.
        ShadowToast.reset()
        controller.recreate()
        waitUntil { true }
        assertNull(shadowOf(controller.get()).nextStartedActivityForResult)
        assertNull(ShadowToast.getLatestToast())

        // The billing page never confirms the order; the user leaves it.
        val payment = Robolectric.buildActivity(PaymentViaLUActivity::class.java, started).setup().get()
        assertTrue(!payment.isFinishing)
        payment.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).resultCode)
        // The cancelled result is handed to the current balance screen instance, which is the
        // recreated one, as the system would return it.
        shadowOf(controller.get()).receiveResult(started, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        assertTrue(controller.get().isFinishing)
        assertEquals(before, serverBalance())
    }

    @Test
    fun emptyOrMalformedSumRefused() {
        Accounts.signIn("79990900102")
        val screen = balanceScreen().get()
        for (sum in listOf("", ".")) {
            // Reset on each pass, so a toast left from the previous sum can't satisfy the check.
            ShadowToast.reset()
            screen.findViewById<EditText>(R.id.edtSumInput).setText(sum)
            screen.findViewById<View>(R.id.pay_type_visa).performClick()
            // The pause and the polling give the click's handling time to post its toast before
            // the toast is read.
            Thread.sleep(300)
            waitUntil { true }
            assertEquals(app.getString(R.string.sum_input_err), ShadowToast.getTextOfLatestToast())
            // Neither sum may open the payment screen.
            assertNull(shadowOf(screen).nextStartedActivityForResult)
        }
    }
}

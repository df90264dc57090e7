/*
 * Declares the balance screen's two callbacks on top of NetworkView. The balance is queued with
 * AddToEndSingleStrategy, so a view that attaches later receives the latest one; a created payment
 * is delivered once, so a recreated screen does not open its payment again.
 */
package chapters.balance.mvp.view

import com.zaldavio.kutility.base.mvp.NetworkView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.payu.payusdk.models.PayMethodType

import models.Balance

interface DetailBalanceView : NetworkView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun paymentCreated(paymentId: Int, type: PayMethodType)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateBalance(balance: Balance)
}

/*
 * Declares the balance screen's two callbacks on top of NetworkView. Both are queued with
 * AddToEndSingleStrategy, so a view that attaches later receives only the latest payment and the
 * latest balance.
 */
package chapters.balance.mvp.view

import com.zaldavio.kutility.base.mvp.NetworkView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.payu.payusdk.models.PayMethodType

import models.Balance

interface DetailBalanceView : NetworkView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun paymentCreated(paymentId: Int, type: PayMethodType)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateBalance(balance: Balance)
}

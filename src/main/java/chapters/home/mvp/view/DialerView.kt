/*
 * Declares the dialer screen's commands, each annotated with the strategy its view state uses.
 * AddToEndSingleStrategy covers keys, balance and call price, which stay queued for replay with
 * only the newest kept. SkipStrategy covers the remaining actions, errors and dialogs, which reach
 * only views attached at that moment.
 */
package chapters.home.mvp.view

import com.zaldavio.kutility.base.mvp.BaseMvpView
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ui.adapters.Key

interface DialerView : MvpView, BaseMvpView {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun drawKeys(keys: MutableList<Key>)

    @StateStrategyType(value = SkipStrategy::class)
    fun onRequestError(throwable: Throwable?)

    @StateStrategyType(value = SkipStrategy::class)
    fun makeCall()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun updateBalance(newValue: String)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun getCallPrice(callPrice: Float)

    @StateStrategyType(value = SkipStrategy::class)
    fun launchDetailBalanceScreen()

    @StateStrategyType(value = SkipStrategy::class)
    fun showAD()

    @StateStrategyType(value = SkipStrategy::class)
    fun showSexAndBirthdayInputPrompt()

    @StateStrategyType(value = SkipStrategy::class)
    fun showBonusDialog(increment: Float)

}

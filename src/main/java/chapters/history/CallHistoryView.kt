/*
 * Declares the call history screen's view contract. Each method's strategy annotation decides
 * whether the view state stores that call for replay to views that attach later or drops it.
 */
package chapters.history

import com.zaldavio.kutility.base.mvp.BaseMvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface CallHistoryView : BaseMvpView{

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onCallHistoryLoaded(calls: List<CallHistoryModel>)

    /**
     * With SkipStrategy, an error is shown only to views attached at that moment and is never
     * replayed afterward.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onRequestError(throwable: Throwable?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onCallDeleted(callId: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onCallsDeleted()


}

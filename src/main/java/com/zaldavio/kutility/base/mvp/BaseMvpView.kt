/*
 * Base view contract for messages and progress. SkipStrategy means these calls reach only the
 * views attached at that moment and are never replayed later.
 */
package com.zaldavio.kutility.base.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface BaseMvpView : MvpView {
    @StateStrategyType(SkipStrategy::class)
    fun showMessage(mess: CharSequence)

    @StateStrategyType(SkipStrategy::class)
    fun showProgress()

    @StateStrategyType(SkipStrategy::class)
    fun hideProgress()
}

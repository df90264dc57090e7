/*
 * Adds a request-error callback to BaseMvpView. It also uses SkipStrategy, and the throwable may
 * be null.
 */
package com.zaldavio.kutility.base.mvp

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface NetworkView : BaseMvpView {
    @StateStrategyType(SkipStrategy::class)
    fun onRequestError(throwable: Throwable?)
}

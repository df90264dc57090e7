/*
 * Sign-in view contract that adds success and error callbacks to the network view's progress,
 * message and request-error callbacks.
 */
package chapters.authorization.mvp.view

import com.zaldavio.kutility.base.mvp.NetworkView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import models.ClientCredentials

import network.responses.base.ResultModel

interface SignInView : NetworkView {

    /**
     * AddToEndSingleStrategy keeps only the latest call of this method in the view state, so a
     * reattached view sees just the last result.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun onSignInSuccess(credentials: ResultModel<ClientCredentials>, login: String)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun onSignInError(throwable: Throwable?)
}

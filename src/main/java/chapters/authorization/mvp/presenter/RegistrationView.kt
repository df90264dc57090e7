/*
 * View contract for registration, adding a registered callback and an error callback to the base
 * view.
 */
package chapters.authorization.mvp.presenter

import com.zaldavio.kutility.base.mvp.BaseMvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface RegistrationView : BaseMvpView {

    /**
     * Kept for views that attach later, and only the latest call is kept.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onRegistered(phone: String)

    /**
     * Not kept, so the error reaches only views attached right now.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onError()

}

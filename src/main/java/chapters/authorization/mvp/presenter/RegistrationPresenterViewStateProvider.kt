/*
 * Supplies RegistrationPresenter's view state: every getViewState call constructs a new
 * RegistrationView$$State, so each caller gets its own instance.
 */
package chapters.authorization.mvp.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `RegistrationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `RegistrationView$$State`()
    }
}

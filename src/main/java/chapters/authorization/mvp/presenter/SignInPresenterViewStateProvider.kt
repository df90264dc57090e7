/*
 * Gives Moxy the view state for SignInPresenter, a new SignInView state object for each request.
 */
package chapters.authorization.mvp.presenter

import chapters.authorization.mvp.view.`SignInView$$State`
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `SignInPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SignInView$$State`()
    }
}

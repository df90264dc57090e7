/*
 * Supplies UserPresenter's view state: each getViewState call returns a newly built
 * UserPresenterView$$State instance.
 */
package chapters.home.mvp.presenter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `UserPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `UserPresenterView$$State`()
    }
}

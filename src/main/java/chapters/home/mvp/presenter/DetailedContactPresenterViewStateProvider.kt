/*
 * Supplies DetailedContactPresenter's view state: each getViewState call returns a newly built
 * DetailedContactView$$State, which is defined in the view package.
 */
package chapters.home.mvp.presenter

import chapters.home.mvp.view.`DetailedContactView$$State`
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DetailedContactPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DetailedContactView$$State`()
    }
}

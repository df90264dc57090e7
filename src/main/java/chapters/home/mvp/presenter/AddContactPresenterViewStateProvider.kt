/*
 * Supplies AddContactPresenter's view state: each getViewState call returns a newly built
 * AddContactView$$State from the view package.
 */
package chapters.home.mvp.presenter

import chapters.home.mvp.view.`AddContactView$$State`
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AddContactPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AddContactView$$State`()
    }
}

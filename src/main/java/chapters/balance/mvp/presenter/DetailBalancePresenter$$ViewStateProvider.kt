/*
 * Supplies the presenter's view state. Each getViewState call builds a fresh
 * DetailBalanceView$$State, so calls share no state.
 */
package chapters.balance.mvp.presenter

import chapters.balance.mvp.view.`DetailBalanceView$$State`

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DetailBalancePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `DetailBalanceView$$State`()
}

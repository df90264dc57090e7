/*
 * Supplies SettingsPresenter's view state: each getViewState call returns a newly built
 * SettingsView$$State from the view package.
 */
package chapters.home.mvp.presenter

import chapters.home.mvp.view.`SettingsView$$State`
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SettingsView$$State`()
    }
}

/*
 * Supplies HomePresenter's view state: each call returns a new HomeViewState, a class from the
 * home activity package.
 */
package chapters.home.mvp.presenter

import chapters.home.activity.HomeViewState
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `HomePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return HomeViewState()
    }
}

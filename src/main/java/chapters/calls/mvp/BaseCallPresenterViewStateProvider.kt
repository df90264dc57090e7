/*
 * Supplies BaseCallPresenter's view state: each getViewState call returns a newly built
 * BaseCallView$$State.
 */
package chapters.calls.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BaseCallPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BaseCallView$$State`()
    }
}

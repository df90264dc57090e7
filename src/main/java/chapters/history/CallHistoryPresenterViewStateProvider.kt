/*
 * Supplies the presenter's view state by creating a new CallHistoryView$$State on each call.
 */
package chapters.history

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CallHistoryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CallHistoryView$$State`()
    }
}

/*
 * Gives Moxy the view state for ValidateCodePresenter, a new ValidateCodeView state object each
 * time it is asked.
 */
package chapters.authorization.mvp.presenter

import chapters.authorization.mvp.view.`ValidateCodeView$$State`
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `ValidateCodePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ValidateCodeView$$State`()
    }
}

/*
 * Gives the MVP library a new ProfileView$$State each time the profile presenter's view state is
 * requested.
 */
package com.melrodor.profile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfilePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileView$$State`()
    }
}

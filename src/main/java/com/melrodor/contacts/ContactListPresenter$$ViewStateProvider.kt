/*
 * Returns a new ContactListView$$State on every getViewState call, so each request gets its own
 * view-state object.
 */
package com.melrodor.contacts

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ContactListPresenter$$ViewStateProvider`() : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ContactListView$$State`()
    }
}

/*
 * Returns a new DummyView$$State on each call, which the presenter uses to record and relay its
 * view commands.
 */
package com.zaldavio.kutility.base.dummy

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DummyPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `DummyView$$State`()
}

/*
 * Presenter whose dummy call goes through its view state to every attached DummyView.
 */
package com.zaldavio.kutility.base.dummy

import com.zaldavio.kutility.base.BasePresenter
import com.arellomobile.mvp.InjectViewState

@InjectViewState
class DummyPresenter : BasePresenter<DummyView>() {
    fun dummy() {
        viewState.dummy()
    }
}

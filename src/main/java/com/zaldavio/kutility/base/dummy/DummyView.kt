/*
 * View contract with a single dummy command for DummyPresenter to invoke.
 */
package com.zaldavio.kutility.base.dummy

import com.arellomobile.mvp.MvpView

interface DummyView : MvpView {
    fun dummy()
}

/*
 * Implements DummyView by wrapping each dummy call in a DummyCommand. The command is recorded
 * through beforeApply and sent to every attached view. Only after that delivery is it passed to
 * afterApply.
 */
package com.zaldavio.kutility.base.dummy

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `DummyView$$State` : MvpViewState<DummyView>(), DummyView {
    override fun dummy() {
        val command = DummyCommand()
        mViewCommands.beforeApply(command)
        // With no attached views, only beforeApply runs, so under AddToEndStrategy the command
        // waits to be replayed on views that attach later.
        mViews?.takeIf { it.isNotEmpty() }?.let {
            it.forEach { view ->
                view.dummy()
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class DummyCommand internal constructor() : ViewCommand<DummyView>("dummy", AddToEndStrategy::class.java) {
        override fun apply(view: DummyView) {
            view.dummy()
        }
    }
}

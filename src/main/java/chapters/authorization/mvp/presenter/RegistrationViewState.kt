/*
 * Implements RegistrationView as a Moxy view state that stands between a presenter and its views.
 * Each call is wrapped in a command object that carries its arguments and a strategy. The call
 * goes into the shared command queue before it is forwarded to every attached view. Views that
 * attach later get the kept commands replayed, so the strategy of each command decides what a
 * returning screen sees again.
 */
package chapters.authorization.mvp.presenter

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

open class `RegistrationView$$State` : MvpViewState<RegistrationView>(), RegistrationView {

    /**
     * Every method follows the same order: record through beforeApply, forward to each view in
     * mViews, then call afterApply so the strategy can trim the queue.
     */
    override fun onRegistered(phone: String) {
        var viewCommand = OnRegisteredCommand(phone)
        mViewCommands.beforeApply(viewCommand)
        if (mViews != null) {
            // With no views attached this returns before afterApply, so the queue stays as
            // beforeApply left it.
            if (mViews.isEmpty()) return
            for (view in mViews) {
                view.onRegistered(phone)
            }
            mViewCommands.afterApply(viewCommand)
        }

    }

    override fun onError() {
        var viewCommand = OnErrorCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews != null) {
            if (mViews.isEmpty()) return
            for (view in mViews) {
                view.onError()
            }
            mViewCommands.afterApply(viewCommand)
        }

    }

    override fun showProgress() {
        var viewCommand = ShowProgressCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews != null) {
            if (mViews.isEmpty()) return
            for (view in mViews) {
                view.showProgress()
            }
            mViewCommands.afterApply(viewCommand)
        }

    }

    override fun hideProgress() {
        var viewCommand = HideProgressCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews != null) {
            if (mViews.isEmpty()) return
            for (view in mViews) {
                view.hideProgress()
            }
            mViewCommands.afterApply(viewCommand)
        }

    }

    override fun showMessage(message: CharSequence) {
        var viewCommand = ShowMessageCommand(message)
        mViewCommands.beforeApply(viewCommand)
        if (mViews != null) {
            if (mViews.isEmpty()) return
            for (view in mViews) {
                view.showMessage(message)
            }
            mViewCommands.afterApply(viewCommand)
        }

    }

    /**
     * Holds the message so apply can send the same text again to a view.
     */
    inner class ShowMessageCommand internal constructor(val message: CharSequence) :
        ViewCommand<RegistrationView>("showMessage", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showMessage(message)
        }
    }

    /**
     * Both progress commands use SkipStrategy, so a view that attaches later is not told the
     * progress state.
     */
    inner class HideProgressCommand internal constructor() :
        ViewCommand<RegistrationView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand internal constructor() :
        ViewCommand<RegistrationView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.showProgress()
        }
    }

    inner class OnErrorCommand internal constructor() :
        ViewCommand<RegistrationView>("onError", SkipStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.onError()
        }
    }

    /**
     * With AddToEndSingleStrategy a second call replaces the first. After calls with two different
     * phones, a view that attaches later gets onRegistered with only the second phone.
     */
    inner class OnRegisteredCommand internal constructor(val phone: String) :
        ViewCommand<RegistrationView>("onRegistered", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RegistrationView) {
            view.onRegistered(phone)
        }
    }
}

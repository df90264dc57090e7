/*
 * Records every call the presenter makes on UserPresenterView and forwards it to each attached
 * view, so Moxy's MvpViewState can replay the retained calls when a view attaches later. Each
 * public method wraps its arguments in an inner ViewCommand and passes it to
 * mViewCommands.beforeApply, where the command's strategy can queue or drop it. It then calls the
 * same method on every view in mViews and calls afterApply. Only the profile command uses
 * AddToEndSingleStrategy; the rest use SkipStrategy.
 */
package chapters.home.mvp.presenter

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

import models.UserInfo

/**
 * Viewstate model. Used for caching commands.
 */
class `UserPresenterView$$State` : MvpViewState<UserPresenterView>(), UserPresenterView {
    /**
     * beforeApply runs even with no view attached, so the profile is retained for replay, while
     * afterApply runs only when at least one view received the call. Example: profiles A then B
     * arrive while the screen is detached, and the view that attaches next is given only B.
     */
    override fun onProfileReturned(info: UserInfo) {
        val command = this.OnProfileReturnedCommand(info)
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.onProfileReturned(info)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    /**
     * This method and the three below come from NetworkView. Their commands use SkipStrategy, so a
     * call made while mViews is null or empty is lost rather than replayed. For example, a
     * showProgress issued before attach is never shown.
     */
    override fun onRequestError(throwable: Throwable?) {
        val command = this.OnRequestErrorCommand(throwable)
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.onRequestError(throwable)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    override fun showProgress() {
        val command = this.ShowProgressCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showProgress()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    override fun hideProgress() {
        val command = this.HideProgressCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.hideProgress()
            }

            this.mViewCommands.afterApply(command)
        }

    }

    override fun showMessage(sequence: CharSequence) {
        val command = this.ShowMessageCommand(sequence)
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()

            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showMessage(sequence)
            }

            this.mViewCommands.afterApply(command)
        }

    }

    inner class ShowMessageCommand(val sequence: CharSequence) :
        ViewCommand<UserPresenterView>("showMessage", SkipStrategy::class.java) {
        override fun apply(view: UserPresenterView) {
            view.showMessage(this.sequence)
        }

    }

    inner class HideProgressCommand :
        ViewCommand<UserPresenterView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(view: UserPresenterView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand :
        ViewCommand<UserPresenterView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: UserPresenterView) {
            view.showProgress()
        }

    }

    inner class OnRequestErrorCommand(val throwable: Throwable?) :
        ViewCommand<UserPresenterView>("onRequestError", SkipStrategy::class.java) {
        override fun apply(view: UserPresenterView) {
            view.onRequestError(this.throwable)
        }
    }

    /**
     * With AddToEndSingleStrategy, queuing this command drops any earlier
     * OnProfileReturnedCommand, so the queue holds at most one profile: the newest.
     */
    inner class OnProfileReturnedCommand(val profile: UserInfo) : ViewCommand<UserPresenterView>("onProfileReturned",
        AddToEndSingleStrategy::class.java) {
        override fun apply(view: UserPresenterView) {
            view.onProfileReturned(this.profile)
        }
    }

}

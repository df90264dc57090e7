/*
 * Sits between a presenter and its SettingsView instances: every call is wrapped in a command
 * object, recorded in the Moxy command queue, and forwarded to each attached view. The queue's
 * strategy decides what is kept. AddToEndStrategy commands are kept and replayed to a view that
 * attaches later, while SkipStrategy ones are not kept. Each method calls beforeApply first, so
 * the queue is updated even with no view attached. It calls afterApply only once a view has
 * actually received the call.
 */
package chapters.home.mvp.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.melrodor.network.response.UserFileResponse

import models.ClientInfo

class `SettingsView$$State` : MvpViewState<SettingsView>(), SettingsView {

    override fun onAvatarUpdated(response: UserFileResponse?) {
        val avatarUpdatedCommand = OnAvatarUpdatedCommand(response)

        // This runs before the null or empty check, so an avatar result sent while no view is
        // attached is still queued for replay.
        mViewCommands.beforeApply(avatarUpdatedCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onAvatarUpdated(response)
            }
            // This is reached only when at least one view got the call; with no views, the command
            // waits in the queue instead.
            mViewCommands.afterApply(avatarUpdatedCommand)
        }

    }

    override fun onUpdateUser(info: ClientInfo) {
        val onUpdateUserCommand = OnUpdateUserCommand(info)

        mViewCommands.beforeApply(onUpdateUserCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onUpdateUser(info)
            }
            mViewCommands.afterApply(onUpdateUserCommand)
        }

    }

    override fun onRequestError(e: Throwable?) {
        val onRequestErrorCommand = OnRequestErrorCommand(e)

        mViewCommands.beforeApply(onRequestErrorCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onRequestError(e)
            }
            mViewCommands.afterApply(onRequestErrorCommand)
        }

    }

    /**
     * Progress commands use SkipStrategy, so a view that attaches after this call never sees the
     * progress state; only views attached right now react.
     */
    override fun showProgress() {
        val showProgressCommand = ShowProgressCommand()

        mViewCommands.beforeApply(showProgressCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showProgress()
            }
            mViewCommands.afterApply(showProgressCommand)
        }

    }

    override fun hideProgress() {
        val hideProgressCommand = HideProgressCommand()

        mViewCommands.beforeApply(hideProgressCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideProgress()
            }
            mViewCommands.afterApply(hideProgressCommand)
        }

    }

    override fun showMessage(message: CharSequence) {
        val showMessageCommand = ShowMessageCommand(message)

        mViewCommands.beforeApply(showMessageCommand)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showMessage(message)
            }
            mViewCommands.afterApply(showMessageCommand)
        }

    }

    /**
     * The name string and strategy class tell the queue how to store the command, and apply
     * replays the saved response to a view that attaches later.
     */
    inner class OnAvatarUpdatedCommand(val response: UserFileResponse?) :
            ViewCommand<SettingsView>("onAvatarUpdated", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.onAvatarUpdated(response)
        }
    }

    inner class OnUpdateUserCommand(val user: ClientInfo) : ViewCommand<SettingsView>("onUpdateUser", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.onUpdateUser(user)
        }
    }

    inner class OnRequestErrorCommand(val throwable: Throwable?) : ViewCommand<SettingsView>("onRequestError", AddToEndStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.onRequestError(throwable)
        }
    }

    inner class ShowProgressCommand : ViewCommand<SettingsView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<SettingsView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.hideProgress()
        }
    }

    /**
     * Message commands are lost when no view is attached, because SkipStrategy keeps nothing for
     * replay.
     */
    inner class ShowMessageCommand(val message: CharSequence) : ViewCommand<SettingsView>("showMessage", SkipStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.showMessage(message)
        }
    }
}

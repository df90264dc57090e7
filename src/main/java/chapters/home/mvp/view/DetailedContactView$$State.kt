/*
 * Sits between the presenter and every attached DetailedContactView. Each view call becomes a
 * command: beforeApply hands it to mViewCommands, then the call is forwarded to all attached
 * views, and afterApply follows only when at least one view received it. Under the library's
 * strategies, SkipStrategy commands are not kept for replay. The AddToEndStrategy command is
 * queued, so views attaching later receive it.
 */
package chapters.home.mvp.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Contact details view state
 */

class `DetailedContactView$$State` : MvpViewState<DetailedContactView>(), DetailedContactView {

    override fun onContactDeleted() {
        val command = OnContactDeletedCommand()
        mViewCommands.beforeApply(command)

        // With no views attached, nothing is forwarded and afterApply is skipped. The command's
        // fate then rests on what its strategy did in beforeApply.
        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.onContactDeleted()
            }

            // afterApply runs only after every attached view has handled the call.
            mViewCommands.afterApply(command)
        }

    }

    /**
     * The throwable may be null; it is recorded and forwarded unchanged.
     */
    override fun onRequestError(throwable: Throwable?) {
        val command = OnRequestErrorCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.onRequestError(throwable)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showProgress() {
        val command = ShowProgressCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.showProgress()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.hideProgress()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showMessage(sequence: CharSequence) {
        val command = ShowMessageCommand(sequence)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.showMessage(sequence)
            }
            mViewCommands.afterApply(command)
        }
    }

    // Commands
    inner class ShowMessageCommand(
            val sequence: CharSequence
    ) : ViewCommand<DetailedContactView>("showMessage", SkipStrategy::class.java) {
        /**
         * apply replays the call with the values captured when the command was built, here the
         * message text.
         */
        override fun apply(view: DetailedContactView) {
            view.showMessage(sequence)
        }
    }

    /**
     * Like the other SkipStrategy commands, progress state is not replayed to a view that attaches
     * later.
     */
    inner class HideProgressCommand
        : ViewCommand<DetailedContactView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(view: DetailedContactView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand
        : ViewCommand<DetailedContactView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: DetailedContactView) {
            view.showProgress()
        }
    }

    inner class OnRequestErrorCommand(
            val throwable: Throwable?
    ) : ViewCommand<DetailedContactView>("onRequestError", SkipStrategy::class.java) {
        override fun apply(view: DetailedContactView) {
            view.onRequestError(throwable)
        }
    }

    /**
     * This is the only command here kept by AddToEndStrategy, so a view attaching after a deletion
     * still gets onContactDeleted on replay.
     */
    inner class OnContactDeletedCommand
        : ViewCommand<DetailedContactView>("onContactDeleted", AddToEndStrategy::class.java) {
        override fun apply(view: DetailedContactView) {
            view.onContactDeleted()
        }
    }
}

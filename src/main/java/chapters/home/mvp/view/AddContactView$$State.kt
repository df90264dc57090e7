/*
 * Caches and forwards AddContactView calls through Moxy's MvpViewState. Each method builds an
 * inner command holding its arguments and hands it to mViewCommands.beforeApply. It then invokes
 * the same method on every view in mViews and calls afterApply only when at least one view was
 * attached. The strategy on each command decides what survives for replay when a view attaches:
 * the added-contact result is kept, newest only, while errors, progress and messages are dropped
 * if no view is listening.
 */
package chapters.home.mvp.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

import models.ContactModel

class `AddContactView$$State` : MvpViewState<AddContactView>(), AddContactView {

    /**
     * Because beforeApply comes before the attached-view check, the result is queued even while
     * the screen is detached, so a view that reattaches still learns the contact was added. Adding
     * contacts X then Y while detached replays only Y.
     */
    override fun onContactSuccessfullyAdded(model: ContactModel) {
        val command = OnContactSuccessfullyAddedCommand(model)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.onContactSuccessfullyAdded(model)
            }

            mViewCommands.afterApply(command)
        }

    }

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

    /**
     * A message sent while mViews is null or empty reaches no view and, under SkipStrategy, is not
     * replayed later.
     */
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
    ) : ViewCommand<AddContactView>("showMessage", SkipStrategy::class.java) {
        override fun apply(view: AddContactView) {
            view.showMessage(sequence)
        }
    }

    inner class HideProgressCommand
        : ViewCommand<AddContactView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(view: AddContactView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand
        : ViewCommand<AddContactView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: AddContactView) {
            view.showProgress()
        }
    }

    inner class OnRequestErrorCommand(
            val throwable: Throwable?
    ) : ViewCommand<AddContactView>("onRequestError", SkipStrategy::class.java) {
        override fun apply(view: AddContactView) {
            view.onRequestError(throwable)
        }
    }

    /**
     * AddToEndSingleStrategy removes any earlier command of this class before queuing this one, so
     * at most one contact result waits in the queue.
     */
    inner class OnContactSuccessfullyAddedCommand(
            val contact: ContactModel
    ) : ViewCommand<AddContactView>("onContactSuccessfullyAdded", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AddContactView) {
            view.onContactSuccessfullyAdded(contact)
        }
    }
}

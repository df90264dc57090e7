/*
 * Relays every CallHistoryView call, including showProgress, hideProgress and showMessage from
 * BaseMvpView, to all attached views. It also records the call as a ViewCommand so MvpViewState
 * can replay it to views that attach later. Each method wraps its arguments in a command and hands
 * it to mViewCommands.beforeApply, where the command's strategy decides whether it is queued. It
 * then calls the method directly on each attached view and finally calls afterApply. The inner
 * command classes carry the arguments and replay the call through apply.
 */
package chapters.history

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `CallHistoryView$$State` : MvpViewState<CallHistoryView>(), CallHistoryView {

    override fun onCallHistoryLoaded(calls: List<CallHistoryModel>) {
        val command = OnCallHistoryLoadedCommand(calls)
        // beforeApply runs before the empty check, so an AddToEndSingle command is queued even
        // while no view is attached and gets replayed once one attaches.
        mViewCommands.beforeApply(command)
        // With no attached views the method returns early. The direct call and afterApply are both
        // skipped, leaving only what beforeApply stored.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: CallHistoryView in mViews) {
            view.onCallHistoryLoaded(calls)
        }
        // afterApply runs only after every attached view has received the call directly.
        mViewCommands.afterApply(command)
    }

    override fun onRequestError(throwable: Throwable?) {
        val command = OnRequestErrorCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: CallHistoryView in mViews) {
            view.onRequestError(throwable)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle keeps one command per type. After deleting ids 3 and then 7, a view attaching
     * later replays only onCallDeleted(7).
     */
    override fun onCallDeleted(callId: Int) {
        val command = OnCallDeletedCommand(callId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: CallHistoryView in mViews) {
            view.onCallDeleted(callId)
        }
        mViewCommands.afterApply(command)
    }

    override fun onCallsDeleted() {
        val command = OnCallsDeletedCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: CallHistoryView in mViews) {
            view.onCallsDeleted()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Progress and message commands use SkipStrategy. A view that attaches later therefore sees no
     * progress state or message from before it attached.
     */
    override fun showProgress() {
        val command = ShowProgressCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: CallHistoryView in mViews) {
            view.showProgress()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: CallHistoryView in mViews) {
            view.hideProgress()
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessage(sequence: CharSequence) {
        val command = ShowMessageCommand(sequence)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view: CallHistoryView in mViews) {
            view.showMessage(sequence)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The string tag and strategy class tell the strategy how to match this command against ones
     * already queued. The list reference is kept as-is and replayed by apply.
     */
    inner class OnCallHistoryLoadedCommand(val calls: List<CallHistoryModel>) : ViewCommand<CallHistoryView>("onCallHistoryLoaded", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CallHistoryView) {
            view.onCallHistoryLoaded(calls)
        }
    }

    inner class OnRequestErrorCommand(val throwable: Throwable?) : ViewCommand<CallHistoryView>("onRequestError", SkipStrategy::class.java) {
        override fun apply(view: CallHistoryView) {
            view.onRequestError(throwable)
        }
    }

    inner class OnCallDeletedCommand(val callId: Int) : ViewCommand<CallHistoryView>("onCallDeleted", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CallHistoryView) {
            view.onCallDeleted(callId)
        }
    }

    inner class OnCallsDeletedCommand : ViewCommand<CallHistoryView>("onCallsDeleted", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CallHistoryView) {
            view.onCallsDeleted()
        }
    }

    inner class ShowProgressCommand : ViewCommand<CallHistoryView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: CallHistoryView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<CallHistoryView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(view: CallHistoryView) {
            view.hideProgress()
        }
    }

    inner class ShowMessageCommand(val sequence: CharSequence) : ViewCommand<CallHistoryView>("showMessage", SkipStrategy::class.java) {
        override fun apply(view: CallHistoryView) {
            view.showMessage(sequence)
        }
    }


}

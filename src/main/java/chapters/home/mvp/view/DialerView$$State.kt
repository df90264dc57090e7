/*
 * Mirrors every DialerView call into Moxy's MvpViewState so that calls made while the dialer is
 * detached can be replayed later. Each method wraps its arguments in an inner ViewCommand and
 * passes it to mViewCommands.beforeApply so its strategy can queue it. It then forwards the call
 * to every view in mViews and calls afterApply only if at least one view received it. Three
 * commands (drawKeys, updateBalance, getCallPrice) use AddToEndSingleStrategy and so hold lasting
 * screen state that a newly attached view is given. All others use SkipStrategy and act as one-off
 * events.
 */
package chapters.home.mvp.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

import ui.adapters.Key

class `DialerView$$State` : MvpViewState<DialerView>(), DialerView {

    /**
     * The key list is queued before the attached-view check, so a view that attaches after this
     * call still gets its keys drawn when the queue is replayed.
     */
    override fun drawKeys(keys: MutableList<Key>) {
        val command = DrawKeysCommand(keys)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.drawKeys(keys)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * SkipStrategy makes this a one-shot action. If no view is attached, the call is dropped, and
     * it is never repeated when a view attaches or reattaches.
     */
    override fun makeCall() {
        val command = MakeCallCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.makeCall()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Example: balance "10" then "8" arrive while detached; only the "8" command stays queued, so
     * the reattached view shows 8.
     */
    override fun updateBalance(newValue: String) {
        val command = UpdateBalanceCommand(newValue)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.updateBalance(newValue)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Like updateBalance, the newest price replaces any earlier queued price and is replayed to
     * views that attach later.
     */
    override fun getCallPrice(callPrice: Float) {
        val command = GetCallPriceCommand(callPrice)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.getCallPrice(callPrice)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * This call and the dialogs below (showAD, showSexAndBirthdayInputPrompt, showBonusDialog) are
     * skipped when no view is attached, so a screen or prompt requested during that time is never
     * shown.
     */
    override fun launchDetailBalanceScreen() {
        val command = LaunchDetailBalanceScreenCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.launchDetailBalanceScreen()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Errors use SkipStrategy, so an error reported while detached is lost and never shown to the
     * view that attaches next.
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

    override fun showAD() {
        val command = ShowADCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.showAD()
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showSexAndBirthdayInputPrompt() {
        val command = ShowSexAndBirthdayInputPromptCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.showSexAndBirthdayInputPrompt()
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The increment reaches only views attached at this moment; it is not stored for later replay.
     */
    override fun showBonusDialog(increment: Float) {
        val command = ShowBonusDialogCommand(increment)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            mViews.forEach {
                it.showBonusDialog(increment)
            }

            mViewCommands.afterApply(command)
        }
    }


    /**
     * showProgress, hideProgress and showMessage are declared on a supertype of DialerView rather
     * than on DialerView itself. Like onRequestError, they are skipped if sent while detached.
     */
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
    ) : ViewCommand<DialerView>("showMessage", SkipStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.showMessage(sequence)
        }
    }

    inner class HideProgressCommand : ViewCommand<DialerView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand : ViewCommand<DialerView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.showProgress()
        }
    }

    inner class ShowBonusDialogCommand(
            val increment: Float
    ) : ViewCommand<DialerView>("showBonusDialog", SkipStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.showBonusDialog(increment)
        }
    }

    inner class ShowSexAndBirthdayInputPromptCommand
        : ViewCommand<DialerView>("showSexAndBirthdayInputPrompt", SkipStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.showSexAndBirthdayInputPrompt()
        }
    }

    inner class ShowADCommand : ViewCommand<DialerView>("showAD", SkipStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.showAD()
        }
    }

    inner class OnRequestErrorCommand(
            val throwable: Throwable?
    ) : ViewCommand<DialerView>("onRequestError", SkipStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.onRequestError(throwable)
        }
    }

    inner class LaunchDetailBalanceScreenCommand
        : ViewCommand<DialerView>("launchDetailBalanceScreen", SkipStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.launchDetailBalanceScreen()
        }
    }

    inner class GetCallPriceCommand(
            val callPrice: Float
    ) : ViewCommand<DialerView>("getCallPrice", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.getCallPrice(callPrice)
        }
    }

    inner class UpdateBalanceCommand(
            val newValue: String
    ) : ViewCommand<DialerView>("updateBalance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.updateBalance(newValue)
        }
    }

    inner class MakeCallCommand : ViewCommand<DialerView>("makeCall", SkipStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.makeCall()
        }
    }

    /**
     * Stores the same list instance that was passed in, not a copy, so changes made to that list
     * after the call also appear when the command is replayed.
     */
    inner class DrawKeysCommand(
            val keys: MutableList<Key>
    ) : ViewCommand<DialerView>("drawKeys", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DialerView) {
            view.drawKeys(keys)
        }
    }
}

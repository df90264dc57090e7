/*
 * Sits between the presenter and any attached DetailBalanceView. Every view method becomes a
 * command object, which is handed to mViewCommands, delivered to each attached view and then
 * passed to afterApply. Commands under AddToEndSingleStrategy stay queued, so a view that attaches
 * later can be brought up to date; a OneExecutionStateStrategy command is delivered once and then
 * dropped. SkipStrategy commands reach only the views attached at that moment. All six overrides
 * follow the same order: before, deliver, after.
 */
package chapters.balance.mvp.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.payu.payusdk.models.PayMethodType

import models.Balance

class `DetailBalanceView$$State`: MvpViewState<DetailBalanceView>(), DetailBalanceView {
    override fun showProgress() {
        ShowProgressCommand().apply {
            mViewCommands.beforeApply(this)
            // Because apply is inline, this return leaves the whole method and not just the block.
            // With no view attached, afterApply is never reached, and the command survives only
            // through whatever beforeApply did with it.
            if (mViews == null || mViews.isEmpty()) {
                return
            }
            for (view in mViews) {
                view.showProgress()
            }
            mViewCommands.afterApply(this)
        }
    }

    override fun hideProgress() {
        HideProgressCommand().apply {
            mViewCommands.beforeApply(this)
            if (mViews == null || mViews.isEmpty()) {
                return
            }
            for (view in mViews) {
                view.hideProgress()
            }
            mViewCommands.afterApply(this)
        }
    }

    override fun showMessage(message: CharSequence) {
        ShowMessageCommand(message).apply {
            mViewCommands.beforeApply(this)
            if (mViews == null || mViews.isEmpty()) {
                return
            }
            for (view in mViews) {
                view.showMessage(message)
            }

            mViewCommands.afterApply(this)
        }
    }

    override fun updateBalance(balance: Balance) {
        // This command uses AddToEndSingleStrategy. If it is called twice while no view is
        // attached, only the second balance is kept for replay.
        UpdateBalanceCommand(balance).apply {
            mViewCommands.beforeApply(this)
            if (mViews == null || mViews.isEmpty()) {
                return
            }
            for (view in mViews) {
                view.updateBalance(balance)
            }
            mViewCommands.afterApply(this)
        }
    }

    override fun paymentCreated(paymentId: Int, type: PayMethodType) {
        PaymentCreatedCommand(paymentId, type).apply {
            mViewCommands.beforeApply(this)
            if (mViews == null || mViews.isEmpty()) {
                return
            }
            for (view in mViews) {
                view.paymentCreated(paymentId, type)
            }
            mViewCommands.afterApply(this)
        }
    }

    override fun onRequestError(error: Throwable?) {
        // Errors use SkipStrategy, so an error raised while the screen is detached is not kept for
        // replay.
        OnRequestErrorCommand(error).apply {
            mViewCommands.beforeApply(this)
            if (mViews == null || mViews.isEmpty()) {
                return
            }
            for (view in mViews) {
                view.onRequestError(error)
            }
            mViewCommands.afterApply(this)
        }
    }

    /**
     * Each inner command stores a tag and a strategy for the queue. Its apply repeats the original
     * call on a single view, and these replays are what views attaching later receive.
     */
    inner class ShowProgressCommand : ViewCommand<DetailBalanceView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: DetailBalanceView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<DetailBalanceView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(view: DetailBalanceView) {
            view.hideProgress()
        }
    }

    /**
     * The message is kept so the command can be applied again after the original call has
     * returned.
     */
    inner class ShowMessageCommand constructor(val message: CharSequence) : ViewCommand<DetailBalanceView>("showMessage", SkipStrategy::class.java) {
        override fun apply(view: DetailBalanceView) {
            view.showMessage(message)
        }
    }

    inner class UpdateBalanceCommand constructor(val balance: Balance) : ViewCommand<DetailBalanceView>("updateBalance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DetailBalanceView) {
            view.updateBalance(balance)
        }
    }

    /**
     * Both values are stored because a payment created while no view is attached is delivered once,
     * to the next view, with the id and the method together.
     */
    inner class PaymentCreatedCommand constructor(val paymentId: Int, val type: PayMethodType) : ViewCommand<DetailBalanceView>("paymentCreated", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DetailBalanceView) {
            view.paymentCreated(paymentId, type)
        }
    }

    inner class OnRequestErrorCommand constructor(val error: Throwable?) : ViewCommand<DetailBalanceView>("onRequestError", SkipStrategy::class.java) {
        override fun apply(view: DetailBalanceView) {
            view.onRequestError(error)
        }
    }
}

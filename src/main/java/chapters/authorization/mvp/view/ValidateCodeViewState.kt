/*
 * Buffers ValidateCodeView calls between the code-check presenter and its attached views. Each
 * call becomes a ViewCommand that is recorded in mViewCommands, delivered to every view in mViews
 * and then passed to afterApply. With no views attached, delivery and afterApply are skipped but
 * the record stays. Progress and message commands use SkipStrategy and are dropped, while the four
 * result commands use AddToEndStrategy, so every result call is kept in order and replayed to a
 * view that attaches later.
 */
package chapters.authorization.mvp.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

import network.responses.base.LoginResponse

class `ValidateCodeView$$State` : MvpViewState<ValidateCodeView>(), ValidateCodeView {

    override fun showProgress() {
        val command = ShowProgressCommand()
        // beforeApply runs before the view check so the queue sees every call; under SkipStrategy
        // it keeps nothing, so progress shown while detached is not restored.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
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

        for (view in mViews) {
            view.hideProgress()
        }

        mViewCommands.afterApply(command)
    }

    override fun showMessage(message: CharSequence) {
        val command = ShowMessageCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMessage(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Unlike the sign-in state, results here are appended rather than replaced: two isCodeSuccess
     * calls leave two commands, and a reattaching view receives both in call order.
     */
    override fun isCodeSuccess(data: LoginResponse) {
        val command = IsCodeSuccessCommand(data)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.isCodeSuccess(data)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each wrong-code call adds another command, so three failed attempts made while detached
     * produce three onWrongCode calls on the next attach.
     */
    override fun onWrongCode() {
        val command = OnWrongCodeCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onWrongCode()
        }

        mViewCommands.afterApply(command)
    }

    override fun onRegistered(phone: String) {
        val command = OnRegisteredCommand(phone)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onRegistered(phone)
        }

        mViewCommands.afterApply(command)
    }

    override fun onError() {
        val command = OnErrorCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The string given to each ViewCommand is its tag, matching the name of the view method it
     * repeats.
     */
    inner class ShowProgressCommand : ViewCommand<ValidateCodeView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: ValidateCodeView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<ValidateCodeView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(view: ValidateCodeView) {
            view.hideProgress()
        }
    }

    inner class ShowMessageCommand(val message: CharSequence) : ViewCommand<ValidateCodeView>("showMessage", SkipStrategy::class.java) {

        override fun apply(view: ValidateCodeView) {
            view.showMessage(message)
        }
    }

    /**
     * The command holds the LoginResponse for as long as the queue keeps it, and apply passes that
     * same object again on replay.
     */
    inner class IsCodeSuccessCommand(val data: LoginResponse) : ViewCommand<ValidateCodeView>("isCodeSuccess", AddToEndStrategy::class.java) {
        override fun apply(view: ValidateCodeView) {
            view.isCodeSuccess(data)
        }
    }

    inner class OnWrongCodeCommand : ViewCommand<ValidateCodeView>("onWrongCode", AddToEndStrategy::class.java) {
        override fun apply(view: ValidateCodeView) {
            view.onWrongCode()
        }
    }

    inner class OnRegisteredCommand(val phone: String) : ViewCommand<ValidateCodeView>("onRegistered", AddToEndStrategy::class.java) {
        override fun apply(view: ValidateCodeView) {
            view.onRegistered(phone)
        }
    }

    inner class OnErrorCommand : ViewCommand<ValidateCodeView>("onError", AddToEndStrategy::class.java) {
        override fun apply(view: ValidateCodeView) {
            view.onError()
        }
    }
}

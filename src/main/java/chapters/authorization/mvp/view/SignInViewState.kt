/*
 * Stands between the sign-in presenter and its views: every SignInView call is wrapped in a
 * ViewCommand, recorded in the shared queue mViewCommands, then forwarded to each attached view in
 * mViews. The command's strategy decides what the queue keeps for replay to views that attach
 * later. Progress, message and request-error commands use SkipStrategy and are not kept, while
 * sign-in success and error use AddToEndSingleStrategy. Each method follows the same order: record
 * with beforeApply, return if no view is attached, deliver, then afterApply.
 */
package chapters.authorization.mvp.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

import models.ClientCredentials

import network.responses.base.ResultModel

class `SignInView$$State` : MvpViewState<SignInView>(), SignInView {

    override fun showProgress() {
        val command = ShowProgressCommand()
        // Recording happens before the empty-views check, so a call made while no view is attached
        // still reaches the queue under its strategy; only afterApply is skipped then.
        mViewCommands.beforeApply(command)

        // With no attached views the call ends here; for a SkipStrategy command like this one
        // nothing is kept, so the progress state is lost.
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

    override fun onRequestError(error: Throwable?) {
        val command = OnRequestErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onRequestError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Example: with no view attached, the success command is stored, and when a view attaches
     * later it is replayed through OnSignInSuccessCommand.apply with the same credentials and
     * login.
     */
    override fun onSignInSuccess(credentials: ResultModel<ClientCredentials>, login: String) {
        val command = OnSignInSuccessCommand(credentials, login)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onSignInSuccess(credentials, login)
        }

        mViewCommands.afterApply(command)
    }

    override fun onSignInError(throwable: Throwable?) {
        val command = OnSignInErrorCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onSignInError(throwable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Commands hold the call's arguments so that apply can repeat the exact call on a view.
     */
    inner class ShowProgressCommand : ViewCommand<SignInView>("showProgress", SkipStrategy::class.java) {

        override fun apply(view: SignInView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<SignInView>("hideProgress", SkipStrategy::class.java) {

        override fun apply(view: SignInView) {
            view.hideProgress()
        }
    }

    inner class ShowMessageCommand(val message: CharSequence) : ViewCommand<SignInView>("showMessage", SkipStrategy::class.java) {

        override fun apply(view: SignInView) {
            view.showMessage(message)
        }
    }

    inner class OnRequestErrorCommand(val error: Throwable?) : ViewCommand<SignInView>("onRequestError", SkipStrategy::class.java) {

        override fun apply(view: SignInView) {
            view.onRequestError(error)
        }
    }

    /**
     * The name passed to ViewCommand is the tag AddToEndSingleStrategy matches on, so a second
     * onSignInSuccess replaces the first in the queue rather than adding to it.
     */
    inner class OnSignInSuccessCommand(val credentials: ResultModel<ClientCredentials>, val login: String) : ViewCommand<SignInView>("onSignInSuccess", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SignInView) {
            view.onSignInSuccess(credentials, login)
        }
    }

    inner class OnSignInErrorCommand(val throwable: Throwable?) : ViewCommand<SignInView>("onSignInError", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SignInView) {
            view.onSignInError(throwable)
        }
    }


}

/*
 * Implements HomeView as a Moxy view state that sits between the presenter and any attached views.
 * Each call wraps its arguments in a command and passes it to the command queue through
 * beforeApply, so the queue can keep or drop it by strategy. It then forwards the call to every
 * attached view and reports afterApply. The three home-screen methods use AddToEndSingleStrategy,
 * so their latest values are replayed to views that attach later. The NetworkView methods use
 * SkipStrategy, so errors, progress and messages reach only the views attached at that moment.
 */
package chapters.home.activity

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import models.ClientInfo

class HomeViewState : MvpViewState<HomeView>(), HomeView {
    override fun setUnreadCounter(unreadCounter: Long) {
        val command = SetUnreadCounterCommand(unreadCounter)
        // beforeApply runs before the null or empty check, so the queue records the counter even
        // when no view is attached and can replay it later.
        mViewCommands.beforeApply(command)
        // With a null or empty view set nothing is forwarded and afterApply is skipped; afterApply
        // runs once, after all attached views have received the call.
        mViews?.takeUnless { it.isEmpty() }
                ?.also { views ->
                    for (view in views) {
                        view.setUnreadCounter(unreadCounter)
                    }
                    mViewCommands.afterApply(command)
                }
    }

    override fun onProfileReturned(profile: ClientInfo) {
        val command = OnProfileReturnedCommand(profile)
        mViewCommands.beforeApply(command)
        mViews?.takeUnless { it.isEmpty() }
                ?.also { views ->
                    for (view in views) {
                        view.onProfileReturned(profile)
                    }
                    mViewCommands.afterApply(command)
                }
    }

    override fun contactsSync(show: Boolean) {
        val command = ContactsSyncCommand(show)
        mViewCommands.beforeApply(command)
        mViews?.takeUnless { it.isEmpty() }
                ?.also { views ->
                    for (view in views) {
                        view.contactsSync(show)
                    }
                    mViewCommands.afterApply(command)
                }
    }

    /**
     * A null throwable is not filtered here; it is wrapped and forwarded to each view unchanged.
     */
    override fun onRequestError(throwable: Throwable?) {
        val command = OnRequestErrorCommand(throwable)
        mViewCommands.beforeApply(command)
        mViews?.takeUnless { it.isEmpty() }
                ?.also { views ->
                    for (view in views) {
                        view.onRequestError(throwable)
                    }
                    mViewCommands.afterApply(command)
                }
    }

    override fun showProgress() {
        val command = ShowProgressCommand()
        mViewCommands.beforeApply(command)
        mViews?.takeUnless { it.isEmpty() }
                ?.also { views ->
                    for (view in views) {
                        view.showProgress()
                    }
                    mViewCommands.afterApply(command)
                }
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)
        mViews?.takeUnless { it.isEmpty() }
                ?.also { views ->
                    for (view in views) {
                        view.hideProgress()
                    }
                    mViewCommands.afterApply(command)
                }
    }

    override fun showMessage(message: CharSequence) {
        val command = ShowMessageCommand(message)
        mViewCommands.beforeApply(command)
        mViews?.takeUnless { it.isEmpty() }
                ?.also { views ->
                    for (view in views) {
                        view.showMessage(message)
                    }
                    mViewCommands.afterApply(command)
                }
    }

    /**
     * Under AddToEndSingleStrategy only the newest command of this kind stays queued, so after
     * counts 3 then 5 a newly attached view receives only 5.
     */
    inner class SetUnreadCounterCommand(val count: Long) :
            ViewCommand<HomeView>("setUnreadCounter", AddToEndSingleStrategy::class.java) {

        override fun apply(view: HomeView) {
            view.setUnreadCounter(count)
        }

    }

    /**
     * Holds the profile object itself, and a view that reattaches receives that same instance
     * again.
     */
    inner class OnProfileReturnedCommand(val profile: ClientInfo) :
            ViewCommand<HomeView>("onProfileReturned", AddToEndSingleStrategy::class.java) {

        override fun apply(view: HomeView) {
            view.onProfileReturned(profile)
        }

    }

    inner class ContactsSyncCommand(val contacts: Boolean) :
            ViewCommand<HomeView>("contactsSync", AddToEndSingleStrategy::class.java) {

        override fun apply(view: HomeView) {
            view.contactsSync(contacts)
        }

    }


    /**
     * Under SkipStrategy this command is never queued, so a view that attaches after the error
     * never sees it.
     */
    inner class OnRequestErrorCommand(val throwable: Throwable?) :
            ViewCommand<HomeView>("onRequestError", SkipStrategy::class.java) {

        override fun apply(view: HomeView) {
            view.onRequestError(throwable)
        }

    }


    /**
     * Progress commands are skipped rather than queued, so showProgress is not replayed to a view
     * that attaches later.
     */
    inner class ShowProgressCommand : ViewCommand<HomeView>("showProgress", SkipStrategy::class.java) {

        override fun apply(view: HomeView) {
            view.showProgress()
        }

    }

    inner class HideProgressCommand : ViewCommand<HomeView>("hideProgress", SkipStrategy::class.java) {

        override fun apply(view: HomeView) {
            view.hideProgress()
        }

    }

    inner class ShowMessageCommand(val sequence: CharSequence) :
            ViewCommand<HomeView>("showMessage", SkipStrategy::class.java) {

        override fun apply(view: HomeView) {
            view.showMessage(sequence)
        }

    }
}

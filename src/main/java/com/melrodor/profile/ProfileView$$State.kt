/*
 * Keeps a replayable record of every call made on a ProfileView and forwards each call to the
 * views currently attached. Each interface method wraps its arguments in a matching inner command,
 * passes it to mViewCommands.beforeApply, calls the same method on every attached view, then calls
 * afterApply. Every command uses AddToEndStrategy, so commands are appended to the queue and kept
 * after delivery. A view that attaches later can then be brought up to date by replaying each
 * command's apply in order.
 */
package com.melrodor.profile

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.melrodor.db.contacts.LocalContactDbo

class `ProfileView$$State` : MvpViewState<ProfileView>(), ProfileView {

    override fun initViews(localContact: LocalContactDbo) {
        val command = InitViewsCommand(localContact)
        // beforeApply runs before the view check, so the command is queued even when no view is
        // attached.
        mViewCommands.beforeApply(command)

        // A null or empty view list returns here before afterApply, leaving the queued command to
        // reach a view that attaches later.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Every attached view receives the call, in list order.
        for (view in mViews) {
            view.initViews(localContact)
        }

        // afterApply lets the strategy adjust the queue after delivery; with AddToEndStrategy the
        // command stays queued.
        mViewCommands.afterApply(command)
    }

    override fun userBlocked() {
        val command = UserBlockedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.userBlocked()
        }

        mViewCommands.afterApply(command)
    }

    override fun userUnblocked() {
        val command = UserUnblockedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.userUnblocked()
        }

        mViewCommands.afterApply(command)
    }

    override fun setLastSeen(text: String) {
        val command = SetLastSeenCommand(text)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setLastSeen(text)
        }

        mViewCommands.afterApply(command)
    }

    override fun setOnline() {
        val command = SetOnlineCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setOnline()
        }

        mViewCommands.afterApply(command)
    }

    override fun setOffline() {
        val command = SetOfflineCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setOffline()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * text is nullable, and the command stores it as given, so a replay passes null through
     * unchanged.
     */
    override fun errorWhileDialing(text: String?) {
        val command = ErrorWhileDialingCommand(text)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.errorWhileDialing(text)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * count is forwarded and stored without checks, so zero or a negative value reaches views as
     * given.
     */
    override fun initImagesCount(count: Int) {
        val command = InitImagesCountCommand(count)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.initImagesCount(count)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command carries the call's arguments and a tag naming the method; apply repeats
     * that exact call on the given view during replay.
     */
    inner class InitImagesCountCommand(val count: Int) : ViewCommand<ProfileView>("initImagesCount", AddToEndStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.initImagesCount(count)
        }

    }

    inner class ErrorWhileDialingCommand(val text: String?) : ViewCommand<ProfileView>("errorWhileDialing", AddToEndStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.errorWhileDialing(text)
        }

    }

    inner class SetOfflineCommand : ViewCommand<ProfileView>("setOffline", AddToEndStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.setOffline()
        }

    }

    inner class SetOnlineCommand : ViewCommand<ProfileView>("setOnline", AddToEndStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.setOnline()
        }

    }

    inner class SetLastSeenCommand(val text: String) : ViewCommand<ProfileView>("setLastSeen", AddToEndStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.setLastSeen(text)
        }

    }

    inner class UserUnblockedCommand : ViewCommand<ProfileView>("userUnblocked", AddToEndStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.userUnblocked()
        }

    }

    inner class UserBlockedCommand : ViewCommand<ProfileView>("userBlocked", AddToEndStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.userBlocked()
        }

    }

    /**
     * Holds a reference to the LocalContactDbo passed in, so a replay delivers that same object,
     * including any later changes made to it.
     */
    inner class InitViewsCommand(val localContact: LocalContactDbo) : ViewCommand<ProfileView>("initViews", AddToEndStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.initViews(localContact)
        }

    }

}

/*
 * Moxy view-state for BaseCallView. Each interface call is wrapped in a command object, recorded
 * in the command queue under its method's strategy, and forwarded to every view attached right
 * now. The queue lets views that attach later be brought up to date, because each command's apply
 * replays the same call on a given view. All seven methods follow the same order: beforeApply,
 * then delivery, then afterApply.
 */
package chapters.calls.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.melrodor.db.contacts.LocalContactDbo

/**
 * The backtick-quoted name holds literal dollar signs. mViews and mViewCommands come from
 * MvpViewState, and the class is both the queue holder and the BaseCallView that presenters call
 * into.
 */
open class `BaseCallView$$State` : MvpViewState<BaseCallView>(), BaseCallView {
    override fun setMicState(enabled: Boolean) {
        val command = SetMicStateCommand(enabled)
        // beforeApply runs first, so the command is queued even when no view is attached. For
        // example, updateTicker(0, 5) then updateTicker(0, 6) with no view leaves only the second
        // queued, so a view that attaches later shows 0:06.
        mViewCommands.beforeApply(command)
        // With a null or empty view set, nothing is delivered now and afterApply is skipped, but
        // the queued command still reaches views when they attach.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setMicState(enabled)
            }
            // afterApply runs only after every attached view has received the call, which gives
            // the strategy its post-delivery step.
            mViewCommands.afterApply(command)
        }
    }

    override fun setSpeakerState(enabled: Boolean) {
        val command = SetSpeakerStateCommand(enabled)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setSpeakerState(enabled)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun updateTicker(minutes: Long, seconds: Long) {
        val command = UpdateTickerCommand(minutes, seconds)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.updateTicker(minutes, seconds)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setTimerVisibility(visible: Boolean) {
        val command = SetTimerVisibilityCommand(visible)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setTimerVisibility(visible)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setUserInfo(contact: LocalContactDbo) {
        val command = SetUserInfoCommand(contact)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setUserInfo(contact)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun onUserPhoneResolveFailed(phone: String) {
        val command = OnUserPhoneResolveFailedCommand(phone)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onUserPhoneResolveFailed(phone)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun onUserIdResolveFailed() {
        // There are no arguments, so the command carries no data. Calling it again still leaves a
        // single queued entry.
        val command = OnUserIdResolveFailedCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onUserIdResolveFailed()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each inner command stores the call's arguments and a tag equal to the method name. apply
     * re-invokes that method on a view when the queue is replayed.
     */
    open inner class SetMicStateCommand internal constructor(val enabled: Boolean) :
            ViewCommand<BaseCallView>("setMicState", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BaseCallView) {
            view.setMicState(enabled)
        }
    }

    open inner class SetSpeakerStateCommand internal constructor(val enabled: Boolean) :
            ViewCommand<BaseCallView>("setSpeakerState", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BaseCallView) {
            view.setSpeakerState(enabled)
        }
    }

    open inner class UpdateTickerCommand internal constructor(val minutes: Long, val seconds: Long) :
            ViewCommand<BaseCallView>("updateTicker", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BaseCallView) {
            view.updateTicker(minutes, seconds)
        }
    }

    open inner class SetTimerVisibilityCommand internal constructor(val visible: Boolean) :
            ViewCommand<BaseCallView>("setTimerVisibility", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BaseCallView) {
            view.setTimerVisibility(visible)
        }
    }

    open inner class SetUserInfoCommand internal constructor(val contact: LocalContactDbo) :
            ViewCommand<BaseCallView>("setUserInfo", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BaseCallView) {
            view.setUserInfo(contact)
        }
    }

    open inner class OnUserPhoneResolveFailedCommand internal constructor(val phone: String) :
            ViewCommand<BaseCallView>("onUserPhoneResolveFailed", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BaseCallView) {
            view.onUserPhoneResolveFailed(phone)
        }
    }

    open inner class OnUserIdResolveFailedCommand internal constructor() :
            ViewCommand<BaseCallView>("onUserIdResolveFailed", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BaseCallView) {
            view.onUserIdResolveFailed()
        }
    }
}

/*
 * Declares what a call screen must show: microphone and speaker state, a minutes-and-seconds timer
 * and its visibility, the other party's contact, and failures to resolve that party by phone or by
 * id. Every method uses AddToEndSingleStrategy, so a new call replaces any queued earlier call of
 * the same method.
 */
package chapters.calls.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.melrodor.db.contacts.LocalContactDbo

interface BaseCallView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setMicState(enabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSpeakerState(enabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateTicker(minutes: Long, seconds: Long)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTimerVisibility(visible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUserInfo(contact: LocalContactDbo)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onUserPhoneResolveFailed(phone: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onUserIdResolveFailed()
}

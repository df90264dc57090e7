/*
 * Declares the home screen's view contract on top of NetworkView: an unread counter, a returned
 * client profile and a contacts-sync flag, each queued with AddToEndSingleStrategy so the latest
 * value is replayed.
 */
package chapters.home.activity

import com.zaldavio.kutility.base.mvp.NetworkView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import models.ClientInfo

interface HomeView : NetworkView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUnreadCounter(count: Long)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onProfileReturned(profile: ClientInfo)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun contactsSync(contacts: Boolean)
}

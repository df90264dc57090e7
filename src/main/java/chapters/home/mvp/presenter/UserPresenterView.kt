/*
 * Adds a profile callback to NetworkView; its annotation makes the view state keep only the newest
 * profile for replay.
 */
package chapters.home.mvp.presenter

import com.zaldavio.kutility.base.mvp.NetworkView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import models.UserInfo

interface UserPresenterView : NetworkView {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun onProfileReturned(profile: UserInfo)

}

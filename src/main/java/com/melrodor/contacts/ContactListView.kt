/*
 * Screen contract for a contacts list, which receives either a full list load or one changed
 * contact at a time.
 */
package com.melrodor.contacts

import com.zaldavio.kutility.base.mvp.BaseMvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.melrodor.db.contacts.LocalContactDbo

interface ContactListView : BaseMvpView {
    /**
     * Only the latest list load is kept for replay to a view that attaches later.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun contactListLoaded(contacts : List<LocalContactDbo>)

    /**
     * Every update is queued and replayed in order.
     */
    @StateStrategyType(value = AddToEndStrategy::class)
    fun contactListUpdated(contact : LocalContactDbo)
}

/*
 * Adds a contact-added callback to NetworkView; the annotation makes its view state retain only
 * the most recent result for replay.
 */
package chapters.home.mvp.view

import com.zaldavio.kutility.base.mvp.NetworkView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import models.ContactModel

interface AddContactView : NetworkView {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun onContactSuccessfullyAdded(contact: ContactModel)
}

/*
 * Network-aware view that receives contact lists on first load and on later updates.
 */
package chapters.home.mvp.view

import com.zaldavio.kutility.base.mvp.NetworkView

import models.ContactModel

interface VoipContactsView : NetworkView {
    fun onContactsLoaded(contactsList: List<ContactModel>)
    fun onContactsUpdated(contactsList: List<ContactModel>)
}

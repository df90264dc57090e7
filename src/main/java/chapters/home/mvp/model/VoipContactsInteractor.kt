/*
 * Contract for fetching a client's contacts as a single list emission.
 */
package chapters.home.mvp.model

import io.reactivex.Single

import models.ContactModel

interface VoipContactsInteractor {
    fun getContactList(clientId: String): Single<List<ContactModel>>
}

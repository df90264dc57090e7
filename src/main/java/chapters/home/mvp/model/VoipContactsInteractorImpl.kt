/*
 * Loads a client's contacts from NetApiClient and turns the list response into ContactModel items
 * with fetchListFromResponse.
 */
package chapters.home.mvp.model

import instruments.fetchListFromResponse

import io.reactivex.Single

import models.ContactModel

import network.NetApiClient

class VoipContactsInteractorImpl : VoipContactsInteractor {

    override fun getContactList(clientId: String): Single<List<ContactModel>> {
        return NetApiClient
                .getContactList(clientId)
                .compose(fetchListFromResponse()) }
}

/*
 * Deletes a contact through NetApiClient and unwraps the server response with fetchFromResponse.
 */
package chapters.home.mvp.model

import instruments.fetchFromResponse

import io.reactivex.Single

import network.NetApiClient

class DetailedContactInteractorImpl : DetailedContactInteractor {

    override fun doDeleteContact(contactId: Int): Single<Void> {
        return NetApiClient.deleteContact(contactId)
                .compose(fetchFromResponse())
    }
}

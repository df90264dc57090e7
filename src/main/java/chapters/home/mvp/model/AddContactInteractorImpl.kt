/*
 * Adds a contact by sending an AddContactRequest through NetApiClient and unwrapping the response
 * into a ContactModel with fetchFromResponse.
 */
package chapters.home.mvp.model

import instruments.fetchFromResponse
import instruments.enums.LinkTypeEnum

import io.reactivex.Single

import models.ContactModel

import network.NetApiClient
import network.requests.AddContactRequest

class AddContactInteractorImpl : AddContactInteractor {

    /**
     * Kotlin overrides cannot redeclare defaults, so callers that omit linkType still get CONTACT
     * from the interface.
     */
    override fun addContact(
            clientId: String,
            phoneFrom: String,
            phoneTo: String,
            linkType: LinkTypeEnum): Single<ContactModel> {
        return NetApiClient
                .addContact(AddContactRequest(clientId, phoneFrom, phoneTo, linkType))
                .compose(fetchFromResponse())
    }
}

/*
 * Fetches the client's whole contact list from the network API and unwraps it with
 * fetchListFromResponse. It then picks the contact whose numberCallTo equals the phone.
 */
package chapters.calls.mvp.model

import instruments.fetchListFromResponse
import io.reactivex.Single
import models.ContactModel
import network.NetApiClient

class OutgoingCallInteractorImpl : OutgoingCallInteractor {
    override fun findContact(phone: String, clientId: String): Single<ContactModel> {
        // Falls back to an empty contact when no entry matches the number
        return NetApiClient
                .getContactList(clientId)
                .compose(fetchListFromResponse())
                .map {
                    // find returns the first match, so duplicate numbers resolve to the earliest
                    // entry. Matching is exact string equality, so differently formatted numbers
                    // do not match.
                    it.find { contact ->
                        contact.numberCallTo == phone
                    } ?: ContactModel()
                }
    }
}

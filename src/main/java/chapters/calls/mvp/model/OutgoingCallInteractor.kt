/*
 * Looks up one contact by phone number for a client.
 */
package chapters.calls.mvp.model

import io.reactivex.Single
import models.ContactModel

interface OutgoingCallInteractor {
    fun findContact(phone: String, clientId: String): Single<ContactModel>
}

/*
 * Contract for deleting a contact by its integer id, emitting a Single of Void.
 */
package chapters.home.mvp.model

import io.reactivex.Single

interface DetailedContactInteractor {
    fun doDeleteContact(contactId: Int): Single<Void>
}

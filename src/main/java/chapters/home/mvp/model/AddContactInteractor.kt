/*
 * Contract for adding a contact link between two phone numbers for a client; linkType defaults to
 * CONTACT.
 */
package chapters.home.mvp.model

import instruments.enums.LinkTypeEnum

import io.reactivex.Single

import models.ContactModel

interface AddContactInteractor {
    fun addContact(clientId: String, phoneFrom: String, phoneTo: String, linkType: LinkTypeEnum = LinkTypeEnum.CONTACT): Single<ContactModel>
}

/*
 * Result of adding a contact, parameterised with ContactModel and a MethodName id.
 */
package network.responses

import models.ContactModel

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class AddContactResponse : BaseResponse<ContactModel>() {
    override val id: String = MethodName.GET_CONTACT_LIST.id
}

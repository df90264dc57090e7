/*
 * Builds a delete-contact call; the contact id is sent as an Int, unlike the String ids in the
 * other requests.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class DeleteContactRequest(contactId: Int) : BaseRequest() {
    override val method = MethodName.DELETE_CONTACT
    override var params: List<*> = mutableListOf<Any>(contactId)
    override var id: String = method.id
}

/*
 * Result of deleting a contact; the payload is typed Void and the id is DELETE_CONTACT.
 */
package network.responses

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class DeleteContactResponse : BaseResponse<Void>() {
    override val id: String = MethodName.DELETE_CONTACT.id

}

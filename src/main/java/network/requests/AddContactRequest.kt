/*
 * Builds an add-contact call whose positional params are the client id, both phones and the link
 * type, with the id taken from the method.
 */
package network.requests

import instruments.enums.LinkTypeEnum
import network.requests.base.BaseRequest
import network.requests.base.MethodName

class AddContactRequest(clientId: String, phoneFrom: String, phoneTo: String,
                        link: LinkTypeEnum = LinkTypeEnum.CONTACT) : BaseRequest() {

    override val method = MethodName.ADD_CONTACT

    override var params: List<*> = mutableListOf<Any>(clientId, phoneFrom, phoneTo, link)

    override var id = method.id
}

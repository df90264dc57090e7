/*
 * Builds a send-confirm-code call whose only param is the login, with the id copied from the
 * method.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class ConfirmCodeRequest (login: String) : BaseRequest() {

    override val method = MethodName.SEND_CONFIRM_CODE

    override var params: List<*> = mutableListOf<Any>(login)

    override var id = method.id
}

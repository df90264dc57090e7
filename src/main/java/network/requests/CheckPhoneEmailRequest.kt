/*
 * Builds a phone-and-email check call whose params are the phone and then the email, in that
 * order.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class CheckPhoneEmailRequest (phone: String, constEmail: String) : BaseRequest() {

    override val method = MethodName.CHECK_PHONE_EMAIL

    override var params: List<*> = mutableListOf<Any>(phone, constEmail)

    override var id = method.id
}

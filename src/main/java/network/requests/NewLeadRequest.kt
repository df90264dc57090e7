/*
 * Builds a B2C_NEW_LEAD request; unlike the list-based requests, params is a single Serializable
 * object that wraps the names and mobile phone.
 */
package network.requests

import java.io.Serializable

import network.requests.base.BaseB2CRequest
import network.requests.base.MethodName

class NewLeadRequest(firstName: String, lastName: String, phoneMobile: String) : BaseB2CRequest() {
    override val method: MethodName = MethodName.B2C_NEW_LEAD
    override var id = method.id
    final override var params: Serializable

    init {
        params = DataPlaceholder(B2CNewLeadParams(firstName, lastName, phoneMobile))
    }
}

/*
 * Builds an UPDATE_PROFILE request; despite the class name, params carry the client id plus the
 * phone, email, both names and logo from ClientInfo.
 */
package network.requests

import models.ClientInfo

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class UpdateProfileNameRequest(client_id: String, user: ClientInfo) : BaseRequest() {
    override val method: MethodName = MethodName.UPDATE_PROFILE
    final override var params: List<*>
    final override var id: String

    init {
        this.params = mutableListOf(client_id, user.phone, user.email, user.firstName, user.lastName, user.logo)
        this.id = this.method.id
    }
}

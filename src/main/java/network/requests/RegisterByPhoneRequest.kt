/*
 * Builds a REGISTER_BY_PHONE request whose params are the phone, then the tariff's value rather
 * than the Tariff object itself.
 */
package network.requests

import chapters.tariff.Tariff

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class RegisterByPhoneRequest(phone: String, tariff: Tariff) : BaseRequest() {
    override val method: MethodName = MethodName.REGISTER_BY_PHONE
    final override var params: List<*>
    final override var id: String

    init {
        this.params = mutableListOf(phone, tariff.value)
        this.id = this.method.id
    }
}

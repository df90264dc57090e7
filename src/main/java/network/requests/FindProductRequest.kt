/*
 * Builds a B2C product search by wrapping the filter in B2CFindProductParams, so category and es
 * keep their defaults.
 */
package network.requests

import java.io.Serializable
import network.requests.base.BaseB2CRequest
import network.requests.base.MethodName

class FindProductRequest(filter: String) : BaseB2CRequest() {

    override val method = MethodName.B2C_FIND_CLIENT_PRODUCT

    override var id = MethodName.B2C_FIND_CLIENT_PRODUCT.id

    override var params: Serializable = B2CFindProductParams(filter)
}

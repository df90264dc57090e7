/*
 * Payload inside BaseB2CResponse.result; status defaults to "failed" when the JSON omits it.
 */
package network.responses.base

import java.io.Serializable

class InnerResponseData<R> : Serializable {
        var data: R? = null
        var status: String? = "failed"
}

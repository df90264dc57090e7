/*
 * JSON-RPC 2.0 request envelope that sends its params as a positional list.
 */
package network.requests.base

import java.io.Serializable

abstract class BaseRequest : Serializable {
    val jsonrpc = "2.0"

    abstract var params: List<*>
    abstract val method: MethodName
    abstract var id: String
}

/*
 * JSON-RPC 2.0 request envelope whose params is any single Serializable object.
 */
package network.requests.base

import java.io.Serializable

abstract class BaseB2CRequest : Serializable {
    val jsonrpc = "2.0"

    abstract var params: Serializable
    abstract val method: MethodName
    abstract var id: String
}

/*
 * Generic JSON-RPC style response envelope mapped by Gson, with the payload and its status wrapped
 * in an InnerResponseData result.
 */
package network.responses.base

import com.google.gson.annotations.SerializedName

import java.io.Serializable

abstract class BaseB2CResponse<R> : Serializable {
        @SerializedName("jsonrpc")
        var jsonRpc: String? = null
        @SerializedName("result")
        var result: InnerResponseData<R>? = null
        @SerializedName("id")
        var id: String? = "0"
}

/*
 * Result block for BaseResponse: a list payload, a status defaulting to OK, and NetError details
 * read from error_data.
 */
package network.responses.base

import com.zaldavio.kutility.network.NetError
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ResultModel<T> : Serializable {
    @SerializedName("error_data")
    var errorData: NetError? = null
    var status: ResponseStatus = ResponseStatus.OK
    var data: List<T> = ArrayList()
}

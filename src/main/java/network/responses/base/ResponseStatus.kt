/*
 * Status values that Gson maps from the lowercase strings "ok" and "error".
 */
package network.responses.base

import com.google.gson.annotations.SerializedName

enum class ResponseStatus {
    @SerializedName("ok")
    OK,
    @SerializedName("error")
    ERROR
}

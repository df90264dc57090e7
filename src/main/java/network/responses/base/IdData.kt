/*
 * Gson-mapped holder for a single nullable id read from the id key.
 */
package network.responses.base

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class IdData : Serializable {
        @SerializedName("id") var id: String? = null
}

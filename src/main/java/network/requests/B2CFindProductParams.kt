/*
 * Holds the product-search params for a B2C request; the Gson names fix the JSON keys, and only
 * the filter changes per call.
 */
package network.requests

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class B2CFindProductParams() : Serializable {

    @SerializedName("category")
    var category = "goods"

    @SerializedName("filter")
    var filter = "Мыло"

    @SerializedName("es")
    var es = true

    constructor(filter: String) : this() {
        this.filter = filter
    }
}

/*
 * Gson-mapped product entry: a missing JSON key leaves price at 0.0 and description empty, and the
 * other fields null.
 */
package com.melrodor.b2c.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class B2CProductInfo : Serializable {

    @SerializedName("name")
    val name: String? = null

    @SerializedName("price")
    var price: Double = 0.0

    @SerializedName("photo")
    var photo: String? = null

    @SerializedName("description")
    var description: String = ""

    @SerializedName("client_id")
    val clientId: String? = null
}

/*
 * Gson-mapped client record filled from the JSON keys named in each annotation; a missing key
 * leaves its field null.
 */
package com.melrodor.b2c.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class B2CClientInfo : Serializable {
    @SerializedName("client_id")
    val clientId: String? = null

    @SerializedName("name")
    val name: String? = null

    @SerializedName("account_id")
    val accountId: String? = null

    /**
     * Nested object parsed with OrgTemplate's own key mappings.
     */
    @SerializedName("template")
    val template: OrgTemplate? = null
}

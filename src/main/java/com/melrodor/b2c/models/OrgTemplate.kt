/*
 * Gson-mapped organization template nested inside B2CClientInfo. Each field is a nullable string
 * read from the snake_case key in its annotation. The class is Serializable, so it can be
 * serialized along with its client record.
 */
package com.melrodor.b2c.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrgTemplate : Serializable{

    @SerializedName("background")
    val background: String? = null

    @SerializedName("description")
    val description: String? = null

    @SerializedName("business_field")
    val businessField: String? = null

    @SerializedName("business_subfield")
    val businessSubfield: String? = null

    @SerializedName("phone")
    val phone: String? = null

    @SerializedName("location")
    val location: String? = null

    @SerializedName("title")
    val title: String? = null

    @SerializedName("icon")
    val icon: String? = null

    /**
     * Longitude and latitude stay strings, so callers must convert them to numbers and handle null
     * or unparsable text.
     */
    @SerializedName("longitude")
    val longitude: String? = null

    @SerializedName("latitude")
    val latitude: String? = null

}

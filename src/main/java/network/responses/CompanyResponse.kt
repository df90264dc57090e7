/*
 * Gson model for one company record. The JSON key onDuty is read into chatId, and fields typed as
 * nullable may be missing or null.
 */
package network.responses

import com.google.gson.annotations.SerializedName

data class CompanyResponse(
    @SerializedName("onDuty")
    val chatId: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("occupation")
    val occupation: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("hashTags")
    val hashTags: String?,
    @SerializedName("address")
    val address: String,
    @SerializedName("logos")
    val logos: List<String>?
)

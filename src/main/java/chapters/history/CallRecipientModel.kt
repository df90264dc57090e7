/*
 * Recipient data read by Gson. Each field maps to the JSON key of the same name, only id is
 * non-nullable, and Serializable lets instances be passed as serialized objects.
 */
package chapters.history

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CallRecipientModel(
    @SerializedName("id")
    val id: String,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("logoPath")
    val logoPath: String?,
    @SerializedName("email")
    val email: String?) : Serializable

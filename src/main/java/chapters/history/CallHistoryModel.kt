/*
 * One call history entry as Gson reads it from JSON; it is Serializable so it can be handed to the
 * details screen, while contact is filled in locally and marked transient.
 */
package chapters.history

import com.google.gson.annotations.SerializedName
import com.melrodor.db.contacts.LocalContactDbo

import java.io.Serializable

import models.CallDirection

data class CallHistoryModel(
        @Transient var contact: LocalContactDbo? = null,
        @SerializedName("id") val id: Int,
        @SerializedName("date") val date: Long,
        @SerializedName("cost") val cost: Float,
        @SerializedName("duration") val duration: Int,
        @SerializedName("phone") val phone: String,
        @SerializedName("direction") val direction: Int?,
        @SerializedName("recipient") val recipient: CallRecipientModel?
) : Serializable {
    fun direction(): CallDirection {
        // A missing direction, for example null in the JSON, becomes OUTBOUND; any other value is
        // looked up by id.
        return direction?.let {
            CallDirection.getById(direction)
        } ?: CallDirection.OUTBOUND
    }
}

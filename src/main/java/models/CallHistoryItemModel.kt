/*
 * Holds one call-history record that Gson fills, with the numbers, start time, cost and duration
 * kept as strings. direction() and getCallee() parse the direction string into a CallDirection.
 * When that field is null, both first write "2", OUTBOUND's id, into it.
 */
package models

import com.app.voipscan.R
import com.google.gson.annotations.SerializedName

import instruments.MelroDorApplication

import java.io.Serializable

class CallHistoryItemModel : Serializable {
    @SerializedName("id")
    val contactId : String? = ""

    @SerializedName("inAnum")
    val inAnum : String? = ""

    @SerializedName("inBnum")
    val inBnum : String? = ""

    @SerializedName("outAnum")
    val outAnum : String? = ""

    @SerializedName("outBnum")
    val outBnum : String? = ""

    @SerializedName("start_time")
    val startTime : String? = ""

    @SerializedName("call_cost")
    val callCost : String? = ""

    @SerializedName("direction")
    var direction : String? = ""

    @SerializedName("call_durat")
    val callDuration : String? = ""

    fun direction() : CallDirection {
        if (direction == null)
            direction = CallDirection.OUTBOUND.dir.toString()
        // Non-numeric text such as "x" parses to null and so resolves to OUTBOUND.
        return CallDirection.getById(direction?.toIntOrNull())
    }


    fun getCallee() : String {
        val unknown = MelroDorApplication.instance.getString(R.string.phone_unknown)

        if (direction == null)
            direction = CallDirection.OUTBOUND.dir.toString()

        // INBOUND shows inAnum and OUTBOUND shows outBnum; LOCAL, or a null number, gives the
        // localized unknown text.
        return when (CallDirection.getById(direction?.toIntOrNull())) {
            CallDirection.INBOUND -> inAnum ?: unknown
            CallDirection.OUTBOUND -> outBnum ?: unknown
            else -> unknown
        }
    }

    fun callCost() : String = callCost ?: "0.0"

    /**
     * A cost of "1.5" gives 1.5f; null or non-numeric text gives 0.
     */
    fun callCostRounded() : Float { return callCost?.toFloatOrNull() ?: 0.0f }

}

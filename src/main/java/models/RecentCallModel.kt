/*
 * One call history record parsed from JSON, with every field kept as a string, including
 * numeric-looking ones such as duration and billsec; isAnswered derives the call's outcome from
 * the disposition text.
 */
package models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RecentCallModel : Serializable {

    /**
     * Filled from the JSON key "id", not "contact_id" as in ContactModel.
     */
    @SerializedName("id")
    val contactId: String = ""

    @SerializedName("calldate")
    val callDate: String = ""

    @SerializedName("clid")
    val clId: String = ""

    @SerializedName("src")
    val src: String = ""

    @SerializedName("dst")
    val dst: String = ""

    @SerializedName("dcontext")
    val dcontext: String = ""

    @SerializedName("channel")
    val channel: String = ""

    @SerializedName("dstchannel")
    val dstchannel: String = ""

    @SerializedName("lastapp")
    val lastapp: String = ""

    @SerializedName("lastdata")
    val lastdata: String = ""

    @SerializedName("duration")
    val duration: String = ""

    @SerializedName("billsec")
    val billsec: String = ""

    @SerializedName("disposition")
    val disposition: String = ""

    @SerializedName("r_id")
    val rId: String = ""

    @SerializedName("r_price")
    val rPrice: String = ""

    @SerializedName("c_id")
    val cId: String = ""

    @SerializedName("nr_operat_id")
    val nrOperatId: String = ""


    /**
     * Exact, case-sensitive match: only disposition "ANSWERED" gives true, so the empty default or
     * "answered" yields false.
     */
    val isAnswered: Boolean
        get() = disposition == "ANSWERED"


}

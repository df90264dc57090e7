/*
 * Holds a new-lead body for a B2C call, which Gson writes under the snake_case keys shown.
 */
package network.requests

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class B2CNewLeadParams() : Serializable {

    @SerializedName("account_name")
    var accountName = "Some account"

    @SerializedName("first_name")
    var firstName = "NO_NAME"

    @SerializedName("last_name")
    var lastName = "NO NAME"

    @SerializedName("phone_mobile")
    var phone = "no phone"

    @SerializedName("phone_other")
    var phoneOther = "-"

    @SerializedName("lead_source")
    var leadSource = "sampleapp"

    @SerializedName("lead_source_description")
    var leadSourceDescription = "android"

    @SerializedName("opportunity_amount")
    var opportunityAmount = "10000"

    @SerializedName("website")
    var website = "http://sampleapp.example"

    @SerializedName("campaign_id")
    var campaignId = "sampleapp_campaign"

    /**
     * This constructor sets only the name and phone fields, and the other seven keep their
     * defaults, so every lead built this way shares the same source, amount, website and campaign
     * values.
     */
    constructor(firstName: String, lastName: String, phone: String) : this() {
        this.firstName = firstName
        this.lastName = lastName
        this.phone = phone
    }
}

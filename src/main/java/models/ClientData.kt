/*
 * Carries new-client registration data for Gson. The tariff is sent under the key "tariffId" and
 * defaults to Tariff.RU, and promoCode is the only field that may be null.
 */
package models

import chapters.tariff.Tariff

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ClientData : Serializable {

    @SerializedName("promo_code")
    var promoCode: String? = null

    @SerializedName("name")
    var name = ""

    @SerializedName("password")
    var password = ""

    @SerializedName("phone")
    var phone = ""

    @SerializedName("email")
    var email = ""

    @SerializedName("tariffId")
    var tariff = Tariff.RU

}

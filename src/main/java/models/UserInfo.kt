/*
 * Client profile parsed from JSON and converted to and from ClientInfo and ClientInfoViewModel.
 * The conversions copy the id, names, email, phone and logo. Balance is not copied in any
 * direction, and only toClientInfo carries the tariff, as the numeric id from getTariffId.
 */
package models

import chapters.tariff.Tariff
import com.google.gson.annotations.SerializedName
import com.melrodor.client.ClientInfoViewModel
import java.io.Serializable

class UserInfo : Serializable {

    @SerializedName("balance")
    var balance: Float = 0.toFloat()

    @SerializedName("id")
    var id: String = ""

    @SerializedName("firstName")
    var firstName: String? = ""

    @SerializedName("lastName")
    var lastName: String? = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("phone")
    var phone: String? = ""

    @SerializedName("logoPath")
    var logo: String? = ""

    /**
     * The tariff is stored by name; "rub" is the default, and fromViewModel leaves it unchanged
     * because it never sets this field.
     */
    @SerializedName("tariff")
    var tariff: String = "rub"

    fun toClientInfo(): ClientInfo {
        val clientInfo: ClientInfo = ClientInfo()
        clientInfo.clientId = this.id
        clientInfo.firstName = this.firstName
        clientInfo.lastName = this.lastName
        clientInfo.email = this.email
        clientInfo.phone = this.phone
        clientInfo.logo = this.logo
        clientInfo.tariff = getTariffId()
        return clientInfo
    }

    /**
     * Null names, logo and phone are replaced with "" before copying; balance and tariff are not
     * passed to the view model.
     */
    fun convertToViewModel(): ClientInfoViewModel {
        val clientInfoViewModel: ClientInfoViewModel = ClientInfoViewModel()
        clientInfoViewModel.clientId = this.id
        clientInfoViewModel.firstName = this.firstName ?: ""
        clientInfoViewModel.lastName = this.lastName ?: ""
        clientInfoViewModel.logo = this.logo ?: ""
        clientInfoViewModel.phone = this.phone ?: ""
        clientInfoViewModel.email = this.email ?: ""
        return clientInfoViewModel
    }

    companion object {
        /**
         * Returns a new UserInfo with balance 0 and tariff "rub", since only the id, names, email,
         * phone and logo come from the view model.
         */
        fun fromViewModel(clientInfoViewModel: ClientInfoViewModel): UserInfo {
            val userInfo = UserInfo()
            userInfo.id = clientInfoViewModel.clientId
            userInfo.firstName = clientInfoViewModel.firstName
            userInfo.lastName = clientInfoViewModel.lastName
            userInfo.email = clientInfoViewModel.email
            userInfo.phone = clientInfoViewModel.phone
            userInfo.logo = clientInfoViewModel.logo
            return userInfo
        }
    }

    fun getTariffId(): Int = Tariff.fromName(tariff).value
}

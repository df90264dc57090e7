/*
 * Holds client profile data read by Gson and converts it to and from ClientInfoViewModel and into
 * UserInfo. Null name, phone and logo values become empty strings in the view model but pass to
 * UserInfo unchanged. The tariff, middlename and numeric id do not go through the view model, so
 * fromViewModel leaves them at their defaults.
 */
package models

import com.google.gson.annotations.SerializedName
import com.melrodor.client.ClientInfoViewModel

import java.io.Serializable

class ClientInfo : Serializable {

    fun convertToViewModel(): ClientInfoViewModel {
        val model = ClientInfoViewModel()

        model.clientId = clientId
        model.firstName = firstName ?: ""
        model.lastName = lastName ?: ""
        model.logo = logo ?: ""
        model.phone = phone ?: ""
        model.email = email

        return model
    }

    fun toUserInfo(): UserInfo {
        val userInfo = UserInfo()

        // The string client_id, not the numeric id field, becomes the UserInfo id.
        userInfo.id = clientId
        userInfo.firstName = firstName
        userInfo.lastName = lastName
        userInfo.email = email
        userInfo.phone = phone
        userInfo.logo = logo
        // Only tariff id 17 maps to "rub"; any other id, or null, maps to "eur".
        userInfo.tariff = if(tariff == 17) "rub" else "eur"

        return userInfo
    }

    @SerializedName("id")
    private var id: Int = -1

    @SerializedName("firstname")
    var firstName: String?  = ""

    @SerializedName("lastname")
    var lastName: String? = ""

    @SerializedName("middlename")
    var middlename: String? = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("phone")
    var phone: String? = ""

    @SerializedName("logo_path")
    var logo: String? = ""

    @SerializedName("tariff_id")
    var tariff: Int? = 17

    @SerializedName("client_id")
    var clientId: String = ""

    companion object {
        fun fromViewModel(viewModel: ClientInfoViewModel): ClientInfo {
            val info = ClientInfo()

            info.clientId = viewModel.clientId
            info.firstName = viewModel.firstName
            info.lastName = viewModel.lastName
            info.email = viewModel.email
            info.phone = viewModel.phone
            info.logo = viewModel.logo

            return info
        }
    }
}

/*
 * Lists the remote methods the client can call, and pairs each one with a numeric id string. Gson
 * writes each constant using its @SerializedName value, so a request's method field goes out as
 * that wire name, not as the Kotlin constant name.
 */
package network.requests.base

import com.google.gson.annotations.SerializedName

/**
 * The id is the value that response classes put in their own id field. Ids are unique strings but
 * not contiguous, since 21, 25 and 26 are unused, so they must not be derived from ordinal.
 */
enum class MethodName(val id: String) {
    @SerializedName(value = "signIn")
    SIGN_IN("1"),
    @SerializedName(value = "registerClient")
    REGISTER_CLIENT("2"),
    @SerializedName(value = "getBalance")
    GET_BALANCE("3"),
    @SerializedName(value = "sendConfirmCode")
    SEND_CONFIRM_CODE("4"),
    @SerializedName(value = "setNewPassword")
    SET_NEW_PASSWORD("5"),
    @SerializedName(value = "getContactListByClient")
    GET_CONTACT_LIST("6"),
    @SerializedName(value = "addContactByClientId")
    ADD_CONTACT("7"),
    /**
     * A constant's name need not match its wire name: GET_RECENT_CALLS, for example, is serialised
     * as getCdrsByClient.
     */
    @SerializedName(value = "getCdrsByClient")
    GET_RECENT_CALLS("8"),
    @SerializedName(value = "getAllCountries")
    GET_COUNTRIES("9"),
    @SerializedName(value = "deleteContact")
    DELETE_CONTACT("10"),
    @SerializedName(value = "getCountryTariffInformation")
    GET_PRICE("11"),
    @SerializedName(value = "registerClientByPhone")
    REGISTER_BY_PHONE("12"),
    @SerializedName(value = "findClientsByPhone")
    SYNC_CONTACTS("13"),
    @SerializedName(value = "getClientRatePrice")
    GET_CALL_PRICE("14"),
    @SerializedName(value = "checkSMSCode")
    CHECK_SMS_CODE("15"),
    @SerializedName(value = "addBlankPayment")
    ADD_PAYMENT("16"),
    @SerializedName(value = "checkPhoneEmail")
    CHECK_PHONE_EMAIL("17"),
    @SerializedName(value = "getDebugCdrsByClient")
    GET_CALLS_HISTORY("18"),
    @SerializedName(value = "setVoiceChanging")
    SET_VOICE_LEVEL("19"),
    @SerializedName(value = "getVoiceChanging")
    GET_VOICE_LEVEL("20"),
    @SerializedName(value = "getChatHistory")
    GET_CHAT_HISTORY("22"),
    @SerializedName(value = "hideCdrs")
    HIDE_CDRS("23"),
    @SerializedName(value = "updateProfile")
    UPDATE_PROFILE("24"),
    @SerializedName(value = "updateClientNotifications")
    CLIENT_NOTIFICATIONS("27"),
    @SerializedName(value = "findClientTemplates")
    B2C_FIND_ORGS("28"),
    @SerializedName(value = "createLead")
    B2C_NEW_LEAD("29"),
    @SerializedName(value = "findClientProducts")
    B2C_FIND_CLIENT_PRODUCT("30"),
}

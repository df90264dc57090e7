/*
 * Lists link types that Gson reads and writes as lowercase names like "callback".
 */
package instruments.enums

import com.google.gson.annotations.SerializedName

enum class LinkTypeEnum {
    @SerializedName("off")      OFF,

    @SerializedName("contact")  CONTACT,

    @SerializedName("direct")   DIRECT,

    @SerializedName("back")     BACK,

    @SerializedName("callback") CALLBACK
}

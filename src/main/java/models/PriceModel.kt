/*
 * Pair of price strings read from the JSON keys "price_fix" and "price_mob".
 */
package models

import com.google.gson.annotations.SerializedName

class PriceModel {
    @SerializedName("price_fix")
    var priceFix: String = ""

    @SerializedName("price_mob")
    var priceMob: String = ""
}

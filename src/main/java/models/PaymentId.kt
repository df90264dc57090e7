/*
 * Wraps a payment id read from "payment_id"; it stays -1 when the JSON omits that key.
 */
package models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentId : Serializable {
    @SerializedName("payment_id")
    var paymentId: Int = -1
}

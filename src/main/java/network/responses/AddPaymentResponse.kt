/*
 * Result of adding a payment, parameterised with PaymentId and ADD_PAYMENT's id.
 */
package network.responses

import models.PaymentId

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class AddPaymentResponse: BaseResponse<PaymentId>() {
    override val id: String = MethodName.ADD_PAYMENT.id
}

/*
 * Result of the balance query, parameterised with Balance and GET_BALANCE's id string.
 */
package network.responses

import models.Balance

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class BalanceResponse : BaseResponse<Balance>() {
    override val id: String = MethodName.GET_BALANCE.id
}

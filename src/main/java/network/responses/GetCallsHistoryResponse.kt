/*
 * Result of the getDebugCdrsByClient call, parameterised with CallHistoryItemModel and
 * GET_CALLS_HISTORY's id.
 */
package network.responses

import models.CallHistoryItemModel

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class GetCallsHistoryResponse : BaseResponse<CallHistoryItemModel>() {
    override val id: String = MethodName.GET_CALLS_HISTORY.id
}

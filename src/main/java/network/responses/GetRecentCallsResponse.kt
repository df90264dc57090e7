/*
 * Result of getCdrsByClient, parameterised with RecentCallModel and GET_RECENT_CALLS's id string.
 */
package network.responses

import models.RecentCallModel

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class GetRecentCallsResponse : BaseResponse<RecentCallModel>() {

    override val id: String = MethodName.GET_RECENT_CALLS.id

}

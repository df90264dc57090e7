/*
 * Result of the hideCdrs call; its payload type is Void.
 */
package network.responses

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class ClearHistoryResponse : BaseResponse<Void>() {
    override val id: String = MethodName.HIDE_CDRS.id
}

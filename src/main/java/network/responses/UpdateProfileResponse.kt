/*
 * Result of updateProfile; the payload is typed Void and the id is UPDATE_PROFILE.
 */
package network.responses

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class UpdateProfileResponse : BaseResponse<Void>() {
    override val id: String = MethodName.UPDATE_PROFILE.id
}

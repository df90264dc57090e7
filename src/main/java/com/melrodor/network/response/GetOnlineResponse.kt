/*
 * List response of strings whose id is fixed to MethodName.GET_ONLINE.id.
 */
package com.melrodor.network.response

import com.melrodor.network.MethodName

class GetOnlineResponse : BaseArrayResponse<String>() {
    override val id: String = MethodName.GET_ONLINE.id
}

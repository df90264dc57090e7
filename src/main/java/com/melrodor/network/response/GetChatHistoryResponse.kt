/*
 * List response of ChatMessageDbo records whose id is fixed to MethodName.GET_CHAT_HISTORY.id.
 */
package com.melrodor.network.response

import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.network.MethodName

class GetChatHistoryResponse : BaseArrayResponse<ChatMessageDbo>() {
    override val id: String = MethodName.GET_CHAT_HISTORY.id
}

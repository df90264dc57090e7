/*
 * Builds the chat dependency graph from a Context, injects the repositories and ContactUtils into
 * itself, then publishes itself as the static instance that activities read. The host supplies the
 * client and user info sources and the listeners; Config only hands them out. Construction must
 * finish before anything reads instance, because reading a lateinit before it is assigned throws.
 */
package com.melrodor.base

import android.content.Context

import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.network.ServerSetting
import com.melrodor.client.ClientInfoRepository
import com.melrodor.client.UserInfoRepository
import com.melrodor.contacts.ContactUtils
import com.melrodor.network.ChatApiClient
import com.melrodor.network.fetchErrorIfOccurred
import com.melrodor.repository.ContactsRepository
import com.melrodor.repository.MessageRepository
import com.melrodor.repository.RoomRepository

import javax.inject.Inject

class Config constructor(context: Context,
                         private val clientInfoRepository: ClientInfoRepository,
                         private val userInfoRepository: UserInfoRepository,
                         private val activityListener: ChatActivityListener,
                         val callListener: CallListener?,
                         private val b2BEventListener: B2BEventListener) {

    /**
     * Assigned only by initDagger during init; it cannot be read before that.
     */
    lateinit var chatComponent: ChatComponent
    @Inject
    lateinit var roomRepository: RoomRepository
    @Inject
    lateinit var messageRepository: MessageRepository
    @Inject
    lateinit var contactsRepository: ContactsRepository
    @Inject
    lateinit var contactUtils: ContactUtils

    companion object {
        lateinit var instance: Config
        /**
         * JvmName keeps this from clashing with the getter Kotlin already generates for instance.
         * Both return the same object.
         */
        @JvmName("requireInstance") fun getInstance() = instance
        const val TAG = "ChatConfig"
        val CHAT_ENDPOINT = ServerSetting.rewrite("http://203.0.113.1:5000/api/")
        val CHAT_DOMAIN = ServerSetting.rewrite("http://203.0.113.1:5000/socket.io/")
    }


    /**
     * Order matters: the component must exist before inject fills the repositories, and instance
     * is set last so it is never published half built.
     */
    init {
        L.e(TAG, "Creating config")
        initDagger(context)
        chatComponent.inject(this)
        instance = this
    }

    fun getActivityListener(): ChatActivityListener? = activityListener

    val b2bEventListener: B2BEventListener? get() = b2BEventListener

    val userResolver get() = userInfoRepository

    val clientId: String get() = clientInfoRepository.getClientId()

    fun getUserPhone() = clientInfoRepository.getClientPhone()

    /**
     * Sends the token together with the current clientId. The reply passes through
     * fetchErrorIfOccurred before reaching the callbacks, and the success callback does nothing.
     */
    fun setPushToken(token: String){
        ChatApiClient.sendPush(token, clientId)
                .flatMap { fetchErrorIfOccurred(it) }
                .subscribe({

                }, {
                    L.e("PushRegistration", it.message)
                })
    }

    /**
     * Clears the messages, then the rooms, then the contacts. The contacts clear is subscribed to
     * with empty handlers.
     */
    fun clearData() {
        messageRepository.clear()
        roomRepository.clear()
        contactsRepository.clear().subscribe({}, {})
    }

    private fun initDagger(context: Context) {
        chatComponent = DaggerChatComponent.builder()
                .appModule(AppModule(context))
                .build()
    }

}

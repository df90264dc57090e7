/*
 * Dagger graph assembled from four modules. Its singleton scope creates each @Singleton binding
 * once per component instance, and Config builds and holds that instance. Only AppModule needs a
 * constructor argument, so Dagger builds the other three modules itself. Each inject method fills
 * the @Inject fields of the given type, so a new injection target needs its own method here.
 */
package com.melrodor.base

import com.melrodor.chats.chat.ui.ChatFragment
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import com.melrodor.chats.rooms.DialogsFragment
import com.melrodor.chats.socket.ChatService
import com.melrodor.contacts.BaseContactsFragment
import com.melrodor.contacts.MultipleContactsListFragment
import com.melrodor.profile.ProfileActivity

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [
    AppModule::class,
    DbModule::class,
    RepositoryModule::class,
    InteractorsModule::class
])
interface ChatComponent {
    fun inject(config: Config)
    fun inject(chatFragment: ChatFragment)
    fun inject(chatHistoryActivity: ChatHistoryActivity)
    fun inject(dialogsFragment: DialogsFragment)
    fun inject(chatService: ChatService)
    fun inject(baseContactsFragment: BaseContactsFragment)
    fun inject(multipleContactsListFragment: MultipleContactsListFragment)
    fun inject(profileActivity: ProfileActivity)
}

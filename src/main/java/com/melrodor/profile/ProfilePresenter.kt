/*
 * Backs a contact profile screen. init loads the contact by id, shows it and keeps it in
 * localContact, then loads the image attachments from that contact's dialog so the media count and
 * gallery can be shown. Calling, chat, block, unblock and notification actions all read the
 * contact that init stored, so they do nothing, or report an error, until that load has succeeded.
 * Database and network work runs on the io scheduler, and results reach the view on the main
 * thread.
 */
package com.melrodor.profile

import android.content.Context

import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.ext.isNotNullOrEmpty
import com.zaldavio.kutility.log.L
import com.arellomobile.mvp.InjectViewState
import com.melrodor.base.Config
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import com.melrodor.chats.gallery.GalleryActivity
import com.melrodor.chats.gallery.ImageFile
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.network.ChatApiClient
import com.melrodor.network.response.UserLastOnline
import com.melrodor.repository.ContactsRepository
import com.melrodor.repository.RoomRepository
import com.melrodor.utils.TimeUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@InjectViewState
class ProfilePresenter @Inject constructor(
        private val roomRepository: RoomRepository,
        val contactsRepository: ContactsRepository) : BasePresenter<ProfileView>() {

    val TAG = ProfilePresenter::class.java.simpleName
    /**
     * Set only by a successful init, and changed in place by the block, unblock and notification
     * actions.
     */
    private var localContact: LocalContactDbo? = null
    /**
     * Stays null until the image load succeeds, so the gallery cannot open before then.
     */
    private var images: List<ImageFile>? = null

    fun init(contactId: String) {

        val disposable = contactsRepository.find(contactId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    localContact = it
                    viewState.initViews(it)
                    // Images are requested only after the contact arrives, because the dialog
                    // lookup needs the contact's clientId.
                    getImageMessages(it)
                }, {
                    L.e(TAG, "Failed to init contactId: $contactId")
                })

        // Only this subscription is passed to connect.
        connect(disposable)
    }

    fun onMediaClick(context: Context) {
        // The gallery opens only when at least one image was loaded.
        if(images != null && (images?.size ?: 0) > 0) {
            context.startActivity(GalleryActivity.getIntent(context, images))
        }
    }

    private fun getImageMessages(user: LocalContactDbo) {
        // A contact without a clientId makes no request, and the image count is never set.
        user.clientId?.let { recipientId ->
            roomRepository.getDialog(recipientId)
                    .subscribeOn(Schedulers.io())
                    .toSingle()
                    .flatMap { dialog ->
                        ChatApiClient.getImageMessages(dialog.id)
                    }
                    .filter {
                        // If the message list is null or empty, the chain completes with no value,
                        // and neither handler below runs. If no dialog is found, toSingle fails
                        // instead, and the error branch runs.
                        it.isNotNullOrEmpty()
                    }
                    .map { messages ->
                        messages.flatMap { it.attachments }
                    }
                    .map { attachments ->
                        attachments.map { ImageFile(it.url, it.thumbnail) }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        images = it
                        viewState.initImagesCount(it.size)
                    }, {
                        L.e(TAG, "${it.message ?: "no error"}")
                        // On any failure, including a missing dialog, the view shows zero images.
                        viewState.initImagesCount(0)
                    })
        }
    }

    fun initLastOnline(model: UserLastOnline?) {
        if(model == null) {
            viewState.setOffline()
        } else if(model.lastJoinTimeStamp < 10) {
            viewState.setOffline()
        } else if(model.isOnline) {
            viewState.setOnline()
        } else if(!model.isOnline) {
            viewState.setLastSeen(TimeUtils.formatLastSeen(model.lastJoinTimeStamp))
        }
    }

    fun makeCall() {
        // This guard makes the non-null assertion on the phone below hold.
        if(localContact == null || localContact?.phone == null) {
            viewState.errorWhileDialing("No phone for contact")
        } else {
            // If no call listener is set, nothing happens and no error reaches the view.
            Config.getInstance().callListener?.makeCall(this.localContact?.phone!!)
        }
    }

    fun openChat(context: Context) {
        localContact?.let {
            ChatHistoryActivity.launchDialog(context, it)
        }
    }

    fun blockUser() {
        localContact?.let { contact ->
            contact.clientId?.let { clientId ->
                roomRepository.getDialog(clientId)
                        .isEmpty()
                        .flatMap {
                            contact.isBlocked = true
                            contactsRepository.insert(contact)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            viewState.userBlocked()
                        }, {
                            L.e(TAG, "Failed to block user. ${it.message}")
                        })
            }
        }
    }

    fun unblockUser() {
        localContact?.let { contact ->
            contact.clientId?.let { clientId ->
                roomRepository.getDialog(clientId)
                        .isEmpty()
                        .flatMap {
                            // As in blockUser, the save happens whether or not a dialog exists.
                            contact.isBlocked = false
                            contactsRepository.insert(contact)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            viewState.userUnblocked()
                        }, {
                            L.e(TAG, "Failed to unblock user. ${it.message}")
                        })
            }
        }
    }

    fun setNotifications(state: Int) {
        localContact?.let { contact ->
            contact.notifications = state
            // The save runs on the io scheduler, the view gets no result, and the empty handlers
            // drop both success and failure.
            contactsRepository
                    .insert(contact)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
        }
    }
}

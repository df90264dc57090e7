/*
 * Drives the chat room list on top of BaseAdapter, with one RoomViewHolder per RoomViewModel. Each
 * update (selection, typing, message status, online state, replacement or removal) finds the room
 * in the shared data list by roomId, last message id or user. It then changes that room in place
 * and refreshes only its row. addItems and roomChanged keep the newest conversations at the top.
 */
package com.melrodor.chats.rooms.mvp

import android.content.Context
import android.view.View

import com.zaldavio.kutility.base.BaseAdapter
import com.melrodor.chat.R
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.db.RoomType

class RoomsAdapter constructor(context: Context, callbacks: RoomsListAdapterCallback) :
    BaseAdapter<RoomViewModel, RoomsListAdapterCallback, RoomViewHolder>(context, callbacks) {
    override fun getItemLayout(): Int {
        return R.layout.view_model_vsdialog
    }

    override fun createViewHolder(view: View): RoomViewHolder {
        return RoomViewHolder(view)
    }

    /**
     * New items are merged with the existing ones and sorted by lastMessage createdAt, newest
     * first. Rooms with no last message sort last, and duplicates are kept.
     */
    override fun addItems(items: List<RoomViewModel>) {
        val newList = (items + data).sortedByDescending {
            it.lastMessage?.createdAt
        }
        // The merged list already holds the old items, so data is emptied before it is handed on.
        data.clear()
        super.addItems(newList)
    }

    private fun findItem(room: RoomViewModel?): Int {
        if (room == null) {
            return -1
        }
        return data.indexOf(room)
    }

    fun setSelected(roomId: String, isSelected: Boolean) {
        val model = findRoomModelByRoomId(roomId)
        if (model != null) {
            model.isSelected = isSelected
            notifyRoomChanged(model)
        }
    }

    /**
     * Only the first room whose last message id matches is updated, and a null status changes
     * nothing.
     */
    fun updateMessageStatus(message: ChatMessageViewModel) {
        if (message.status == null) {
            return
        }
        for (room in data) {
            if (room.lastMessage?.id == message.messageId) {
                room.lastMessage?.status = message.status!!
                notifyRoomChanged(room)
                break
            }
        }
    }

    fun setTyping(roomId: String, userId: String, isTyping: Boolean) {
        val model = findRoomModelByRoomId(roomId)
        // Typing state is applied only to private rooms.
        if (model != null && model.type == RoomType.PRIVATE) {
            model.typing = isTyping
            notifyRoomChanged(model)
        }
    }

    fun removeRoom(roomId: String) {
        val pos = findPosByRoomId(roomId)
        if (pos >= 0) {
            data.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    /**
     * Scans data in order by roomId and returns -1 when no room matches.
     */
    private fun findPosByRoomId(roomId: String): Int {
        var position = 0
        for (room in data) {
            if (room.roomId == roomId) {
                return position
            }
            position++
        }
        return -1 //not found
    }

    private fun findRoomModelByRoomId(roomId: String): RoomViewModel? {
        for (room in data) {
            if (room.roomId == roomId) {
                return room
            }
        }
        return null //not found
    }

    private fun notifyRoomChanged(model: RoomViewModel) {
        val pos = findItem(model)
        if (pos >= 0) {
            notifyItemChanged(pos)
        }
    }

    /**
     * Replaces the room at its current position. If its last message modifiedAt is newer than the
     * top row's, the room moves to index 0 and the callback is told. Example: a room at position 3
     * with modifiedAt 500, against 400 at the top, moves to 0. A missing timestamp counts as 0.
     */
    fun roomChanged(room: RoomViewModel) {
        val pos = findPosByRoomId(room.roomId)
        if (pos != -1) {
            data[pos] = room
            if ((room.lastMessage?.modifiedAt ?: 0L) > (data[0].lastMessage?.modifiedAt ?: 0L)) {
                data.removeAt(pos)
                data.add(0,room)
                notifyItemMoved(pos,0)
                notifyItemChanged(0)
                    callbacks?.onRoomMoveToTop()
            } else {
                notifyItemChanged(pos)
            }

        }
    }

    fun updateRoomStatus(userId: String?, isOnline: Boolean) {
        if (userId == null) {
            return
        }

        // Every room whose users include this id is updated.
        for (models in data) {
            if (models.users?.contains(userId) == true) {
                models.isOnline = isOnline
                notifyRoomChanged(models)
            }
        }

    }

    companion object {

        val TAG = RoomsAdapter::class.java.simpleName
    }
}

/*
 * Stores and reads chat messages through ChatMessageDao, returning most results as RxJava Singles.
 * Most reads and inserts switch their DAO work to the IO scheduler with subscribeOn. Writes are
 * wrapped in inner Callable classes, so the DAO runs only when the Single is subscribed. The
 * status setters call the DAO directly on the caller's thread. clear() subscribes by itself and
 * only logs the outcome.
 */
package com.melrodor.repository

import com.zaldavio.kutility.log.L
import com.melrodor.db.messages.ChatMessageDao
import com.melrodor.db.messages.ChatMessageDbo
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import javax.inject.Inject

class MessageRepositoryImpl @Inject constructor(private val messageDao: ChatMessageDao) :
    MessageRepository {

    companion object {
        private val TAG = "MessageRepository"
    }

    /**
     * Any error from the DAO Single is replaced by a placeholder message that carries only roomId,
     * so callers never receive onError here.
     */
    override fun getLastUpdatedMessage(roomId: String): Single<ChatMessageDbo> {
        return messageDao.getLastUpdatedMessage(roomId)
            // on failure, fall back to an empty message for this room
            .onErrorReturn {
                ChatMessageDbo(
                    "",
                    "",
                    roomId,
                    0,
                    0,
                    "",
                    "",
                    "",
                    false,
                    arrayListOf()
                )
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Runs synchronously on the calling thread, with no Rx wrapping.
     */
    override fun setStatusForRoom(roomId: String, newStatus: String) {
        messageDao.setStatusForRoom(roomId, newStatus)
    }

    override fun setStatus(messageId: String, newStatus: String) {
        messageDao.setStatusForMessage(messageId, newStatus)
    }

    /**
     * No subscribeOn is applied, so the delete runs on whatever thread subscribes; it emits the
     * Int the DAO returns.
     */
    override fun delete(id: String): Single<Int> {
        return Single.fromCallable(
            MessageDeleteCallable(
                id
            )
        )
    }

    override fun getImageMessages(roomId: String): Single<List<ChatMessageDbo>> {
        return messageDao.getTypedMessages(
            roomId,
            "image"
        ).subscribeOn(Schedulers.io())
    }

    /**
     * asReversed gives a reversed view of the DAO's list: a DAO order of [a, b, c] is emitted as
     * [c, b, a].
     */
    override fun getByRoom(roomId: String): Single<List<ChatMessageDbo>> {
        return messageDao.getByRoom(roomId)
            .map { list -> list.asReversed() }
            .subscribeOn(Schedulers.io())
    }

    override fun get(id: String): Single<ChatMessageDbo> {
        return messageDao.get(id).subscribeOn(Schedulers.io())
    }

    /**
     * No scheduler is applied here, unlike get and getByRoom.
     */
    override fun getUnsent(): Single<List<ChatMessageDbo>> {
        return messageDao.getUnsent()
    }

    override fun insert(message: ChatMessageDbo): Single<ChatMessageDbo> {
        return Single.fromCallable(MessageInsertCallable(message))
            .subscribeOn(Schedulers.io())
    }

    /**
     * The same list is emitted after insertAll, sorted ascending by createdAt into a new list:
     * createdAt values 30, 10, 20 come out as 10, 20, 30.
     */
    override fun insert(messages: List<ChatMessageDbo>): Single<List<ChatMessageDbo>> {
        return Single.fromCallable(
            MessageBulkInsertCallable(
                messages
            )
        )
            .map { list -> list.sortedBy { it.createdAt } }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The caller gets no result, and failures are only logged; observeOn makes both log callbacks
     * run on an IO thread.
     */
    override fun clear() {
        Single.fromCallable(MessageClearCallable())
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({
                L.d(TAG, "Cleared: $it")
            }, {
                L.e(TAG, "Failed to clear messages: ${it.message}")
            })
    }

    inner class MessageInsertCallable(private val message: ChatMessageDbo) :
        Callable<ChatMessageDbo> {

        /**
         * Returns the instance that was passed in, not a row read back from the DAO.
         */
        override fun call(): ChatMessageDbo {
            messageDao.insert(message)
            return message
        }
    }

    inner class MessageBulkInsertCallable(private val messages: List<ChatMessageDbo>) :
        Callable<List<ChatMessageDbo>> {

        override fun call(): List<ChatMessageDbo> {
            messageDao.insertAll(messages)
            return messages
        }
    }

    inner class MessageDeleteCallable(private val id: String) :
        Callable<Int> {

        override fun call(): Int {
            return messageDao.delete(id)
        }
    }

    /**
     * Emits the Int returned by messageDao.clear(), which is logged as "Cleared: n".
     */
    inner class MessageClearCallable : Callable<Int> {
        override fun call(): Int = messageDao.clear()
    }
}

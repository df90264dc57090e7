/*
 * Row actions a call history item reports: opening it and deleting it.
 */
package chapters.history

interface CallHistoryItemListener {
    fun onItemClick(item: CallHistoryModel)

    fun onDeleteClick(item: CallHistoryModel)
}

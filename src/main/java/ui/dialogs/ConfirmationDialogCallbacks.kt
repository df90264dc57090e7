package ui.dialogs

interface ConfirmationDialogCallbacks {
    fun onIntentionConfirmed(requestCode: Int)
    fun onIntentionCancelled(requestCode: Int) {
        // Do nothing by default
    }
}

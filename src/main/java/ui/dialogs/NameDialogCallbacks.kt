/*
 * Callback through which the name dialog's host receives the entered names.
 */
package ui.dialogs

interface NameDialogCallbacks {
    fun onNameSet(firstName: String, secondName: String)
}

/*
 * Callback that receives the digit string of a tapped dialer key.
 */
package ui.adapters

interface KeyClickListener {

    fun onClick(key: String)
}

/*
 * Holds one dialer key's digit and its subtext label.
 */
package ui.adapters

data class Key(val digit: String, val subtext: String)

/*
 * Argument bundle keys for the name dialog's initial first and second names.
 */
package ui.dialogs

const val EXTRA_FIRSTNAME = "extra_firstname"
const val EXTRA_SECONDNAME = "extra_secondname"

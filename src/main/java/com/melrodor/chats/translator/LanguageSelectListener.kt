/*
 * Callback fired with the code of the language the user picks.
 */
package com.melrodor.chats.translator

interface LanguageSelectListener {
    fun onSelectLanguage(code: String)
}

/*
 * Carries the text from a TextWatcher onTextChanged callback; only the text is exposed.
 */
package com.zaldavio.kutility.ext

class TextChangesEvent(
        val text: CharSequence?,
        start: Int, end: Int, count: Int
)

// Carries the text from a TextWatcher afterTextChanged callback.
class AfterTextChangesEvent(val editable: android.text.Editable?)
